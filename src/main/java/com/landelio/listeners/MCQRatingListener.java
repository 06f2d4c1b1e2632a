package com.landelio.listeners;

import android.widget.RelativeLayout;

/**
 * Implemented by the app: fills the given container with its rating view.
 */
public interface MCQRatingListener {
    void setRatingView(RelativeLayout ratingView);
}
