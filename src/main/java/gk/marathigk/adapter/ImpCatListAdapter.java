/*
 * Binds article rows into a RecyclerView and reports taps, shares and favourite toggles through
 * one callback with an action code. Marker rows get their own view type and an empty holder, so
 * they take a position but show nothing. Binding the last position calls onLoadMore, which lets
 * the owner append rows to the same list the adapter reads.
 */
package gk.marathigk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gk.marathigk.R;
import gk.marathigk.bean.ArticleModel;

import java.util.List;

/**
 * Article rows with their date, favourite and share buttons; a marker row (model id 1) is an ad
 * slot, which stays empty.
 */
public class ImpCatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type 0 is a normal article row; any model id other than 1 counts as one.
     */
    private static final int TYPE_AD = 1;
    private final Context context;
    private final List<ArticleModel> list;
    private final OnCustomClick onCustomClick;
    private final OnLoadMore onLoadMore;

    public interface OnCustomClick {
        /**
         * @param action 0 open, 1 share, 2 favourite
         */
        void onCustomClick(int position, int action);
    }

    public interface OnLoadMore {
        void onLoadMore();
    }

    public ImpCatListAdapter(Context context, List<ArticleModel> list, OnCustomClick onCustomClick, OnLoadMore onLoadMore) {
        this.context = context;
        this.list = list;
        this.onCustomClick = onCustomClick;
        this.onLoadMore = onLoadMore;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getModelId() == 1 ? TYPE_AD : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // A blank View in an anonymous holder; onBindViewHolder skips it by the instanceof
            // test.
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ArticleModel article = list.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvTitle.setText(article.getTitle());
            viewHolder.tvDate.setText(article.getDate());
            viewHolder.ivFav.setImageResource(article.isFav() ? R.drawable.like_fill : R.drawable.like_non_fill);
        }
        // Runs each time the last position is bound, ad row or not, so onLoadMore can be called
        // more than once for the same end of the list.
        if (position == list.size() - 1 && onLoadMore != null) {
            onLoadMore.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvTitle, tvDate;
        private final ImageView ivFav;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivFav = itemView.findViewById(R.id.iv_fav);
            itemView.setOnClickListener(this);
            ivFav.setOnClickListener(this);
            itemView.findViewById(R.id.iv_share).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs while the row is being removed or laid out, and such clicks are
            // dropped.
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // The share icon gives 1, the heart gives 2, and a tap anywhere else on the row
                // gives 0.
                onCustomClick.onCustomClick(position, v.getId() == R.id.iv_share ? 1 : v.getId() == R.id.iv_fav ? 2 : 0);
            }
        }
    }
}
