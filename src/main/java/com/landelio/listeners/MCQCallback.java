package com.landelio.listeners;

import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultDataBean;

import java.util.List;

/**
 * A single result handed back on the main thread, with the SDK's other small callbacks nested.
 */
public interface MCQCallback<T> {

    void onCallback(T t);

    interface OnDownload {
        void onDownload(List<MCQBaseMockTestBean> list, MCQResultDataBean resultDataBean);

        void onError(Exception e);

        /**
         * Offline with enough stored questions: open them by query.
         */
        void openMCQ(boolean isOpen, String query);
    }

    interface OnMcqDownload {
        /**
         * On success query selects the stored questions and questionSize is their count.
         */
        void onResult(boolean status, String query, int questionSize);
    }

    interface OnClick {
        /**
         * type 0 the row, 1 instructions, 2 solution, 3 rank.
         */
        void onCustomItemClick(int position, int type);
    }

    interface OnCustomClick {
        void onCustomItemClick(int position);
    }

    interface OnLoadMore {
        void onCustomLoadMore();
    }

    interface OnItemClickListener<T> {
        void onItemClicked(android.view.View view, T item);

        void onRetakeClicked(android.view.View view, T item);

        void onSolutionClicked(android.view.View view, T item);
    }
}
