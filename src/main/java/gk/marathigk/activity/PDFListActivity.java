package gk.marathigk.activity;

import com.adssdk.PageAdsAppCompactActivity;

/**
 * The PDF list of a category: only MainActivity's getCatClass names it, and nothing calls that.
 */
public class PDFListActivity extends PageAdsAppCompactActivity {
}
