package com.landelio.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.bean.MCQBaseMockTestBean;

import java.util.ArrayList;

/**
 * Placeholder so the SDK core compiles; the SDK screens' issue writes this adapter.
 */
public class MCQBookmarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MCQBookmarkListAdapter(ArrayList<MCQBaseMockTestBean> list, Activity activity) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
