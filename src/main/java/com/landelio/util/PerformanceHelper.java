package com.landelio.util;

/**
 * Splits one rating of 0 to 10 over two five-star bars.
 */
public class PerformanceHelper {

    /**
     * The first bar takes up to 5, the second the rest; for example 7 gives 5 and 2.
     */
    public static float getValidRating(int ratingCount, boolean isFirstBar) {
        int rating = Math.max(0, Math.min(ratingCount, 10));
        return isFirstBar ? Math.min(rating, 5) : Math.max(rating - 5, 0);
    }
}
