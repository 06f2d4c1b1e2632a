/*
 * Draws one cell per question for the test navigator. The number of cells is maxCount, so
 * selectedAnsList must hold at least maxCount states, and so must list when it is not null. Each
 * bubble is coloured by priority: the current question, then not attempted, then attempted while
 * answers are hidden, then right or wrong. In list mode the cell also shows the question text and
 * a tag. setGridView switches modes and redraws every cell, and taps report the zero-based index
 * through OnItemClick.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;

/**
 * The question numbers of a test, as bubbles in a grid or as rows with the question and its state
 * in a list. selectedAnsList holds each question's state (MCQConstant.QUE_*): answered questions
 * show right or wrong when answers are seen, else only that they are attempted. currentCount is
 * the number of the question on screen, from 1. A tap hands back the question's index.
 */
public class MCQCountAdapter extends RecyclerView.Adapter<MCQCountAdapter.ViewHolder> {

    /**
     * count is the zero-based adapter position, whereas currentCount in this class counts from 1.
     */
    public interface OnItemClick {
        void onItemClick(int count);
    }

    private final Activity activity;
    private boolean isGridView;
    private final ArrayList<MCQBaseMockTestBean> list;
    /**
     * currentCount is 1-based, so it matches position currentCount - 1. maxCount, not list.size(),
     * sets the number of cells.
     */
    private final int currentCount, maxCount;
    private final OnItemClick onItemClick;
    private final ArrayList<Integer> selectedAnsList;
    private final boolean isSeeAnswer;

    public MCQCountAdapter(Activity activity, boolean isGridView, ArrayList<MCQBaseMockTestBean> list, int currentCount, int maxCount, OnItemClick onItemClick, ArrayList<Integer> selectedAnsList, boolean isSeeAnswer) {
        this.activity = activity;
        this.isGridView = isGridView;
        this.list = list;
        this.currentCount = currentCount;
        this.maxCount = maxCount;
        this.onItemClick = onItemClick;
        this.selectedAnsList = selectedAnsList;
        this.isSeeAnswer = isSeeAnswer;
    }

    public void setGridView(boolean isGridView) {
        this.isGridView = isGridView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return maxCount;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int state = selectedAnsList.get(position);
        holder.count.setText(String.valueOf(position + 1));
        // The current question's highlight overrides every state; e.g. currentCount 3 highlights
        // position 2 whether or not it was answered.
        if (position == currentCount - 1) {
            holder.count.setBackgroundResource(R.drawable.bg_mcq_circle_current_selection);
        } else if (state == MCQConstant.QUE_NOT_ATTEMPTED) {
            holder.count.setBackgroundResource(R.drawable.bg_mcq_circle_position);
        } else if (!isSeeAnswer) {
            holder.count.setBackgroundResource(R.drawable.bg_mcq_circle_mcq_select);
        } else {
            // Any attempted state other than QUE_ATTEMPTED_CORRECT is drawn as wrong.
            holder.count.setBackgroundResource(state == MCQConstant.QUE_ATTEMPTED_CORRECT ? R.drawable.bg_mcq_circle_mcq_green : R.drawable.bg_mcq_circle_mcq_red);
        }
        // A null list gives the grid look even in list mode, because there is no question text to
        // show.
        holder.question.setVisibility(isGridView || list == null ? View.GONE : View.VISIBLE);
        // The tag copies the question's visibility, so the two always appear or hide together.
        holder.tag.setVisibility(holder.question.getVisibility());
        if (holder.question.getVisibility() == View.VISIBLE) {
            MCQTemplate template = MCQTemplate.get();
            holder.question.setText(MCQUtil.fromHtml(list.get(position).getOptionQuestion()));
            holder.question.setTextColor(MCQUtil.getColor(template.getTestColorQue(position), activity));
            // type is worked out for every state but used only when the question is attempted and
            // answers are shown.
            MCQQueAdapter.AnswerType type = state == MCQConstant.QUE_ATTEMPTED_CORRECT ? MCQQueAdapter.AnswerType.CORRECT : MCQQueAdapter.AnswerType.WRONG;
            if (state == MCQConstant.QUE_NOT_ATTEMPTED) {
                // Clearing the tag matters because a recycled row may still hold an earlier row's
                // text.
                holder.tag.setText("");
            } else if (isSeeAnswer) {
                holder.tag.setText(type == MCQQueAdapter.AnswerType.CORRECT ? MCQConstant.CORRECT : MCQConstant.INCORRECT);
                holder.tag.setTextColor(MCQUtil.getColor(template.getTestColorQueTag(type), activity));
            } else {
                // While answers are hidden, an attempted question is only tagged as visited, in
                // the skip colour.
                holder.tag.setText(MCQConstant.VISITED);
                holder.tag.setTextColor(MCQUtil.getColor(R.color.mcq_test_skip_text_color, activity));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_adapter_count, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView count, question, tag;

        ViewHolder(View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.tv_count);
            question = itemView.findViewById(R.id.tv_question);
            tag = itemView.findViewById(R.id.tv_tag);
            itemView.setOnClickListener(v -> onItemClick.onItemClick(getAbsoluteAdapterPosition()));
        }
    }
}
