/*
 * Shows the leaderboard fetched through MCQNetworkUtil for the logged-in user: a rank line plus a
 * list of ranked users. onCreate reads the user id from MCQSdk's login details before loadData
 * runs, because the request and RankAdapter's row highlight both use it. The list and row layouts
 * and the highlight background come from MCQTemplate. A failure, or a reply with no ranking, shows
 * the no-data views instead of the list.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.PageAdsAppCompactActivity;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQLeaderBoardDataBean;
import com.landelio.listeners.network.MCQNetworkCallback;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;

import java.util.List;

/**
 * This month's ranking of the app's users over all categories (cat id 0), for the logged-in user,
 * whose row is marked.
 */
public class MCQLeaderBoardActivity extends PageAdsAppCompactActivity {
    /**
     * The template is read once, when the activity is built, and is shared with the adapter.
     */
    private final MCQTemplate mcqTemplate = MCQTemplate.get();
    /**
     * Kept as text. It is sent converted with MCQUtil.stringToInt and compared as text against
     * each row's user id.
     */
    private String userId;

    private void loadData() {
        final View llNoData = findViewById(R.id.ll_no_data);
        // Arguments are category 0, false, the user id as an int, and the package name, so the
        // ranking is limited to this app's users.
        MCQNetworkUtil.getInstance(this).fetchLeaderBoardDataFromServer(0, false, MCQUtil.stringToInt(userId), getPackageName(), new MCQNetworkCallback<MCQLeaderBoardDataBean>() {
            @Override
            public void onSuccess(MCQLeaderBoardDataBean bean) {
                ((TextView) findViewById(R.id.tv_user_rank)).setText(bean.getUserRank() > 0 ? "Your rank : " + bean.getUserRank() + " of " + bean.getTotalCount() : "Not ranked yet");
                // The rank line above is set even when the ranking is null or empty. Only the list
                // falls back to the no-data views.
                if (bean.getRanking() == null || bean.getRanking().size() == 0) {
                    MCQUtil.showNoDataViews(llNoData);
                    return;
                }
                llNoData.setVisibility(View.GONE);
                ((RecyclerView) findViewById(R.id.itemsRecyclerView)).setAdapter(new RankAdapter(bean.getRanking()));
            }

            @Override
            public void onFailure(Exception e) {
                MCQUtil.showNoDataViews(llNoData);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mcqTemplate.getActivityLayoutLeaderBoard());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Leader Board");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Must be set before loadData, since the request and the adapter both read it.
        userId = MCQSdk.getInstance().getLoginDetails().getUserId();
        ((RecyclerView) findViewById(R.id.itemsRecyclerView)).setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> MCQUtil.openPolicy(this));
        MCQUtil.initAds(findViewById(R.id.ll_ad), this, 0);
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-static inner class, so each row can read the activity's userId and mcqTemplate.
     */
    private class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> {
        private final List<MCQLeaderBoardDataBean.RankedUser> list;

        RankAdapter(List<MCQLeaderBoardDataBean.RankedUser> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mcqTemplate.getAdapterLayoutLeaderBoard(), parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MCQLeaderBoardDataBean.RankedUser user = list.get(position);
            // The empty-string prefix makes the rank text. setText(int) would look up a string
            // resource with that id instead.
            holder.tvRank.setText("" + user.getRank());
            holder.tvUser.setText(user.getUserId());
            holder.tvScore.setText("Score : " + user.getScore() + " in " + user.getTests() + " tests");
            // The matching row gets the template's highlight, and every other row clears its
            // background, because recycled rows may still carry the highlight.
            if (user.getUserId().equals(userId))
                holder.itemView.setBackgroundResource(mcqTemplate.getLeaderboardBackgroundColorUserSelection());
            else
                holder.itemView.setBackground(null);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvRank, tvUser, tvScore;

            ViewHolder(View itemView) {
                super(itemView);
                tvRank = itemView.findViewById(R.id.tv_rank);
                tvUser = itemView.findViewById(R.id.tv_user);
                tvScore = itemView.findViewById(R.id.tv_score);
            }
        }
    }
}
