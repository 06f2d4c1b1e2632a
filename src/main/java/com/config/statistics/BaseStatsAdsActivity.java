/*
 * Base activity that keeps an ordered list of StatisticsLevel entries on a StatisticsModel. The
 * list is seeded from the intent extra "statistics" or from LastStats. After each change it saves
 * a clone to LastStats and passes the encoded form to ConfigManager. The addStatistics variants
 * append levels and skip duplicate ids and id 0, and getStatistics reads the list back as plain or
 * encoded JSON. Saving also runs on every onResume unless turned off, and clearing the saved copy
 * on destroy must be turned on.
 */
package com.config.statistics;

import android.os.Bundle;

import com.adssdk.PageAdsAppCompactActivity;
import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.EncryptData;

public class BaseStatsAdsActivity extends PageAdsAppCompactActivity {

    private StatisticsModel statisticsModel;
    /**
     * Both flags only ever go from false to true, through setEnableOnDestroyMethod and
     * setDisableOnResumeMethod.
     */
    private boolean isClearLastSavedData = false;
    private boolean isDisableOnResumeMethod = false;

    /**
     * This will add more details to the object
     */
    private void addMoreDetails(){
        if(null!=statisticsModel) {
            // Add app package name
            statisticsModel.setApplicationId(this.getPackageName());
        }
    }

    // check data, should not contain any duplicate data
    private boolean isValidData(final StatisticsLevel level){
        // Also returns false when statistics are turned off, so nothing is added in that case.
        if (ConfigPreferences.isEnableStatistics(this) && null!=statisticsModel && null!=level && level.getId()!=0) {
            for(StatisticsLevel lvl: statisticsModel.getLevels()){
                if(lvl.getId()==level.getId()){
                    return false;       // Duplicate data found
                }
            }
            return true;        // No duplicate data
        }
        return false;
    }

    private void updateLastStats(){
        if (ConfigPreferences.isEnableStatistics(this)) {
            if (null != statisticsModel) {
                LastStats.setLastStats(this, statisticsModel.getClone());
            }
            if (null != ConfigManager.getInstance()) {
                // Stores the encoded string, or the "Empty" or "Statistics Disabled" text that
                // getStatistics returns.
                ConfigManager.getInstance().setAppLevelStats(getStatistics());
            }
        }
    }

    /**
     * Clears saved and current levels, then adds the given level
     */
    public BaseStatsAdsActivity addNewStatistics(final StatisticsLevel level) {
        // Clears the saved copy before the current list, so the stored state starts from this
        // level alone.
        LastStats.clear(this);
        if(null!=statisticsModel && null!=statisticsModel.getLevels()){
            statisticsModel.getLevels().clear();
        }
        addStatistics(level, "category");
        return this;
    }

    public BaseStatsAdsActivity addStatistics(final StatisticsLevel level) {
        addStatistics(level, "category");
        return this;
    }

    public BaseStatsAdsActivity addStatistics(final StatisticsLevel level, final String levelType) {
        if (null!=statisticsModel && isValidData(level)) {
            // Levels are numbered from 1 by list size: with two levels present, the new one gets
            // 3.
            level.setLevel(null!= statisticsModel.getLevels()?statisticsModel.getLevels().size()+1:0);
            level.setLevelType(levelType);
            statisticsModel.getLevels().add(level);
        }
        // Runs even when the level was rejected, re-saving the unchanged list.
        updateLastStats();
        return this;
    }

    public BaseStatsAdsActivity addStatisticsContent(final StatisticsLevel level) {
        addStatistics(level, "content");
        return this;
    }

    // encoded data
    public String getStatistics(){
        return getStatistics(true);
    }

    // encoded data - optional
    public String getStatistics(final boolean isEncoded){
        if(!ConfigPreferences.isEnableStatistics(this)){
            return "Statistics Disabled";
        }
        // Returns fixed text instead of null, so callers get a string in every case.
        if(null==statisticsModel || statisticsModel.getLevels().size()==0){
            return "Empty";
        }
        if(isEncoded)
            return EncryptData.encode(StatsJsonCreator.toJson(statisticsModel));
        return StatsJsonCreator.toJson(statisticsModel);
    }

    public StatisticsLevel getStatisticsLevel(final int id, final String name) {
        return new StatisticsLevel(id, name);
    }

    public StatisticsModel getStatisticsModel(){
        return null != statisticsModel ? statisticsModel.getClone() : new StatisticsModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent extra takes priority and is saved right away; otherwise LastStats is loaded
        // only when no model exists yet.
        if(null!=getIntent() && getIntent().getSerializableExtra("statistics") instanceof StatisticsModel){
            statisticsModel = ((StatisticsModel)getIntent().getSerializableExtra("statistics")).getClone();
            updateLastStats();
        }else{
            if(null==statisticsModel)
                statisticsModel = LastStats.getLastStats(this).getClone();
        }
        // The package name is set after loading, so it overwrites any value carried in the saved
        // or passed model.
        addMoreDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isClearLastSavedData) {
            LastStats.clear(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-saving on resume makes this activity's list the stored one again after returning from
        // another activity.
        if(!isDisableOnResumeMethod)
            updateLastStats();
    }

    public void removeLastStatistics() {
        // Removes only the most recently added level; with an empty list nothing is removed but
        // the save still runs.
        if(null!=statisticsModel && statisticsModel.getLevels().size()>0)
            statisticsModel.getLevels().remove(statisticsModel.getLevels().size()-1);
        updateLastStats();
    }

    public void setDisableOnResumeMethod() {
        this.isDisableOnResumeMethod = true;
    }

    public void setEnableOnDestroyMethod() {
        this.isClearLastSavedData = true;
    }
}
