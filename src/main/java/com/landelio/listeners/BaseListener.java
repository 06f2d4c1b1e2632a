package com.landelio.listeners;

import android.app.Activity;
import android.content.Intent;

/**
 * Contracts shared by the SDK's presenters and the screens they drive.
 */
public interface BaseListener {

    interface Presenter {
        void load(Activity activity);

        void setArguments(Intent intent, String type);

        boolean validate(Object... obj);
    }

    interface View {
        void initUI();
    }
}
