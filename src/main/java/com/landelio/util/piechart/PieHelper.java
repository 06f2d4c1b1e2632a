package com.landelio.util.piechart;

import lombok.Getter;

/**
 * One slice of a pie chart: its share in percent and its colour.
 */
@Getter
public class PieHelper {

    private final int percent;
    private final int color;

    public PieHelper(int percent, int color) {
        this.percent = percent;
        this.color = color;
    }
}
