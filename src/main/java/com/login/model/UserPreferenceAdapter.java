/*
 * Shows preference items as a single-choice list and reports taps. A tap marks only the tapped
 * model as selected, redraws every row, then hands that model to the optional listener. The
 * selected flag lives on the caller's own models, so their list always reflects the current
 * choice.
 */
package com.login.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.config.R;
import com.helper.callback.Response;

import java.util.List;

public class UserPreferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference, so selection state is written into the caller's models.
     */
    private final List<UserPreferenceModel> mList;
    private final Response.OnClickListener<UserPreferenceModel> clickListener;

    public UserPreferenceAdapter(List<UserPreferenceModel> mList, Response.OnClickListener<UserPreferenceModel> clickListener) {
        this.mList = mList;
        this.clickListener = clickListener;
    }

    private void clearSelection() {
        for (UserPreferenceModel model : mList) {
            model.setSelected(false);
        }
    }

    /**
     * Clearing first means the toggle always lands on true. For example, if item 1 is already
     * selected, tapping item 1 leaves it selected rather than clearing it. Out-of-range indexes
     * are ignored.
     */
    private void updateSelection(final int selectedItem) {
        if (selectedItem >= 0 && mList.size() > selectedItem) {
            clearSelection();
            mList.get(selectedItem).setSelected(!mList.get(selectedItem).isSelected());
            // A full refresh is needed because the previously selected row, wherever it is, must
            // lose its highlight.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates Holder.
        Holder viewHolder = ((Holder) holder);
        viewHolder.tvTitle.setText(mList.get(position).getTitle());

        // Both branches set text color and background, so recycled rows never keep a stale style.
        if (mList.get(position).isSelected()) {
            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.black));
            viewHolder.mainView.setBackgroundResource(R.drawable.lib_bg_user_pref_selected);
        } else {
            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.themeHintColor));
            viewHolder.mainView.setBackgroundResource(R.drawable.lib_bg_user_pref_default);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_user_preference, parent, false));
    }

    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvTitle;
        private final View mainView;

        private Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            mainView = itemView.findViewById(R.id.main_view);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION (-1) while the adapter is being updated, hence the range
            // check.
            final int position = getAbsoluteAdapterPosition();
            if (position >= 0 && position < mList.size()) {
                updateSelection(position);
                if (clickListener != null) {
                    // This is called after updateSelection, so the model passed is already marked
                    // selected.
                    clickListener.onItemClicked(view, mList.get(position));
                }
            }
        }
    }
}
