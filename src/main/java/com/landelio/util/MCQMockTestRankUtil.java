/*
 * Shows a rank dialog for a mock test and fills it with the user's rank fetched from the server.
 * The constructor opens the dialog first and starts the request after, so the callbacks can find
 * it. Results that arrive once the dialog is closed are dropped. The dialog cannot be dismissed by
 * the back button, only by its close button.
 */
package com.landelio.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.landelio.R;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.network.MCQNetworkUtil;

import java.util.Locale;

public class MCQMockTestRankUtil {

    private Activity activity;
    private Dialog dialog;
    private final MCQNetworkUtil networkUtil;
    private MCQTestRankBean testRankBean = null;
    private int catId;

    public MCQMockTestRankUtil(Activity activity, int catId, int testId, String testName) {
        this.activity = activity;
        this.catId = catId;
        networkUtil = MCQNetworkUtil.getInstance(activity);
        checkRanking(testName);
        fetchRankFromServer(testId);
    }

    /**
     * A failure while building or showing the dialog is only logged. The dialog then stays
     * unshown, so later callbacks skip updating it.
     */
    private void checkRanking(String testName) {
        try {
            dialog = new Dialog(activity, R.style.MyDialog);
            dialog.setContentView(R.layout.mcq_dlg_test_ranking);
            TextView dlgTitle = dialog.findViewById(R.id.dlg_tv_title);
            dlgTitle.setText(testName);
            dialog.findViewById(R.id.dlg_tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the activity reference along with the dialog.
                    dialog.dismiss();
                    activity = null;
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            Logger.d(Logger.getClassPath(getClass(), "checkRanking"), e.toString());
        }
    }

    private void fetchRankFromServer(int testId) {
        networkUtil.fetchRankFromServer(catId, testId, activity.getPackageName(), new MCQNetworkUtil.RankCallback() {

            @Override
            public void onError(Exception e) {

                Logger.e(e.getMessage());
                if (dialog != null && dialog.isShowing()) {
                    dialog.findViewById(R.id.dlg_progress).setVisibility(View.GONE);
                    ((TextView) dialog.findViewById(R.id.dlg_tv_rank_text)).setText(e.getMessage());
                }
            }

            @Override
            public void onRankFetched(MCQTestRankBean testRankBean) {
                MCQMockTestRankUtil.this.testRankBean = testRankBean;
                if (dialog != null && dialog.isShowing())
                    updateRanking();
            }
        });
    }

    /**
     * Formats rank over total with English digits, so rank 12 of 340 gives 12/340.
     */
    private String getRank() {
        return String.format(Locale.ENGLISH, "%d/%d", testRankBean.getUserTestRank(), testRankBean.getTotalCount());
    }

    private void updateRanking() {
        if (dialog != null) {
            dialog.findViewById(R.id.dlg_progress).setVisibility(View.GONE);

            TextView tvRankText = dialog.findViewById(R.id.dlg_tv_rank_text);
            tvRankText.setText(MCQUtil.getValidString("Your Test Rank is :"));

            TextView tvRank = dialog.findViewById(R.id.dlg_tv_rank);
            tvRank.setText(getRank());
            tvRank.setVisibility(View.VISIBLE);
        }
        // Clears the stored bean once shown, so getRank has no data again until another fetch
        // delivers one.
        testRankBean = null;
    }
}
