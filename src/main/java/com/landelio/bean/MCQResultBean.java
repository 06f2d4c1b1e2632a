/*
 * Holds one saved test result as a plain object with no serialization annotations.
 * MCQResultAdapter reads its title, date, score, time and completion flag to draw a row.
 */
package com.landelio.bean;

public class MCQResultBean {
    private int id;

    /**
     * Decides whether a row shows its score, time and solution button, or only the not-completed
     * note; setCompleted writes it.
     */
    private boolean isCompleted;

    private int catID;

    private int mockTestId;

    /**
     * The adapter trims this value, so it must not be null for any row that gets bound.
     */
    private String title;

    /**
     * Together with numberQue, gives the score shown as correctAns/numberQue, for example 7/10.
     * Nothing here checks that correctAns, wrongAns and skipQue add up to numberQue.
     */
    private int correctAns;

    private int wrongAns;

    private int skipQue;

    private int numberQue;

    /**
     * Stored as text and shown as given; no formatting is applied here.
     */
    private String timeTaken;

    private String resultData;

    private String data;

    private String date;

    public int getCatID() {
        return catID;
    }

    public int getCorrectAns() {
        return correctAns;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public int getNumberQue() {
        return numberQue;
    }

    public String getResultData() {
        return resultData;
    }

    public int getSkipQue() {
        return skipQue;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public String getTitle() {
        return title;
    }

    public int getWrongAns() {
        return wrongAns;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setCorrectAns(int correctAns) {
        this.correctAns = correctAns;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public void setNumberQue(int numberQue) {
        this.numberQue = numberQue;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public void setSkipQue(int skipQue) {
        this.skipQue = skipQue;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWrongAns(int wrongAns) {
        this.wrongAns = wrongAns;
    }
}
