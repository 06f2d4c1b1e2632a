/*
 * Stores one StatisticsModel as a JSON string in ConfigPreferences. Reads and writes go through
 * StatsJsonCreator, and clear saves an empty string.
 */
package com.config.statistics;

import android.content.Context;

import com.config.config.ConfigPreferences;

public class LastStats {

    public static void clear(Context context){

        ConfigPreferences.setLastStats(context, "");
    }

    public static StatisticsModel getLastStats(Context context){

        StatisticsModel statisticsModel = StatsJsonCreator.fromJson(ConfigPreferences.getLastStats(context));

        // Whenever fromJson returns null, a fresh empty model is returned instead, so callers
        // never receive null.
        if (statisticsModel == null){

            statisticsModel = new StatisticsModel();
        }

        return statisticsModel;
    }

    public static void setLastStats(Context context, StatisticsModel statisticsModel){

        ConfigPreferences.setLastStats(context, StatsJsonCreator.toJson(statisticsModel));
    }

}
