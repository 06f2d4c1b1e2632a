/*
 * Carries the state of one test attempt as a Serializable object with Lombok accessors: the
 * answers, the counts, the timings and the MCQMockHomeBean the attempt belongs to. Every field it
 * holds, including the nested bean, is itself Serializable, so the whole object can be serialized
 * in one piece.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import lombok.Getter;
import lombok.Setter;

public class MCQResultDataBean implements Serializable {
    @Getter
    @Setter
    @Expose
    private ArrayList<String> dataSelect;

    @Getter
    @Setter
    @Expose
    private ArrayList<Integer> dataAns;

    /**
     * LinkedHashMap keeps its keys in insertion order, so iterating over it follows the order in
     * which entries were added.
     */
    @Getter
    @Setter
    @Expose
    private LinkedHashMap<Integer, String> hashMapQuestionAnswer;

    @Getter
    @Setter
    @Expose
    private int catId;

    @Getter
    @Setter
    @Expose
    private int mockTestId;

    @Getter
    @Setter
    @Expose
    private String query;

    @Getter
    @Setter
    @Expose
    private String testTitle;

    @Getter
    @Setter
    @Expose
    private MCQMockHomeBean mockHomeBean;

    @Getter
    @Setter
    @Expose
    private long timeTaken;

    @Getter
    @Setter
    @Expose
    private long secCount;

    @Getter
    @Setter
    @Expose
    private long startTime;

    @Getter
    @Setter
    @Expose
    private long endTime;

    @Getter
    @Setter
    @Expose
    private int numberOfQue;

    @Getter
    @Setter
    @Expose
    private int correctAns;

    @Getter
    @Setter
    @Expose
    private int wrongAns;

    @Getter
    @Setter
    @Expose
    private int time;

    @Getter
    @Setter
    @Expose
    private int position;
}
