/*
 * A rough-work screen for use during a test. onCreate shows the rough-work layout, titles the
 * toolbar and makes the clear button empty the text field. The toolbar's home button closes the
 * screen.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import com.adssdk.PageAdsAppCompactActivity;
import com.landelio.R;
import com.landelio.util.MCQUtil;

/**
 * A scratch pad for rough work during a test; Clear empties it.
 */
public class MCQRoughEditorActivity extends PageAdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_rough_editor);
        MCQUtil.setupToolBar(getSupportActionBar(), getString(R.string.mcq_rough_work));
        EditText etRough = findViewById(R.id.et_rough);
        // The lambda captures etRough, so every tap on the button empties that same field.
        findViewById(R.id.bt_clear).setOnClickListener(v -> etRough.setText(""));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity, which returns to the screen that started it; any
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
