/*
 * Collects a name and an e-mail and posts them to the login host's sign-in path. When the reply
 * parses to a user, it stores that user, marks the login complete and runs the registration sync
 * before finishing.
 */
package com.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.config.config.ConfigManager;
import com.login.LoginSdk;
import com.login.model.LoginUser;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginUtil;

import java.util.HashMap;
import java.util.Map;

import gk.marathigk.R;

/**
 * Signs the user in through the login host, stores the user, registers it with a sync (which tells
 * LoginSdk's login callbacks) and returns RESULT_OK.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etName;
    private EditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        etName = findViewById(R.id.et_login_name);
        etEmail = findViewById(R.id.et_login_email);
        findViewById(R.id.btn_login).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // The fields are sent as typed, empty ones included.
        Map<String, String> params = new HashMap<>();
        params.put("name", etName.getText().toString());
        params.put("email", etEmail.getText().toString());
        LoginSdk.getInstance().getConfigManager().getData(ConfigManager.POST, LoginUtil.HOST_LOGIN, "sign-in", params, (status, response) -> {
            // A reply that parses to no user counts as a failure even when status is true. In that
            // case the toast shows the generic message, not the reply.
            LoginUser user = status ? LoginUtil.parseUser(response) : null;
            if (user == null) {
                // the host's reason when it refused the entry
                Toast.makeText(this, !status && !TextUtils.isEmpty(response) ? response : getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            // Stored before the sync because syncDataForUserId reads auto_id from the preferences.
            // apply updates the in-memory values at once, so the sync sees the new id.
            LoginSharedPrefUtil.setUserDetail(user);
            LoginSdk.getInstance().setLoginComplete(true);
            LoginUtil.syncDataForUserId(isSuccess -> {
                // After a failed sync the activity stays open, the sync shows its own toast, and
                // the login flag set above stays true.
                if (isSuccess) {
                    setResult(RESULT_OK);
                    finish();
                }
            }, this, true);
        });
    }
}
