package com.helper.util;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Day mode is whatever the app's night mode says: the app sets it from its own preference when it
 * applies its theme.
 */
public class DayNightPreference {

    public static boolean isDayMode() {
        return AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES;
    }
}
