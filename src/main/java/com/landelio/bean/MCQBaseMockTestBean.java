package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * One question, as the server sends it and as mcq_list and mcq_bookmark_list store it. The JSON
 * keys are the table's column names; optionAns holds the letter of the right option, a to e.
 */
@Getter
@Setter
public class MCQBaseMockTestBean implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("small_description")
    private String small_description;

    @Expose
    @SerializedName("direction")
    private String direction;

    @Expose
    @SerializedName("que")
    private String optionQuestion;

    @Expose
    @SerializedName("opt_a")
    private String optionA;

    @Expose
    @SerializedName("opt_b")
    private String optionB;

    @Expose
    @SerializedName("opt_c")
    private String optionC;

    @Expose
    @SerializedName("opt_d")
    private String optionD;

    @Expose
    @SerializedName("opt_e")
    private String optionE;

    @Expose
    @SerializedName("ans")
    private String optionAns;

    @Expose
    @SerializedName("mock_test_id")
    private int mockTestId;

    @Expose
    @SerializedName("cat_id")
    private int catId;

    @Expose
    @SerializedName("sub_cat_id")
    private int subCatId;

    @Expose
    @SerializedName("cat_name")
    private String catName;

    /**
     * The day a bookmark was saved; set from mcq_bookmark_list only.
     */
    private String date;
}
