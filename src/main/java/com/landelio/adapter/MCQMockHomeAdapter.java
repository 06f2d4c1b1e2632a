/*
 * Binds one mock test per row from homeBeen and looks up the sub-category name and image by the
 * bean's subCatId in two maps. The status label and colour follow the bean's resume and attempted
 * flags and its download value, which also drives the download icon and spinner. Every tap goes to
 * a single OnClick with an action code. Binding the last row calls OnLoadMore so the owner can
 * append more tests. Subclasses change only the item layout and the image fields.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mock-test rows: title, the name and image of the test's sub-category, its state (Resume, Result,
 * Attempt or Not Attempted), the download icon or, while downloading, a spinner. A tap on the row
 * is OnClick type 0, instructions 1, solution 2, rank 3; binding the last row asks for more.
 */
public class MCQMockHomeAdapter extends RecyclerView.Adapter<MCQMockHomeAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<MCQMockHomeBean> homeBeen;
    private final MCQCallback.OnClick onClick;
    private final MCQCallback.OnLoadMore onLoadMore;
    /**
     * Both maps are keyed by sub-category id and may be null. The setters replace them without
     * notifying, so rows pick up new values only when they are next bound.
     */
    private HashMap<Integer, String> categoryNames, categoryImages;
    /**
     * These three fields are protected so MCQMockHeaderHomeAdapter can set them after
     * construction.
     */
    protected boolean useImageResId;
    protected int imageResId;
    protected String imageUrl;

    public MCQMockHomeAdapter(Activity context, ArrayList<MCQMockHomeBean> homeBeen, MCQCallback.OnClick onClick, MCQCallback.OnLoadMore onLoadMore, Activity activity,
                              HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages, boolean useImageResId, int imageResId, String imageUrl) {
        this.activity = activity;
        this.homeBeen = homeBeen;
        this.onClick = onClick;
        this.onLoadMore = onLoadMore;
        this.categoryNames = categoryNames;
        this.categoryImages = categoryImages;
        this.useImageResId = useImageResId;
        this.imageResId = imageResId;
        this.imageUrl = imageUrl;
    }

    public void setCategoryNames(HashMap<Integer, String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public void setCategoryImages(HashMap<Integer, String> categoryImages) {
        this.categoryImages = categoryImages;
    }

    /**
     * Subclasses override this for their own row design. Every layout must carry all the ids the
     * ViewHolder looks up, including tv_instruction, since each view is used without a null check.
     */
    protected int getItemLayout() {
        return MCQTemplate.get().getAdapterLayoutCategory();
    }

    @Override
    public int getItemCount() {
        return homeBeen.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MCQMockHomeBean bean = homeBeen.get(position);
        MCQTemplate template = MCQTemplate.get();
        holder.title.setText(bean.getTitle());
        // A null map or a missing id gives an empty name instead of stale or null text.
        holder.category.setText(categoryNames != null && categoryNames.get(bean.getSubCatId()) != null ? categoryNames.get(bean.getSubCatId()) : "");
        // A non-empty per-category image takes priority; otherwise the adapter-wide imageUrl is
        // used, and that may itself be null.
        String image = categoryImages != null && !TextUtils.isEmpty(categoryImages.get(bean.getSubCatId())) ? categoryImages.get(bean.getSubCatId()) : imageUrl;
        if (useImageResId)
            holder.image.setImageResource(imageResId);
        else
            MCQUtil.loadUserImage(image, MCQUtil.getMockImageUrl(), holder.image, imageResId);
        // Resume takes priority over attempted, and attempted over downloaded; e.g. a test that is
        // both resumable and attempted shows Resume.
        if (bean.isResume()) {
            holder.setStatus(MCQConstant.HomeAdapter.RESUME, template.getColorResume(activity));
        } else if (bean.isAttempted()) {
            holder.setStatus(MCQConstant.HomeAdapter.RESULT, template.getColorResult(activity));
        } else if (bean.getDownload() == 1) {
            holder.setStatus(MCQConstant.HomeAdapter.ATTEMPT, template.getColorAttempt(activity));
        } else {
            holder.setStatus(MCQConstant.HomeAdapter.NOT_ATTEMPTED, template.getColorNotAttempt(activity));
        }
        holder.download.setImageResource(template.getDownloadIcon());
        // download 0 shows the icon and 2 the spinner. 1 shows neither and gives the Attempt
        // status when the test is neither resumable nor attempted.
        holder.download.setVisibility(bean.getDownload() == 0 ? View.VISIBLE : View.GONE);
        holder.downloading.setVisibility(bean.getDownload() == 2 ? View.VISIBLE : View.GONE);
        // Solution and rank show only for an attempted test that is not resumable.
        int attempted = bean.isAttempted() && !bean.isResume() ? View.VISIBLE : View.GONE;
        holder.solution.setVisibility(attempted);
        holder.rank.setVisibility(attempted);
        // This fires on every bind of the last row, including re-binds while scrolling, so the
        // listener can receive several calls for the same end of the list.
        if (onLoadMore != null && position == homeBeen.size() - 1)
            onLoadMore.onCustomLoadMore();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title, category, status;
        private final ImageView image, download;
        private final View downloading, solution, rank;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            category = itemView.findViewById(R.id.tv_category);
            status = itemView.findViewById(R.id.tv_status);
            image = itemView.findViewById(R.id.iv_category);
            download = itemView.findViewById(R.id.iv_download);
            downloading = itemView.findViewById(R.id.pb_download);
            solution = itemView.findViewById(R.id.tv_solution);
            rank = itemView.findViewById(R.id.tv_rank);
            // Positions are read at tap time, so they stay correct after rows are inserted or
            // removed above.
            itemView.setOnClickListener(v -> onClick.onCustomItemClick(getAbsoluteAdapterPosition(), 0));
            itemView.findViewById(R.id.tv_instruction).setOnClickListener(v -> onClick.onCustomItemClick(getAbsoluteAdapterPosition(), 1));
            solution.setOnClickListener(v -> onClick.onCustomItemClick(getAbsoluteAdapterPosition(), 2));
            rank.setOnClickListener(v -> onClick.onCustomItemClick(getAbsoluteAdapterPosition(), 3));
        }

        private void setStatus(String text, int color) {
            status.setText(text);
            status.setTextColor(color);
        }
    }
}
