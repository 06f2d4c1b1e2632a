package com.landelio.listeners;

import com.landelio.bean.MCQBaseMockTestBean;

import java.util.ArrayList;

/**
 * The test screen, its presenter's database callbacks and the download hand-offs before a test.
 */
public interface MCQTest {

    interface Download {
        void openMCQ(boolean isOpen);
    }

    interface DownloadWithQuery {
        /**
         * query selects the test's questions in mcq_list.
         */
        void openMCQ(boolean isOpen, String query);
    }

    interface Presenter {
        /**
         * The questions of the test, in stored order; empty when none is stored.
         */
        void onLoadTestData(ArrayList<MCQBaseMockTestBean> questions);

        /**
         * The id of the result row created when the test started, 0 when it failed.
         */
        void onInsertResult(long resultId);

        void onUpdateTestDetail(boolean isUpdated);
    }

    interface View extends BaseListener.View {
        void setDataOneTime(String negativeMark, String perQueMark);

        void updateCountViews(String correct, String wrong, String skipped);

        void updateTime(String time);

        void setupToolbar(String title);

        void setSidebarAdapter(ArrayList<MCQBaseMockTestBean> queBeanList, int currentCount, int maxCount, ArrayList<Integer> selectedAnsList, boolean isSeeAnswer);

        void refreshSidebarAdapter(ArrayList<MCQBaseMockTestBean> queBeanList, int currentCount, int maxCount, ArrayList<Integer> selectedAnsList, boolean isSeeAnswer);

        void updateBookmarkIcon(boolean isBookmark);

        void isSeeAnswer(boolean isFullReview, boolean isSeeAnswer);

        void handleViewVisible(boolean isResult, boolean isPause);
    }
}
