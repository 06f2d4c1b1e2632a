/*
 * Lists categories in a RecyclerView so the user can pick one or, in multi-select mode, see which
 * ones are ticked. Each ArticleViewHolder finds its views once and forwards a row tap, with the
 * bound position, to OnCustomClick. onBindViewHolder fills the name, image, checkbox and play
 * level. The catSel array is shared with the caller: the adapter reads it but never writes it, so
 * changing a tick is left to the listener followed by a rebind.
 */
package com.landelio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.util.SupportUtil;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.util.MCQPreferences;

import java.util.ArrayList;

public class MCQSelectCatAdapter extends RecyclerView.Adapter<MCQSelectCatAdapter.ViewHolder> {
    private ArrayList<MCQCategoryBean> categoryBeen;
    private OnCustomClick onCustomClick;
    /**
     * When set, this single URL is loaded into every row's image; when it is empty or null, each
     * category's own drawable resource is used instead.
     */
    private String imageUrl;
    private final boolean isPlay;
    private boolean isMultiSelect = false;
    /**
     * Tick state per row, indexed by adapter position; in multi-select mode it must be at least as
     * long as the category list.
     */
    private boolean[] catSel;

    public MCQSelectCatAdapter(ArrayList<MCQCategoryBean> categoryBeen, OnCustomClick onCustomClick, boolean[] catSel, String imageUrl, boolean isPlay) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.catSel = catSel;
        this.imageUrl = imageUrl;
        this.isPlay = isPlay;
    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).position = position;
            MCQCategoryBean bean = categoryBeen.get(position);
            ((ArticleViewHolder) holder).category.setText(bean.getCategoryName().trim());
            if (SupportUtil.isEmptyOrNull(imageUrl))
                ((ArticleViewHolder) holder).mainImage.setImageResource(bean.getCategoryImage());
            else {
                try {
                    // Picasso shows the placeholder until the download finishes. Any exception
                    // from the SDK lookup or the load is printed, and the row's image is left as
                    // it is.
                    MCQSdk.getInstance().getPicasso().load(imageUrl).placeholder(R.drawable.exam_place_holder).into(((ArticleViewHolder) holder).mainImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Outside multi-select mode, the checkbox state is left untouched.
            if (isMultiSelect)
                ((ArticleViewHolder) holder).checkBox.setChecked(catSel[position]);
            // For a category whose stored play level is 3, the label reads "Current level : 3".
            // When isPlay is false, the label keeps the visibility set in its layout.
            if (isPlay) {
                ((ArticleViewHolder) holder).playLevel.setVisibility(View.VISIBLE);
                ((ArticleViewHolder) holder).playLevel.setText("Current level : " + MCQPreferences.getPlayLevel(holder.itemView.getContext(), bean.getCategoryId()));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_select_cat, parent, false);
        return new ArticleViewHolder(view, onCustomClick);
    }

    /**
     * Only holders created after this call get the checkbox shown, so call it before the list is
     * first laid out.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        private final TextView category;
        private final TextView playLevel;
        private final ImageView mainImage;
        private final CheckBox checkBox;
        private final OnCustomClick onClick;
        private int position;

        public ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            category = itemView.findViewById(R.id.item_cat_tv);
            playLevel = itemView.findViewById(R.id.item_cat_play_level);
            mainImage = itemView.findViewById(R.id.item_cat_iv);
            checkBox = itemView.findViewById(R.id.item_cat_cb);
            itemView.setOnClickListener(this);
            // Read once, at creation; holders built before setMultiSelect(true) keep the checkbox
            // at its layout visibility.
            if (MCQSelectCatAdapter.this.isMultiSelect)
                checkBox.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            onClick.onCustomItemClick(position);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnCustomClick {
        void onCustomItemClick(int position);
    }
}
