/*
 * Holds one mock test as read from JSON by Gson, with each field bound to the key named in its
 * @SerializedName, spelled exactly as the JSON spells it. Negative marking, question marks, test
 * marks and test time are kept as strings, not numbers.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MCQMockBean {
    @Expose
    @SerializedName("category_id")
    private int categoryId;
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * The JSON key is the plural "instructions", while the field and its accessors are singular;
     * the blank line below does not detach the annotations.
     */
    @Expose
    @SerializedName("instructions")

    private String instruction;
    @Expose
    @SerializedName("negetive_marking")
    private String negativeMarking;
    @Expose
    @SerializedName("quest_marks")
    private String questMarks;
    @Expose
    @SerializedName("test_markes")
    private String testMarkes;
    @Expose
    @SerializedName("test_time")
    private String testTime;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("view_count")
    private int viewCount;

    private String viewCountFormatted = "";

    public int getCategoryId() {
        return categoryId;
    }

    public int getId() {
        return id;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getNegativeMarking() {
        return negativeMarking;
    }

    public String getQuestMarks() {
        return questMarks;
    }

    public String getTestMarkes() {
        return testMarkes;
    }

    public String getTestTime() {
        return testTime;
    }

    public String getTitle() {
        return title;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getViewCountFormatted() {
        return viewCountFormatted;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setNegativeMarking(String negativeMarking) {
        this.negativeMarking = negativeMarking;
    }

    public void setQuestMarks(String questMarks) {
        this.questMarks = questMarks;
    }

    public void setTestMarkes(String testMarkes) {
        this.testMarkes = testMarkes;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setViewCountFormatted(String viewCountFormatted) {
        this.viewCountFormatted = viewCountFormatted;
    }
}
