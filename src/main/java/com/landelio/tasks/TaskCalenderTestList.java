package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The days that have a stored test of the day in catId, with the titles of all its tests. A test
 * of the day is titled by its date as yyyyMMdd.
 */
public class TaskCalenderTestList {

    private final MCQDbHelper dbHelper;
    private final int catId;
    private final MCQDbUtil.CalenderTestCallback callback;
    private final HashSet<CalendarDay> dates = new HashSet<>();

    public TaskCalenderTestList(MCQDbHelper dbHelper, int catId, MCQDbUtil.CalenderTestCallback callback) {
        this.dbHelper = dbHelper;
        this.catId = catId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> {
            List<String> titles = dbHelper.callDBFunction(() -> dbHelper.fetchMockTestTitles(catId));
            if (titles != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                format.setLenient(false);
                for (String title : titles) {
                    try {
                        if (title != null && title.length() == 8)
                            dates.add(CalendarDay.from(format.parse(title)));
                    } catch (ParseException ignored) {
                        // not a test of the day
                    }
                }
            }
            return titles;
        }, (List<String> titles) -> {
            if (callback != null)
                callback.onUpdateCalendar(dates, titles);
        });
    }
}
