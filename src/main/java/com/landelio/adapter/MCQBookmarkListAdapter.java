/*
 * Lists bookmarked questions. Each row shows the question text, parsed from HTML, and the date it
 * was saved. The adapter keeps the list it was given, not a copy, so the owner's changes appear
 * after a notify call. A row tap opens MCQBookmarkViewActivity with the whole list and the tapped
 * position, so the viewer can move between questions from there.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.activity.MCQBookmarkViewActivity;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;

/**
 * One row a bookmarked question, with the day it was bookmarked. The list is the screen's own,
 * changed in place; a tap opens the questions at that row.
 */
public class MCQBookmarkListAdapter extends RecyclerView.Adapter<MCQBookmarkListAdapter.ViewHolder> {
    private final ArrayList<MCQBaseMockTestBean> list;
    private final Activity activity;

    public MCQBookmarkListAdapter(ArrayList<MCQBaseMockTestBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(MCQTemplate.get().getAdapterLayoutBookmark(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MCQBaseMockTestBean bean = list.get(position);
        holder.tvQuestion.setText(MCQUtil.fromHtml(bean.getOptionQuestion()));
        holder.tvDate.setText(bean.getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvQuestion, tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.item_tv_question);
            tvDate = itemView.findViewById(R.id.item_tv_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MCQBookmarkViewActivity.class);
            // The whole ArrayList goes in through the Serializable overload, so every bean in it
            // must be serializable at runtime.
            intent.putExtra("data", list);
            // getAbsoluteAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is being
            // removed when it is tapped.
            intent.putExtra("position", getAbsoluteAdapterPosition());
            activity.startActivity(intent);
        }
    }
}
