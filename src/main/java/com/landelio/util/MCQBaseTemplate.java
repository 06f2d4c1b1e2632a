package com.landelio.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.landelio.MCQTheme;

/**
 * Resolves an MCQTheme's value for the design the app chose (MCQSdk's theme, mock design 7 when
 * none is set).
 */
public class MCQBaseTemplate {

    protected int selectedTheme;

    public MCQBaseTemplate() {
        selectedTheme = MCQClassUtil.getMCQDesignType(MCQConstant.Category.CATEGORY_TYPE_MOCK);
    }

    public int getLayout(MCQTheme theme) {
        return theme.getValue(selectedTheme);
    }

    public int getDrawable(MCQTheme theme) {
        return theme.getValue(selectedTheme);
    }

    /**
     * The chosen value as given: a colour resource or a colour.
     */
    public int getColor(MCQTheme theme) {
        return theme.getValue(selectedTheme);
    }

    /**
     * The chosen colour resource resolved to a colour.
     */
    public int getColor(Context context, MCQTheme theme) {
        return ContextCompat.getColor(context, theme.getValue(selectedTheme));
    }

    public int getResource(MCQTheme theme) {
        return theme.getValue(selectedTheme);
    }
}
