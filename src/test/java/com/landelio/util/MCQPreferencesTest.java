package com.landelio.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCQPreferencesTest {

    @Test
    public void playLevelStartsAtOneAndIsKeptPerCategory() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, MCQPreferences.getPlayLevel(context, 806));
        MCQPreferences.setPlayLevel(context, 3, 806);
        assertEquals(3, MCQPreferences.getPlayLevel(context, 806));
        assertEquals(1, MCQPreferences.getPlayLevel(context, 807));
    }
}
