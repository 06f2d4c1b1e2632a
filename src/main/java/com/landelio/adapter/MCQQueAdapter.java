/*
 * Binds one option per row and reports the tapped option's index through OnAnswerClick. Options
 * are lettered by position, and answer and selected are compared to these letters ignoring case,
 * so they match only when they hold a single letter such as "b". With isShowAnswer false only the
 * selection bubble changes; with it true, the option text colour also marks the right option and a
 * wrong choice.
 */
package com.landelio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;

import java.util.List;

/**
 * The options of the question on the test screen, lettered a to e. The chosen one is marked; when
 * the answer is shown the right option is coloured as CORRECT and a wrong choice as WRONG.
 */
public class MCQQueAdapter extends RecyclerView.Adapter<MCQQueAdapter.ViewHolder> {

    public enum AnswerType {
        CORRECT, WRONG
    }

    public interface OnAnswerClick {
        void onAnswerClick(int position);
    }

    private final List<String> options;
    private final String answer, selected;
    private final boolean isShowAnswer;
    private final OnAnswerClick onAnswerClick;

    public MCQQueAdapter(List<String> options, String answer, String selected, boolean isShowAnswer, OnAnswerClick onAnswerClick) {
        this.options = options;
        this.answer = answer;
        this.selected = selected;
        this.isShowAnswer = isShowAnswer;
        this.onAnswerClick = onAnswerClick;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 gives "a" and position 2 gives "c"; positions past 25 fall outside the
        // alphabet.
        String letter = String.valueOf((char) ('a' + position));
        MCQTemplate template = MCQTemplate.get();
        holder.option.setText(letter.toUpperCase());
        // A null selected matches no letter, so no bubble is marked.
        holder.option.setBackgroundResource(letter.equalsIgnoreCase(selected) ? R.drawable.bg_mcq_circle_mcq_select : R.drawable.bg_mcq_circle_white);
        holder.answer.setText(MCQUtil.fromHtml(options.get(position)));
        int color = template.getTestColorQue(position);
        // The answer check comes first, so a correct choice takes the CORRECT colour. E.g. with
        // answer "b" and selected "d", b is CORRECT, d is WRONG and the rest keep their
        // per-position colour.
        if (isShowAnswer && letter.equalsIgnoreCase(answer)) {
            color = template.getTestColorQueTag(AnswerType.CORRECT);
        } else if (isShowAnswer && letter.equalsIgnoreCase(selected)) {
            color = template.getTestColorQueTag(AnswerType.WRONG);
        }
        holder.answer.setTextColor(MCQUtil.getColor(color, holder.itemView.getContext()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_option, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView option, answer;

        ViewHolder(View itemView) {
            super(itemView);
            option = itemView.findViewById(R.id.tv_option);
            answer = itemView.findViewById(R.id.tv_answer);
            // Taps are reported even while the answer is shown; the listener decides whether to
            // accept them.
            itemView.setOnClickListener(v -> onAnswerClick.onAnswerClick(getAbsoluteAdapterPosition()));
        }
    }
}
