/*
 * Holds the settings of one category screen as plain fields that are only stored and read back:
 * nothing here checks or derives a value, so any field not set stays at 0, false or null. getClone
 * gives a second property to change without touching the first, and is the one method with any
 * logic.
 */
package com.landelio.bean;

import com.landelio.util.Logger;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Describes one category screen: its ids, host alias, the where-clause of its questions and its
 * display options. Setters return this so calls can be chained; the maps are HashMaps so the
 * property stays Serializable as an intent extra.
 */
public class MCQCategoryProperty implements Serializable, Cloneable {

    /**
     * catId and subCatId name the category; type and position are stored with no range checked
     * here.
     */
    private int catId, subCatId, imageResId, type, position;
    private String title, imageUrl, host, query;
    /**
     * Each flag reads false until its setter is called.
     */
    private boolean isSeeAnswer, isSubCat, isCategoryOffline, isLoadUI, isTimer, isUseImageResId, isWebView, isDate;
    private HashMap<Integer, int[]> imageRes;
    private HashMap<Integer, String[]> titleRes;

    /**
     * A shallow copy: the image and title maps are shared with the original.
     */
    public MCQCategoryProperty getClone() {
        // Object.clone copies every field in one step and succeeds because the class implements
        // Cloneable; the catch is there only because clone declares the checked exception.
        try {
            return (MCQCategoryProperty) super.clone();
        } catch (CloneNotSupportedException exception) {
            Logger.d(Logger.getClassPath(getClass(), "getClone"), exception.toString());
            // On failure the caller still gets an object, with every field at its default, so
            // callers need no null check.
            return new MCQCategoryProperty();
        }
    }

    public int getCatId() {
        return catId;
    }

    public String getHost() {
        return host;
    }

    /**
     * Returns the map itself, so a change made through it is seen by this property and by every
     * clone that shares it.
     */
    public HashMap<Integer, int[]> getImageRes() {
        return imageRes;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getQuery() {
        return query;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public String getTitle() {
        return title;
    }

    public HashMap<Integer, String[]> getTitleRes() {
        return titleRes;
    }

    public int getType() {
        return type;
    }

    public boolean isCategoryOffline() {
        return isCategoryOffline;
    }

    public boolean isLoadUI() {
        return isLoadUI;
    }

    public boolean isSeeAnswer() {
        return isSeeAnswer;
    }

    public boolean isSubCat() {
        return isSubCat;
    }

    public boolean isTimer() {
        return isTimer;
    }

    public boolean isUseImageResId() {
        return isUseImageResId;
    }

    /**
     * Each setter overwrites the field, so the last call in a chain wins when the same setter is
     * called twice.
     */
    public MCQCategoryProperty setCatId(int catId) {
        this.catId = catId;
        return this;
    }

    public MCQCategoryProperty setDate(boolean isDate) {
        this.isDate = isDate;
        return this;
    }

    public MCQCategoryProperty setHost(String host) {
        this.host = host;
        return this;
    }

    public MCQCategoryProperty setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public MCQCategoryProperty setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public MCQCategoryProperty setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * setQuery keeps the text as given, null included, and getQuery returns the same reference.
     */
    public MCQCategoryProperty setQuery(String query) {
        this.query = query;
        return this;
    }

    public MCQCategoryProperty setSeeAnswer(boolean isSeeAnswer) {
        this.isSeeAnswer = isSeeAnswer;
        return this;
    }

    public MCQCategoryProperty setSubCat(boolean isSubCat) {
        this.isSubCat = isSubCat;
        return this;
    }

    public MCQCategoryProperty setSubCatId(int subCatId) {
        this.subCatId = subCatId;
        return this;
    }

    public MCQCategoryProperty setTitle(String title) {
        this.title = title;
        return this;
    }

    public MCQCategoryProperty setType(int type) {
        this.type = type;
        return this;
    }

    public MCQCategoryProperty setWebView(boolean isWebView) {
        this.isWebView = isWebView;
        return this;
    }
}
