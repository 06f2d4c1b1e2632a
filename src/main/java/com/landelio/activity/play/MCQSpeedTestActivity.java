package com.landelio.activity.play;

import com.adssdk.PageAdsAppCompactActivity;

/**
 * Placeholder so the SDK core compiles; the SDK screens' issue writes this screen.
 */
public class MCQSpeedTestActivity extends PageAdsAppCompactActivity {
}
