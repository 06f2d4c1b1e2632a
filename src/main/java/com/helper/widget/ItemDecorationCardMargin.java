package com.helper.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces card rows: a margin on every side, and the top one only above the first row.
 */
public class ItemDecorationCardMargin extends RecyclerView.ItemDecoration {

    private final int margin;

    public ItemDecorationCardMargin(Context context) {
        margin = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = margin;
        outRect.right = margin;
        outRect.bottom = margin;
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? margin : 0;
    }
}
