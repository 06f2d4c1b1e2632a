/*
 * Pairs a list of calendar days with a list of strings; the class only holds the two lists and
 * does not check that they line up or are non-null.
 */
package com.landelio.bean;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

public class MCQCalendarData {
    private List<CalendarDay> days;
    private List<String> stringList;

    public List<CalendarDay> getDays() {
        return days;
    }

    public List<String> getStringList() {
        return stringList;
    }

    public void setDays(List<CalendarDay> days) {
        this.days = days;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }
}
