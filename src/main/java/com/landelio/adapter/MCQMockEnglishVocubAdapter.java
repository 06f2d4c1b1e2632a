/*
 * A subclass of MCQMockHomeAdapter that passes every constructor argument straight to the parent
 * and overrides nothing, so its rows bind and respond to taps exactly as the parent's do.
 */
package com.landelio.adapter;

import android.app.Activity;

import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The mock-test rows of the English vocabulary design (191); they show what MCQMockHomeAdapter
 * shows.
 */
public class MCQMockEnglishVocubAdapter extends MCQMockHomeAdapter {

    public MCQMockEnglishVocubAdapter(Activity context, ArrayList<MCQMockHomeBean> homeBeen, MCQCallback.OnClick onClick, MCQCallback.OnLoadMore onLoadMore, Activity activity,
                                      HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages, boolean useImageResId, int imageResId, String imageUrl) {
        super(context, homeBeen, onClick, onLoadMore, activity, categoryNames, categoryImages, useImageResId, imageResId, imageUrl);
    }
}
