/*
 * Edits two display settings kept in AppPreferences and opens the privacy policy. The switch
 * stores night mode as the inverse of the day-mode flag and reapplies the theme; the minus and
 * plus buttons move the font size by one and redraw its label. onClick handles all three views,
 * and the policy view is checked first.
 */
package gk.marathigk.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.adssdk.PageAdsAppCompactActivity;

import gk.marathigk.AppApplication;
import gk.marathigk.R;
import gk.marathigk.util.AppPreferences;
import gk.marathigk.util.SupportUtil;

/**
 * Night mode and the article font size, as AppPreferences keeps them; the privacy policy.
 */
public class SettingActivity extends PageAdsAppCompactActivity implements View.OnClickListener {

    private TextView tvFontSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setTitle(R.string.nav_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Switch nightMode = findViewById(R.id.sw_night_mode);
        // The switch means night mode, so it is checked when the day-mode flag is false.
        nightMode.setChecked(!AppPreferences.isDayMode(this));
        // as the drawer's: a re-created screen takes the switch from the setting
        nightMode.setSaveEnabled(false);
        nightMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The flag is saved before initTheme, so the theme is built from the new value.
            AppPreferences.setDayMode(this, !isChecked);
            AppApplication.getInstance().initTheme(this);
        });
        tvFontSize = findViewById(R.id.tv_font_size);
        findViewById(R.id.dlg_minus_font).setOnClickListener(this);
        findViewById(R.id.dlg_plus_font).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        showFontSize();
    }

    /**
     * Reads the size back from AppPreferences instead of a field, so the label shows what was
     * stored.
     */
    private void showFontSize() {
        tvFontSize.setText(getString(R.string.font_size) + ": " + AppPreferences.getFontSize(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_privacy_policy) {
            SupportUtil.openPolicy(this);
            return;
        }
        // Any click that is not the policy is a font button: plus adds 1, minus takes 1, e.g. 16
        // becomes 17 or 15.
        AppPreferences.setFontSize(this, AppPreferences.getFontSize(this) + (v.getId() == R.id.dlg_plus_font ? 1 : -1));
        showFontSize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
