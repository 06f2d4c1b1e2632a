/*
 * Binds sub-category rows in an item layout chosen by the caller, so one adapter serves both lists
 * and grids. Each bind sets the name and takes the image from the first of three sources that
 * applies. A row tap reports the adapter position to OnCustomClick, and the listener looks up the
 * bean itself.
 */
package com.landelio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;

/**
 * Sub-category rows (list or grid, by the item layout): the name and the image, which is the
 * placeholder imageResId when useImageResId is set, else the category's own drawable, else its
 * image url.
 */
public class MCQCategoryAdapter extends RecyclerView.Adapter<MCQCategoryAdapter.ViewHolder> {
    private final ArrayList<MCQCategoryBean> categoryBeen;
    private final MCQCallback.OnCustomClick onCustomClick;
    /**
     * itemLayout must contain item_tv and item_iv. imageResId is the forced image when
     * useImageResId is set, and it is also passed to the url loader.
     */
    private final int itemLayout, imageResId;
    private final boolean useImageResId;

    public MCQCategoryAdapter(ArrayList<MCQCategoryBean> categoryBeen, MCQCallback.OnCustomClick onCustomClick, int itemLayout, boolean useImageResId, int imageResId) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.itemLayout = itemLayout;
        this.useImageResId = useImageResId;
        this.imageResId = imageResId;
    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MCQCategoryBean bean = categoryBeen.get(position);
        holder.name.setText(bean.getCategoryName());
        // Every branch sets an image, so a recycled view never keeps the previous row's picture.
        if (useImageResId) {
            holder.image.setImageResource(imageResId);
        } else if (bean.getCategoryImage() != 0) {
            holder.image.setImageResource(bean.getCategoryImage());
        } else {
            MCQUtil.loadUserImage(bean.getImageUrl(), MCQUtil.getMockImageUrl(), holder.image, imageResId);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_tv);
            image = itemView.findViewById(R.id.item_iv);
            itemView.setOnClickListener(v -> onCustomClick.onCustomItemClick(getAbsoluteAdapterPosition()));
        }
    }
}
