package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

/**
 * The leaderboard of a category for this month or the last one: the number of ranked users, the
 * user's own rank (0 when unranked) and the ranked users, best first, each with the right answers
 * of its tests (score) and the number of tests.
 */
@Getter
public class MCQLeaderBoardDataBean {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("total_count")
    private int totalCount;

    @Expose
    @SerializedName("user_rank")
    private int userRank;

    @Expose
    @SerializedName("ranking")
    private List<RankedUser> ranking;

    @Getter
    public static class RankedUser {
        @Expose
        @SerializedName("rank")
        private int rank;

        @Expose
        @SerializedName("user_id")
        private String userId;

        @Expose
        @SerializedName("score")
        private int score;

        @Expose
        @SerializedName("tests")
        private int tests;
    }
}
