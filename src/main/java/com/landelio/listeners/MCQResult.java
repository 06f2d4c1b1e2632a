package com.landelio.listeners;

import com.landelio.util.piechart.PieHelper;

import java.util.ArrayList;

/**
 * The result screen and the database work it waits for.
 */
public interface MCQResult {

    interface Presenter {
        void isResumeAvailable(boolean isResume);

        /**
         * totalTime in milliseconds from start to finish, timeTaken the same as text.
         */
        void onUpdateResult(long totalTime, String timeTaken);
    }

    interface View {
        void onStartShimmerAnimation();

        void onStopShimmerAnimation();

        void onHandleRanking(String rank, String outOf);

        void handleQueData(ArrayList<Integer> dataAns);

        void onPlayingMode();

        void setChartAccuracy(ArrayList<PieHelper> pieHelpers, String label);

        void setChartBrief(ArrayList<PieHelper> pieHelpers);

        void setChartScore(boolean isVisible, ArrayList<PieHelper> pieHelpers, String label);

        void setDataInViews(String title, String correct, String wrong, String unattempted, String outOf, String score);

        void setTime(String time);

        void isResumeAvailable(boolean isResume);
    }
}
