/*
 * Fills a RecyclerView with a mixed list of MCQTestEntity rows for the performance screen. Each
 * entity's item type picks the row kind: 0 a test row, 2 and 4 a line chart, 3 a percentage
 * summary, and any other value a plain header. onCreateViewHolder chooses the layout from that
 * type and onBindViewHolder fills the matching holder. spannableText highlights numbers inside
 * formatted strings, and clicks on test rows go to the supplied listener.
 */
package com.landelio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.bean.MCQTestEntity;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQTemplate;
import com.landelio.util.PerformanceHelper;
import com.landelio.util.linechart.LineChartView;

import java.util.List;

public class MCQPerformanceTestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MCQTestEntity> mList;
    private final MCQCallback.OnItemClickListener<MCQTestEntity> clickListener;
    /**
     * Resolved once from R.color.themeTitleColor and used to colour highlighted numbers in summary
     * and chart headers.
     */
    private final int colorPrimary;
    /**
     * Supplies the layout resource for test rows (type 0).
     */
    private final MCQTemplate mcqTemplate;

    public MCQPerformanceTestListAdapter(Context context, List<MCQTestEntity> list, MCQCallback.OnItemClickListener<MCQTestEntity> clickListener) {
        this.context = context;
        this.mList = list;
        this.clickListener = clickListener;
        this.colorPrimary = ContextCompat.getColor(context, R.color.themeTitleColor);
        this.mcqTemplate = MCQTemplate.get();
    }

    private String validValue(int val) {
        return "" + val;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. getItemViewType and onBindViewHolder read mList directly
        // and are only called for positions below this count.
        return this.mList == null ? 0 : this.mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's type is returned unchanged, so it must be a value onCreateViewHolder maps;
        // unknown values become header rows.
        return this.mList.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MCQTestEntity entity = this.mList.get(position);
        if (holder instanceof ListViewHolder) {
            ListViewHolder viewHolder = (ListViewHolder)holder;
            // A row without a name is labelled by its 1-based position; for example, position 2
            // shows "Test 3".
            if (!TextUtils.isEmpty(entity.getTestName())) {
                viewHolder.tvName.setText(entity.getTestName());
            } else {
                viewHolder.tvName.setText("Test " + (position + 1));
            }

            // Category and creation time are joined with " | ". Without a category, only the
            // creation time is shown.
            String category = entity.getTestCategoryName();
            if (!TextUtils.isEmpty(category)) {
                viewHolder.tvCategory.setText(category + " | " + entity.getCreatedAt());
            } else {
                viewHolder.tvCategory.setText(entity.getCreatedAt());
            }

            // The score reads correct/total followed by the percentage; for example, 8 correct of
            // 10 at 80 gives "8/10 (80%)".
            viewHolder.tvScore.setText(entity.getCorrectQuestCount() + "/" + entity.getTotalQuestCount() + " (" + entity.getMarksPercent() + "%)");
            viewHolder.tvTimeTaken.setText(entity.getTimeTakenFormatted());
            // Both bars get the same rating count; the boolean passed to
            // PerformanceHelper.getValidRating is the only difference between them.
            viewHolder.rbRating1.setRating(PerformanceHelper.getValidRating(entity.getRatingCount(), true));
            viewHolder.rbRating2.setRating(PerformanceHelper.getValidRating(entity.getRatingCount(), false));
            // Retake is shown only for downloaded tests.
            viewHolder.btnRetake.setVisibility(entity.isDownloaded() ? View.VISIBLE : View.GONE);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).tvHeader.setText(entity.getTestName());
        } else if (holder instanceof SummaryViewHolder) {
            SummaryViewHolder viewHolder = (SummaryViewHolder)holder;
            viewHolder.tvHeader.setText(entity.getTestName());
            // Each percentage goes into the format string and is also searched for with a trailing
            // " %". It is highlighted only if the string resource renders it in exactly that form.
            viewHolder.tvHighest.setText(this.spannableText(this.context.getString(R.string.mcq_summary_your_highest_percentage, entity.getPercentageHighest()), this.colorPrimary, entity.getPercentageHighest() + " %"));
            viewHolder.tvAverage.setText(this.spannableText(this.context.getString(R.string.mcq_summary_your_average_percentage, entity.getPercentageAverage()), this.colorPrimary, entity.getPercentageAverage() + " %"));
            viewHolder.tvLowest.setText(this.spannableText(this.context.getString(R.string.mcq_summary_your_lowest_percentage, entity.getPercentageLowest()), this.colorPrimary, entity.getPercentageLowest() + " %"));
            // Both counts are found by their decimal text in the message, matching the first
            // occurrence. If they are equal, for example 3 of 3, the same characters are styled
            // twice.
            String msg = this.context.getString(R.string.mcq_summary_crossed_message, entity.getCrossedPercentageCount(), entity.getNumberOfTestCount());
            viewHolder.tvCrossed.setText(this.spannableText(msg, this.colorPrimary, entity.getCrossedPercentageCount() + "", entity.getNumberOfTestCount() + ""));
        } else if (holder instanceof ChartViewHolder) {
            ChartViewHolder viewHolder = (ChartViewHolder)holder;
            // Type 2 rows wrap the test name in the reform-effect title and highlight it; type 4
            // rows show the name as plain text.
            SpannableString headerText = entity.getItemType() == 2 ? this.spannableText(this.context.getString(R.string.mcq_performance_title_reform_effect, entity.getTestName()), this.colorPrimary, entity.getTestName()) : new SpannableString(entity.getTestName());
            viewHolder.tvHeader.setText(headerText);
            // The chart is cleared before new data is set because holders are reused across rows.
            // A null data list hides the chart instead.
            if (entity.getList() != null) {
                viewHolder.lineChart.clearChart();
                // The caption is formatted from the average percentage and the number of data
                // points, and the same average becomes the chart's upper limit.
                String bottomText = this.context.getString(R.string.mcq_performance_title_reform_effect_bottom, entity.getPercentageAverage(), entity.getList().size());
                viewHolder.lineChart.setChartData(entity.getList(), bottomText);
                viewHolder.lineChart.setUpperLimit(entity.getPercentageAverage());
                viewHolder.lineChart.getChart().setVisibility(View.VISIBLE);
            } else {
                viewHolder.lineChart.getChart().setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 4 and 2 share ChartViewHolder with different layouts, type 3 is a summary, and
        // every other value, such as 1, becomes a header.
        if (viewType == 0) {
            return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.mcqTemplate.getAdapterLayoutPerformanceList(), parent, false));
        } else if (viewType == 4) {
            return new ChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_performance_performance, parent, false));
        } else if (viewType == 2) {
            return new ChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_performance_chart, parent, false));
        } else {
            return viewType == 3 ? new SummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_performance_summary, parent, false)) : new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_performance_header, parent, false));
        }
    }

    /**
     * Each text is located at its first occurrence in mainText. From that index over the text's
     * length it is made bold, and it is also coloured when the index is past the first character.
     * For example, mainText "Highest 80 %" with text "80 %" gives index 8, so characters 8 to 12
     * become coloured and bold. Exceptions are caught and printed, and the string is returned with
     * the spans already set.
     */
    public SpannableString spannableText(String mainText, int colorPrimary, String... texts) {
        SpannableString spannableString = new SpannableString(mainText);

        try {
            for (String text : texts) {
                int index = mainText.indexOf(text);
                if (index > 0 && index < mainText.length()) {
                    spannableString.setSpan(new ForegroundColorSpan(colorPrimary), index, index + text.length(), 0);
                }

                spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + text.length(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }

    /**
     * The row itself and both buttons share this one click handler, which dispatches by view id.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvName;
        private final TextView tvCategory;
        private final TextView tvScore;
        private final TextView tvTimeTaken;
        private final RatingBar rbRating1;
        private final RatingBar rbRating2;
        private final Button btnRetake;
        private final Button btnSolution;

        private ListViewHolder(View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.tv_performance_name);
            this.tvCategory = itemView.findViewById(R.id.tv_performance_category);
            this.tvScore = itemView.findViewById(R.id.tv_performance_score);
            this.tvTimeTaken = itemView.findViewById(R.id.tv_performance_time);
            this.rbRating1 = itemView.findViewById(R.id.rating_bar_1);
            this.rbRating2 = itemView.findViewById(R.id.rating_bar_2);
            this.btnRetake = itemView.findViewById(R.id.bt_retake);
            this.btnSolution = itemView.findViewById(R.id.bt_solution);
            this.itemView.setOnClickListener(this);
            this.btnRetake.setOnClickListener(this);
            this.btnSolution.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is checked because a holder can be clicked while detached or during an
            // update, when getAbsoluteAdapterPosition returns NO_POSITION (-1).
            if (this.getAbsoluteAdapterPosition() >= 0 && this.getAbsoluteAdapterPosition() < MCQPerformanceTestListAdapter.this.mList.size()) {
                // Any click other than retake or solution, such as on the row itself, goes to
                // onItemClicked.
                if (view.getId() == R.id.bt_retake) {
                    MCQPerformanceTestListAdapter.this.clickListener.onRetakeClicked(view, MCQPerformanceTestListAdapter.this.mList.get(this.getAbsoluteAdapterPosition()));
                } else if (view.getId() == R.id.bt_solution) {
                    MCQPerformanceTestListAdapter.this.clickListener.onSolutionClicked(view, MCQPerformanceTestListAdapter.this.mList.get(this.getAbsoluteAdapterPosition()));
                } else {
                    MCQPerformanceTestListAdapter.this.clickListener.onItemClicked(view, MCQPerformanceTestListAdapter.this.mList.get(this.getAbsoluteAdapterPosition()));
                }
            }

        }
    }

    /**
     * Serves both chart row types (2 and 4); the LineChartView is built around the whole itemView.
     */
    public static class ChartViewHolder extends RecyclerView.ViewHolder {
        private final LineChartView lineChart;
        private final TextView tvHeader;

        ChartViewHolder(View itemView) {
            super(itemView);
            this.tvHeader = itemView.findViewById(R.id.tv_header);
            this.lineChart = new LineChartView(itemView);
        }
    }

    public static class SummaryViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;
        private final TextView tvHighest;
        private final TextView tvAverage;
        private final TextView tvLowest;
        private final TextView tvCrossed;

        SummaryViewHolder(View itemView) {
            super(itemView);
            this.tvHeader = itemView.findViewById(R.id.tv_header);
            this.tvHighest = itemView.findViewById(R.id.tv_percentage_highest);
            this.tvAverage = itemView.findViewById(R.id.tv_percentage_average);
            this.tvLowest = itemView.findViewById(R.id.tv_percentage_lowest);
            this.tvCrossed = itemView.findViewById(R.id.tv_percentage_crossed);
        }
    }

    /**
     * Fallback holder for item types with no other mapping; it shows only the test name.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;

        HeaderViewHolder(View itemView) {
            super(itemView);
            this.tvHeader = itemView.findViewById(R.id.tv_header);
        }
    }
}
