/*
 * Constant strings grouped in an interface, so implementing classes can use them unqualified.
 */
package com.config.util;

public interface StatsConstant {

    String APP_STATISTICS = "AppStatistics";

    String STATISTICS = "statistics";

    String LEVEL_CATEGORY = "category";

    String LEVEL_CONTENT = "content";
}
