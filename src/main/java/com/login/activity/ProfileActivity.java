/*
 * Fills the profile screen from LoginSdk's stored user and loads the photo through LoginUtil.
 */
package com.login.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.login.LoginSdk;
import com.login.util.LoginUtil;

import gk.marathigk.R;

/**
 * Shows the stored user: name, e-mail and photo.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_profile);
        LoginSdk loginSdk = LoginSdk.getInstance();
        ((TextView) findViewById(R.id.tv_login_name)).setText(loginSdk.getUserName());
        ((TextView) findViewById(R.id.tv_login_email)).setText(loginSdk.getEmailId());
        // An empty url shows the placeholder drawable instead of loading an image.
        LoginUtil.loadUserImage(loginSdk.getUserImage(), findViewById(R.id.iv_login_photo));
    }
}
