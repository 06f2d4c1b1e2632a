/*
 * Static helpers that load HTML fragments into any WebView. htmlData wraps the fragment in a full
 * page whose body style carries the text colour and, optionally, a background colour. The same
 * zoom and JavaScript settings are applied each time. Other helpers set the layer type and tear a
 * view down in a fixed order.
 */
package com.landelio.util;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

public class WebViewUtil {


  public static void setDataWebView(WebView wb, String data, String textColor) {
    wb.getSettings().setJavaScriptEnabled(true);
    wb.getSettings().setSupportZoom(true);
    wb.getSettings().setBuiltInZoomControls(true);
    wb.getSettings().setDisplayZoomControls(false);
    // Relative paths in the fragment resolve against the app's assets folder.
    wb.loadDataWithBaseURL("file:///android_asset/", htmlData(data,
            textColor), "text/html", "UTF-8", null);
  }

  public static void setDataWebView(WebView wb, String data) {
    setDataWebView(wb, data, "#000");
  }

  /**
   * Unlike the single-view overload, the varargs version also sets the layer type on each view.
   */
  public static void enableSettings(WebView... views) {
    for (WebView webView : views) {
      enableSettings(webView);
      enableHardwareAcceleration(webView);
    }
  }

  public static void enableSettings(WebView webView) {
    if (webView != null) {
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setSupportZoom(true);
      webView.getSettings().setBuiltInZoomControls(true);
      webView.getSettings().setDisplayZoomControls(false);
    }
  }

  public static void enableHardwareAcceleration(WebView... views) {
    for (WebView webView : views) {
      enableHardwareAcceleration(webView);
    }
  }

  public static void enableHardwareAcceleration(WebView webView) {
    if (webView != null) {
      int myLayerType = View.LAYER_TYPE_SOFTWARE;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        myLayerType = View.LAYER_TYPE_HARDWARE;
      }

      webView.setLayerType(myLayerType, new Paint());
    }
  }

  /**
   * textColor goes straight into the CSS, so it may carry extra declarations. The fragment is
   * inserted as is, and the style uses the large font size.
   */
  public static String htmlData(String data, String textColor) {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">body{"
            + "color: " + textColor + "; " +
            "font-size:large; font-family:roboto_regular; }" +
            "</style><head><body>" + data + "</body></html>";
  }


  public static void setDataWebView(WebView wb, String data, String textColor, String bgColor) {
    // Injects the background into the colour value. "#000" and "#fff" produce "color: #000;
    // background-color: #fff; " inside the body style.
    textColor = textColor + "; background-color: " + bgColor;
    setDataWebView(wb, data, textColor);
  }

  /**
   * Same teardown order as WebViewLite.destroy. Null views are ignored.
   */
  public static void destroyWebView(WebView webView) {
    if (webView != null) {
      webView.clearHistory();
      webView.loadUrl("about:blank");
      webView.removeAllViews();
      webView.destroy();
    }
  }
}
