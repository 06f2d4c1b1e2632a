/*
 * Base fragment that reports its lifecycle to the shared AppAnalytics instance. On creation it
 * registers screen tags and pushes its class name as a tag. On start it marks the host activity as
 * the current screen. On destroy it removes the remembered tag and the screen tags.
 */
package com.pelvivik.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseAnalyticsFragment extends Fragment {

    private String currentTag;

    private void removeTag(Context context, String currentTag) {
        this.currentTag = currentTag;
        AppAnalytics.getInstance(getActivity()).removeTag(currentTag);
        AppAnalytics.getInstance(getActivity()).removeScreenTags(context);
    }
    public void addTag(String currentTag) {
        this.currentTag = currentTag;
        AppAnalytics.getInstance(getActivity()).addTag(currentTag);
    }

    public AppAnalytics getAppAnalytics() {
        return AppAnalytics.getInstance(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppAnalytics.getInstance(this.getActivity()).addScreenTags(getContext());
        getAppAnalytics();
        addTag(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // The stored tag is used here, so a later addTag call replaces the class name as the tag
        // removed on destroy.
        removeTag(getActivity(), currentTag);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppAnalytics.getInstance(this.getActivity()).setCurrentScreen(this.getActivity());
    }

}
