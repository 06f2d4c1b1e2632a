/*
 * A WebView that configures itself in every constructor. Each one calls init, which enables
 * JavaScript and file access, fits wide pages to the screen, allows pinch zoom without on-screen
 * buttons, makes the background transparent and picks a layer type. destroy clears the history and
 * loads a blank page before releasing the view.
 */
package com.landelio.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class WebViewLite extends WebView {
    private static final String WEB_VIEW_TAG = "com.landelio.util.WebViewLite";

    public WebViewLite(Context context) {
        super(context);
        init();
    }

    public WebViewLite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewLite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        enableHardwareAcceleration();
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDisplayZoomControls(false);
    }

    public void enableHardwareAcceleration() {
        // Uses a software layer before KitKat and a hardware layer from KitKat on.
        int myLayerType = View.LAYER_TYPE_SOFTWARE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            myLayerType = View.LAYER_TYPE_HARDWARE;
        }

        setLayerType(myLayerType, null);
    }


    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }


    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Clearing history, loading a blank page and removing child views happen before super.destroy,
     * because calls on a destroyed WebView are not allowed.
     */
    @Override
    public void destroy() {
        clearHistory();
        loadUrl("about:blank");
        removeAllViews();
        super.destroy();

    }
}
