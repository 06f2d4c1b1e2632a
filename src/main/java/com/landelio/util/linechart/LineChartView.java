/*
 * Renders a percentage series into a fixed 600 by 300 bitmap and shows it in the row's image view.
 * setChartData and setUpperLimit each store their value and redraw the whole bitmap from both, so
 * either may be called first. clearChart resets both values and empties the two views.
 */
package com.landelio.util.linechart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelio.R;

import java.util.List;

/**
 * Draws a row's percentages (0 to 100) as a line, with the upper limit as a grey line, into the
 * row's iv_line_chart; the text under it goes into tv_chart_bottom.
 */
public class LineChartView {

    private static final int WIDTH = 600, HEIGHT = 300;
    private final ImageView chart;
    private final TextView tvBottom;
    private List<Integer> points;
    /**
     * -1 means no limit line is drawn.
     */
    private int upperLimit = -1;

    public LineChartView(View itemView) {
        chart = itemView.findViewById(R.id.iv_line_chart);
        tvBottom = itemView.findViewById(R.id.tv_chart_bottom);
    }

    public View getChart() {
        return chart;
    }

    public void clearChart() {
        points = null;
        upperLimit = -1;
        chart.setImageDrawable(null);
        tvBottom.setText("");
    }

    public void setChartData(List<Integer> points, String bottomText) {
        this.points = points;
        tvBottom.setText(bottomText);
        draw();
    }

    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
        draw();
    }

    private void draw() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4);
        if (upperLimit >= 0) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(0, y(upperLimit), WIDTH, y(upperLimit), paint);
        }
        if (points != null && points.size() > 0) {
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            // Points are spread evenly over the width. Four points give a step of 200, placing
            // them at x 0, 200, 400 and 600; a single point gets step 0 and sits at x 0.
            float step = points.size() > 1 ? (float) WIDTH / (points.size() - 1) : 0;
            for (int i = 0; i < points.size(); i++) {
                canvas.drawCircle(i * step, y(points.get(i)), 6, paint);
                if (i > 0) {
                    canvas.drawLine((i - 1) * step, y(points.get(i - 1)), i * step, y(points.get(i)), paint);
                }
            }
        }
        chart.setImageBitmap(bitmap);
    }

    private float y(int percent) {
        // Flips and clamps the value: 0 maps to 300 (the bottom), 100 to 0 and 50 to 150. Values
        // below 0 or above 100 are held at the edges.
        return HEIGHT - HEIGHT * Math.max(0, Math.min(percent, 100)) / 100f;
    }
}
