/*
 * Stand-in for the ads SDK (com.adssdk), which is not served: a plain AppCompatActivity that shows
 * no ads.
 */
package com.adssdk;

import androidx.appcompat.app.AppCompatActivity;

public class PageAdsAppCompactActivity extends AppCompatActivity {
}
