/*
 * Holds an application id and a list of StatisticsLevel entries, which Gson maps to
 * "application_id" and "levels". getClone returns a copy with its own list, and getLevels never
 * returns null.
 */
package com.config.statistics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StatisticsModel implements Serializable, Cloneable{

    @Expose
    @SerializedName("application_id")
    private String applicationId;

    @Expose
    @SerializedName("levels")
    private ArrayList<StatisticsLevel> levels = new ArrayList<>();

    public StatisticsModel(){

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        // The copy gets a new ArrayList, so adding or removing levels on it leaves the original's
        // list unchanged; the StatisticsLevel objects themselves are still shared.
        StatisticsModel model = (StatisticsModel) super.clone();
        if (levels != null) model.levels = new ArrayList<>(levels);
        return model;
    }


    public String getApplicationId() {
        return applicationId;
    }

    public StatisticsModel getClone(){

        try {
            return (StatisticsModel) clone();

        } catch (CloneNotSupportedException e) {

            // Falls back to an empty model rather than letting the checked exception escape.
            return new StatisticsModel();
        }
    }

    public ArrayList<StatisticsLevel> getLevels() {

        // After setLevels(null), each call returns a new empty list, so anything added to it is
        // not kept in the model.
        if (levels == null){

            return new ArrayList<>();
        }

        return levels;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setLevels(ArrayList<StatisticsLevel> levels) {
        this.levels = levels;
    }


}
