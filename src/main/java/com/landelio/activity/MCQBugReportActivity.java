/*
 * submit checks the two fields, the report before the e-mail. It then posts the question id,
 * question text, e-mail, report and package name as form fields to save-bug-report on the
 * gk_main_host alias through MCQNetworkApi. A progress dialog shows while the call runs. Success
 * shows the submit message and closes the screen. Anything else keeps the screen open with the
 * try-later message so the user can send again.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.adssdk.PageAdsAppCompactActivity;
import com.config.config.ConfigManager;
import com.landelio.R;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a fault in a question (extras question and question_id) with the user's e-mail and
 * details, posted to the MCQ host.
 */
public class MCQBugReportActivity extends PageAdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_bug_report);
        MCQUtil.setupToolBar(getSupportActionBar(), getString(R.string.mcq_report));
        ((TextView) findViewById(R.id.tv_question)).setText(MCQUtil.fromHtml(getIntent().getStringExtra(MCQConstant.QUESTION) + ""));
        findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String email = ((EditText) findViewById(R.id.et_email)).getText().toString().trim();
        String report = ((EditText) findViewById(R.id.et_report)).getText().toString().trim();
        // The report is checked first, so when both fields are empty only the report message is
        // shown.
        if (report.isEmpty()) {
            MCQUtil.showToastCentre(this, MCQConstant.BUG_REPORT_MESSAGE);
        } else if (email.isEmpty()) {
            MCQUtil.showToastCentre(this, MCQConstant.BUG_REPORT_EMAIL_MESSAGE);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("question_id", getIntent().getStringExtra(MCQConstant.QUESTION_ID));
            params.put("question", getIntent().getStringExtra(MCQConstant.QUESTION));
            params.put("email", email);
            params.put("report", report);
            // The package name tells the server which app sent the report.
            params.put("application_id", getPackageName());
            MCQUtil.showDialog(this, "Sending...");
            // ConfigManager.POST makes the params form fields rather than query parameters.
            MCQNetworkApi.callApi(ConfigManager.POST, "gk_main_host", "save-bug-report", params, (status, response) -> {
                MCQUtil.hideDialog();
                // Besides the status flag, the response must be non-empty. An empty body counts as
                // a failure.
                if (status && !MCQUtil.isEmptyOrNull(response)) {
                    MCQUtil.showToastCentre(this, MCQConstant.BUG_REPORT_SUBMIT_MESSAGE);
                    finish();
                } else {
                    MCQUtil.showToastCentre(this, MCQConstant.ERROR_PLEASE_TRY_LATER);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
