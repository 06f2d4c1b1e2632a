/*
 * Draws each slice as a filled wedge inside a centred square, each wedge starting where the
 * previous one ended. setData swaps in the list and asks for a redraw.
 */
package com.landelio.util.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A pie chart of PieHelper slices, drawn clockwise from the top in the order given.
 */
public class PieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ArrayList<PieHelper> slices = new ArrayList<>();

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<PieHelper> slices) {
        this.slices = slices;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // -90 degrees is the top, since 0 degrees points right in Android's arcs.
        float start = -90;
        for (PieHelper slice : slices) {
            paint.setColor(slice.getColor());
            // 3.6 degrees per percent, so 25 gives a 90-degree wedge. Slices summing to less than
            // 100 leave a gap, and slices summing to more than 100 overlap.
            canvas.drawArc(bounds, start, slice.getPercent() * 3.6f, true, paint);
            start += slice.getPercent() * 3.6f;
        }
    }
}
