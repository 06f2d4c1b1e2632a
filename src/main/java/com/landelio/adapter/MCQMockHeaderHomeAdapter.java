/*
 * Adapts MCQMockHomeAdapter to the header design. It accepts its own OnClick and OnLoadMore, wraps
 * them as the parent's callbacks through method references, and swaps in the header item layout.
 * Images start with no forced image, placeholder or url. The setters change the protected fields
 * without notifying, so rows change only when they are next bound.
 */
package com.landelio.adapter;

import android.app.Activity;

import com.landelio.bean.MCQMockHomeBean;
import com.landelio.util.MCQTemplate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The mock-test rows of the header design, in its item layout; the image settings come by setter.
 */
public class MCQMockHeaderHomeAdapter extends MCQMockHomeAdapter {

    public MCQMockHeaderHomeAdapter(ArrayList<MCQMockHomeBean> homeBeen, OnClick onClick, OnLoadMore onLoadMore, Activity activity,
                                    HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages) {
        // A null onLoadMore stays null, so the parent never asks for more rows. onClick must not
        // be null, since the method reference dereferences it here.
        super(activity, homeBeen, onClick::onCustomItemClick, onLoadMore == null ? null : onLoadMore::onCustomLoadMore, activity, categoryNames, categoryImages, false, 0, null);
    }

    @Override
    protected int getItemLayout() {
        return MCQTemplate.get().getAdapterHeaderCategory();
    }

    public void setImageRes(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setUseImageResId(boolean useImageResId) {
        this.useImageResId = useImageResId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public interface OnClick {
        /**
         * action 0 the row, 1 instructions, 2 solution, 3 rank.
         */
        void onCustomItemClick(int position, int action);
    }

    public interface OnLoadMore {
        void onCustomLoadMore();
    }
}
