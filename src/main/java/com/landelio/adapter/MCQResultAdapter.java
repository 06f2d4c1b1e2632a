/*
 * Lists quiz results in a RecyclerView, one row per MCQResultBean, and reports taps back to the
 * caller. onCreateViewHolder inflates one row layout into an ArticleViewHolder, which finds its
 * views once and listens for clicks. onBindViewHolder fills those views and stores the row's
 * position on the holder. onClick later turns that position into a position plus a TYPE_ code for
 * the OnCustomClick given to the constructor.
 */
package com.landelio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.bean.MCQResultBean;

import java.util.ArrayList;

public class MCQResultAdapter extends RecyclerView.Adapter<MCQResultAdapter.ViewHolder> {
    /**
     * Backing list, read on every bind and click; it must not be null, because getItemCount calls
     * size() on it.
     */
    private ArrayList<MCQResultBean> resultBeen;
    private OnCustomClick onCustomClick;
    /**
     * Optional prefix for each row's second line; when it is empty or null, only the date is
     * shown.
     */
    private String catName;

    public MCQResultAdapter(ArrayList<MCQResultBean> resultBeen, OnCustomClick onCustomClick, String catName) {
        this.resultBeen = resultBeen;
        this.onCustomClick = onCustomClick;
        this.catName = catName;
    }

    /**
     * Returns its argument unchanged, so the labels built by the caller appear exactly as
     * concatenated.
     */
    private static String getValidString(String value) {
        return value;
    }

    @Override
    public int getItemCount() {
        return resultBeen.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).position = position;
            MCQResultBean resultBean = resultBeen.get(position);
            ((ArticleViewHolder) holder).title.setText(resultBean.getTitle().trim());
            // With catName "Maths" and a date text of "D", the line reads "Maths | D"; with no
            // catName it is just "D".
            if (!TextUtils.isEmpty(catName))
                ((ArticleViewHolder) holder).category.setText(getValidString(catName + " | " + resultBean.getDate()));
            else
                ((ArticleViewHolder) holder).category.setText(resultBean.getDate());
            // Only completed results show the score, the time and the solution button; 7 correct
            // out of 10 questions reads "7/10". Both branches set every visibility, because a
            // recycled row may still be in the other state.
            if (resultBean.isCompleted()) {
                ((ArticleViewHolder) holder).score.setText(getValidString(resultBean.getCorrectAns() + "/" + resultBean.getNumberQue()));
                ((ArticleViewHolder) holder).time.setText(resultBean.getTimeTaken());
                ((ArticleViewHolder) holder).resultData.setVisibility(View.VISIBLE);
                ((ArticleViewHolder) holder).notCompleted.setVisibility(View.GONE);
                ((ArticleViewHolder) holder).btSolution.setVisibility(View.VISIBLE);
            } else {
                ((ArticleViewHolder) holder).resultData.setVisibility(View.GONE);
                ((ArticleViewHolder) holder).btSolution.setVisibility(View.GONE);
                ((ArticleViewHolder) holder).notCompleted.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_result, parent, false);
        // Every row uses the same layout and holder type, so the instanceof test in
        // onBindViewHolder passes for every holder this adapter creates.
        return new ArticleViewHolder(view, onCustomClick);
    }

    private class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        private TextView title, category, score, time;
        private View notCompleted, btSolution, resultData;
        private OnCustomClick onClick;
        /**
         * Overwritten on each bind, so onClick reports the row currently shown rather than the row
         * the holder was first built for.
         */
        private int position;

        private ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            title = itemView.findViewById(R.id.item_tv_title);
            category = itemView.findViewById(R.id.item_tv_cat);
            score = itemView.findViewById(R.id.item_tv_score);
            time = itemView.findViewById(R.id.item_tv_time);
            notCompleted = itemView.findViewById(R.id.item_tv_not_complete);
            resultData = itemView.findViewById(R.id.ll_result_data);
            itemView.setOnClickListener(this);
            btSolution = itemView.findViewById(R.id.bt_solution);
            btSolution.setOnClickListener(this);
            itemView.findViewById(R.id.bt_retake).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The retake and solution buttons report their own type. A tap anywhere else on the
            // row opens the result only when that result is completed; otherwise the tap is
            // ignored.
            if (v.getId() == R.id.bt_retake)
                onClick.onCustomItemClick(position, OnCustomClick.TYPE_TEST);
            else if (v.getId() == R.id.bt_solution)
                onClick.onCustomItemClick(position, OnCustomClick.TYPE_SOLUTION);
            else if (resultBeen.get(position).isCompleted())
                onClick.onCustomItemClick(position, OnCustomClick.TYPE_RESULT);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnCustomClick {
        /**
         * Type codes sent along with the position, telling the listener which action the tap asked
         * for.
         */
        int TYPE_TEST = 0;
        int TYPE_RESULT = 1;
        int TYPE_SOLUTION = 2;

        void onCustomItemClick(int position, int type);
    }
}
