/*
 * Shows a fixed grid of 16 levels, marking those below the current unlocked level as playable. The
 * owner sets the level and refreshes the adapter; each tap reports its position whether the level
 * is locked or not.
 */
package gk.marathigk.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gk.marathigk.R;

/**
 * The play levels; a level below the unlocked one can be played, the others show as locked.
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    // the SDK keeps the unlocked level at 16 at most
    private static final int LEVEL_COUNT = 16;
    private final OnCustomClick onCustomClick;
    /**
     * The number of unlocked levels; 0 until setLevel is called, which shows every level as
     * locked.
     */
    private int level;

    public interface OnCustomClick {
        void onCustomItemClick(int pos);
    }

    public LevelAdapter(OnCustomClick onCustomClick) {
        this.onCustomClick = onCustomClick;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Levels are 1-based in the label: with level 3, positions 0 to 2 show "Level 1" to "Level
        // 3" and position 3 shows "Level 4 (locked)".
        boolean isUnlocked = position < level;
        holder.tvLevel.setText(isUnlocked ? "Level " + (position + 1) : "Level " + (position + 1) + " (locked)");
        holder.tvLevel.setBackgroundColor(ContextCompat.getColor(holder.tvLevel.getContext(), isUnlocked ? R.color.tile_color : R.color.tile_locked_color));
    }

    @Override
    public int getItemCount() {
        return LEVEL_COUNT;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLevel;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvLevel = itemView;
            // The click is read when it happens, so the holder reports its current position after
            // rebinding.
            itemView.setOnClickListener(v -> onCustomClick.onCustomItemClick(getAbsoluteAdapterPosition()));
        }
    }
}
