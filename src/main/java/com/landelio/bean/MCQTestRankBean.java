/*
 * Holds a test-rank response parsed by Gson, where @SerializedName maps the JSON keys status,
 * total_count and user_test_rank onto these fields.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MCQTestRankBean {
	
	// this is the bean class for the test rank data.

	@Expose
	@SerializedName("status")
	private String status;

	/**
	 * If a key is missing from the JSON, the int fields stay at 0 and status stays null.
	 */
	@Expose
	@SerializedName("total_count")
	private int totalCount;

	@Expose
	@SerializedName("user_test_rank")
	private int userTestRank;

	public String getStatus() {
		return status;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getUserTestRank() {
		return userTestRank;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setUserTestRank(int userTestRank) {
		this.userTestRank = userTestRank;
	}
}
