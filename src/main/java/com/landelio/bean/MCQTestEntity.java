package com.landelio.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the performance report. itemType: 0 a test, 2 and 4 a chart of list, 3 the summary,
 * anything else a header (testName is its text). Percentages are whole numbers from 0 to 100.
 */
@Getter
@Setter
public class MCQTestEntity {
    private int itemType;
    private String testName;
    private String testCategoryName;
    private String createdAt;
    private int correctQuestCount;
    private int totalQuestCount;
    private int marksPercent;
    private String timeTakenFormatted;
    private int ratingCount;
    private boolean isDownloaded;
    private int percentageHighest;
    private int percentageAverage;
    private int percentageLowest;
    private int crossedPercentageCount;
    private int numberOfTestCount;
    private List<Integer> list;
}
