/*
 * Carries the settings and running results of one multiple-choice test in a single mutable object,
 * and each setter returns the same instance so calls can be chained. Copies come from getClone,
 * which uses Object.clone, so the category, result-data and mock beans stay shared between the
 * copy and the original. Because the class is Serializable, each non-null bean it refers to must
 * also be serializable before the object can be written out.
 */
package com.landelio.bean;

import com.landelio.util.Logger;

import java.io.Serializable;

public class MCQTestProperty implements Serializable, Cloneable {

	// this is the bean class for pass the data into multiple component of our application.
	
	private MCQCategoryProperty categoryProperty;
	/**
	 * Both flags start false through Java's field defaults, unlike the flags given explicit values
	 * below.
	 */
	private boolean isLoadUI, isTimer;

	/**
	 * Starts as an empty string, so getTimeTaken returns non-null until a caller sets null;
	 * testTitle has no default and stays null until setTestTitle runs.
	 */
	private String timeTaken = "";
	private String testTitle;

	private MCQResultDataBean resultDataBean;
	
	/* default values */
	private int testId = 0;
	/**
	 * Unlike the other counters, time starts at -1 rather than 0, and numberOfQue starts at 20
	 * rather than 0.
	 */
	private int time = -1;
	private int correctAns = 0;
	private int numberOfQue = 20;
	private int wrongAns = 0;
	private int initialPosition = 0;
	
	private long resultId = 0;
	
	private MCQMockHomeBean mockBean;
	
	/* Defaults true value */
	private boolean isResult = true;
	/* Defaults false value, except isFetchFromCache */
	private boolean isPlay = false, isSolution = false, isUpdate= false, globalResult = false, isFetchFromCache = true;

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public MCQCategoryProperty getCategoryProperty() {
		return categoryProperty;
	}

	/**
	 * Wraps the protected clone so that callers outside the package can copy the object. If
	 * cloning throws, the error is logged and a fresh instance with the defaults above is
	 * returned, so every earlier setting is lost.
	 */
	public MCQTestProperty getClone() {
		try {
			return (MCQTestProperty) this.clone();
		} catch (CloneNotSupportedException exception) {
			Logger.d(Logger.getClassPath(getClass(), "getClone"), exception.toString());
			return new MCQTestProperty();
		}
	}

	public int getCorrectAns() {
		return correctAns;
	}

	public int getInitialPosition() {
		return initialPosition;
	}

	public MCQMockHomeBean getMockBean() {
		return mockBean;
	}

	public int getNumberOfQue() {
		return numberOfQue;
	}

	public MCQResultDataBean getResultDataBean() {
		return resultDataBean;
	}
	
	public long getResultId() {
		return resultId;
	}

	public int getTestId() {
		return testId;
	}
	
	public String getTestTitle() {
		return testTitle;
	}

	public int getTime() {
		return time;
	}

	public String getTimeTaken() {
		return timeTaken;
	}

	public int getWrongAns() {
		return wrongAns;
	}

	public boolean isFetchFromCache() {
		return isFetchFromCache;
	}

	public boolean isGlobalResult() {
		return globalResult;
	}

	public boolean isLoadUI() {
		return isLoadUI;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public boolean isResult() {
		return isResult;
	}

	public boolean isSolution() {
		return isSolution;
	}

	public boolean isTimer() {
		return isTimer;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	/**
	 * Each setter assigns one field and returns this. For example, new
	 * MCQTestProperty().setTestId(5).setNumberOfQue(10) yields one object holding both values.
	 */
	public MCQTestProperty setCategoryProperty(MCQCategoryProperty categoryProperty) {
		this.categoryProperty = categoryProperty;
		return this;
	}

	public MCQTestProperty setCorrectAns(int correctAns) {
		this.correctAns = correctAns;
		return this;
	}

	public MCQTestProperty setFetchFromCache(boolean isFetchFromCache) {
		this.isFetchFromCache = isFetchFromCache;
		return this;
	}

	public MCQTestProperty setGlobalResult(boolean globalResult) {
		this.globalResult = globalResult;
		return this;
	}

	public MCQTestProperty setInitialPosition(int initialPosition) {
		this.initialPosition = initialPosition;
		return this;
	}

	public MCQTestProperty setLoadUI(boolean isLoadUI) {
		this.isLoadUI = isLoadUI;
		return this;
	}

	public MCQTestProperty setMockBean(MCQMockHomeBean mockBean) {
		this.mockBean = mockBean;
		return this;
	}

	public MCQTestProperty setNumberOfQue(int numberOfQue) {
		this.numberOfQue = numberOfQue;
		return this;
	}

	public MCQTestProperty setPlay(boolean isPlay) {
		this.isPlay = isPlay;
		return this;
	}

	public MCQTestProperty setResult(boolean isResult) {
		this.isResult = isResult;
		return this;
	}

	public MCQTestProperty setResultDataBean(MCQResultDataBean resultDataBean) {
		this.resultDataBean = resultDataBean;
		return this;
	}

	public MCQTestProperty setResultId(long resultId) {
		this.resultId = resultId;
		return this;
	}

	public MCQTestProperty setSolution(boolean isSolution) {
		this.isSolution = isSolution;
		return this;
	}

	public MCQTestProperty setTestId(int testId) {
		this.testId = testId;
		return this;
	}

	/**
	 * The parameter is named testName, but the value is stored in testTitle.
	 */
	public MCQTestProperty setTestTitle(String testName) {
		this.testTitle = testName;
		return this;
	}

	public MCQTestProperty setTime(int time) {
		this.time = time;
		return this;
	}
	public MCQTestProperty setTimeTaken(String timeTaken) {
		this.timeTaken = timeTaken;
		return this;
	}

	public MCQTestProperty setTimer(boolean isTimer) {
		this.isTimer = isTimer;
		return this;
	}

	public MCQTestProperty setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
		return this;
	}

	public MCQTestProperty setWrongAns(int wrongAns) {
		this.wrongAns = wrongAns;
		return this;
	}
}
