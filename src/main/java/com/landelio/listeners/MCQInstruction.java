package com.landelio.listeners;

/**
 * The instruction screen and its test download.
 */
public interface MCQInstruction {

    interface Presenter {
        void onTestDownloadError(Exception e);

        void onTestDownloaded(boolean isDownloaded);
    }

    interface View extends BaseListener.View {
    }
}
