package com.landelio.activity;

import com.adssdk.PageAdsAppCompactActivity;

/**
 * Placeholder so the SDK core compiles; the SDK screens' issue writes this screen.
 */
public class MCQMockHeaderCategoryActivity extends PageAdsAppCompactActivity {
}
