/*
 * Drives a multi-step mobile login for an activity: it fetches the login configuration, sends and
 * verifies an OTP, then walks the user through name, email and state, and exam screens before
 * finishing. Each step calls LoginNetworkManager and reports back only through the activity, which
 * must implement both MobileAuthListener and LoginOTPListener. Screen changes are integer steps
 * passed to onUiUpdate. Most requests run inside onStartProgressButton, and their follow-up
 * navigation runs inside onRevertProgressButton, after the button is restored. An SMS consent
 * receiver feeds a received message back through onActivityResult to autofill the code, while a
 * countdown gates the resend button; onStart and onStop must bracket the activity lifecycle.
 */
package com.login.util;

import a8.ProgressAction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.config.R;
import com.config.util.ConfigHelper;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.helper.util.GsonParser;
import com.login.LoginSdk;
import com.login.model.LoginProperty;
import com.login.model.LoginRequestStatus;
import com.login.model.UserPreferenceModel;
import com.login.model.UserPreferenceSelectModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginOTPVerification {

    /**
     * Put in front of every number by getValidNumber before it is sent, resent or verified.
     */
    private static final String countryCode = "";
    /**
     * Fallback parent id used by getExamsList when the login property supplies none.
     */
    private static final String DefaultExamParentId = "3142";
    /**
     * 2 * 60 * 1000 = 120000 ms, which shows as 02:00 when the countdown starts; setTimeLeftInSec
     * replaces it.
     */
    private static final long DEFAULT_RESEND_WAITING_TIME_IN_MILLIS = 2 * 60 * 1000; // Minutes * Seconds * Milliseconds
    /**
     * Request code shared by the receiver, which hands it to LoginOTPListener with the consent
     * intent, and onActivityResult, which accepts only this code.
     */
    public static final int SMS_CONSENT_REQUEST = 2;
    private CountDownTimer countDown;
    /**
     * mTimeLeft is the remaining countdown and is updated on each tick; mTimeLeftInMillis is the
     * full wait that resetAndStartTimer copies into it. mTimeLeft stays 0 until the first reset.
     */
    private long mTimeLeft = 0, mTimeLeftInMillis = DEFAULT_RESEND_WAITING_TIME_IN_MILLIS;
    private final Activity context;
    private final LoginProperty mProperty;
    private final MobileAuthListener mListener;
    private final ConfigHelper configHelper;
    private final LoginOTPListener mLoginOTPListener;
    /**
     * Set only when the server reports login type 1. The terms and policy links read their URLs
     * from it and fall back to resources while it is null.
     */
    private LoginRequestStatus mLoginRequestStatus;
    /**
     * Set once the receiver has been registered. onStart re-registers and onStop unregisters only
     * when it is set, and startSmsUserConsent skips registration when it is already set.
     */
    private boolean isSmsConsentStarted;

    /**
     * Forwards the consent intent to the activity when an SMS retrieved broadcast arrives with a
     * success status. It ignores broadcasts without extras or with another action, and ones that
     * arrive while the activity is finishing. Exceptions are printed so a malformed broadcast does
     * not propagate out of onReceive.
     */
    private final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getExtras() != null) {
                    if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                        Bundle extras = intent.getExtras();
                        Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                        if (smsRetrieverStatus != null && smsRetrieverStatus.u1() == CommonStatusCodes.SUCCESS) {
                            // Get consent intent.
                            Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                            Activity activity = LoginOTPVerification.this.context;
                            if (consentIntent != null && activity != null && !activity.isFinishing()) {
                                if (mLoginOTPListener != null) {
                                    // Reuses the onActivityResult signature: the request code and
                                    // RESULT_OK are supplied by this code, while the intent is the
                                    // consent intent taken from the broadcast.
                                    mLoginOTPListener.onLoginOTPListener(SMS_CONSENT_REQUEST, Activity.RESULT_OK, consentIntent);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Casts the activity to both listener interfaces, so an activity missing either one fails here
     * with ClassCastException. The ConfigHelper is created once and reused by
     * getLoginRequestStatus.
     */
    public LoginOTPVerification(Activity activity, LoginProperty property) {
        this.context = activity;
        this.mProperty = property;
        this.mListener = (MobileAuthListener) activity;
        this.mLoginOTPListener = (LoginOTPListener) activity;
        this.configHelper = new ConfigHelper().setEnableNetworkSwitchSingletonCall(true)
                .setInitializationCallback(LoginSdk.getInstance().getConfigInitializationCallback());
    }

    public static void enableTestingFlags() {
    }

    /**
     * Finishes the activity, then reports completion with the message success.
     * getLoginRequestStatus uses it when the splash is open but the server does not ask for the
     * login splash.
     */
    private void exitLoginProcess() {
        if (context != null) {
            context.finish();
        }
        mListener.onUpdateListener(true, "success");
    }

    /**
     * Property value when non-empty, otherwise DefaultExamParentId.
     */
    private String getExamParentId() {
        return !TextUtils.isEmpty(mProperty.getExamParentId())
                ? mProperty.getExamParentId(): DefaultExamParentId;
    }

    /**
     * A null host in the property falls back to the fixed alias; an empty one is kept.
     */
    private String getHostAlias() {
        return mProperty.getHost() != null ? mProperty.getHost() : "host_login_otp";
    }

    /**
     * Returns the first run of four digits found anywhere in the message, or the whole message
     * when there is none. For "Your code 4821 expires" the result is 4821; a longer run such as
     * 123456 yields its first four digits, 1234.
     */
    private String getOtpFromMessage(@NonNull String message) {
        Pattern otpPattern = Pattern.compile("(|^)\\d{4}");
        Matcher matcher = otpPattern.matcher(message);
        return matcher.find() ? matcher.group(0) : message;
    }

    /**
     * Joins the ids of an already chosen list with commas, so ids 5 and 9 give 5,9. A null or
     * empty list gives an empty string.
     */
    private String getSelectedCatIds(List<UserPreferenceSelectModel> selectList) {
        if (selectList != null && selectList.size() > 0) {
            List<String> selectedIds = new ArrayList<>();
            for (UserPreferenceSelectModel pref : selectList) {
                selectedIds.add("" + pref.getId());
            }
            return TextUtils.join(",", selectedIds);
        } else return "";
    }

    /**
     * Collects, in list order, the ids of selected categories and, under each selected category,
     * its selected children. A selected child under an unselected parent is skipped: parent A
     * selected, with child B selected and child C not, gives A,B.
     */
    private String getSelectedIds(List<UserPreferenceModel> catList) {
        if (catList != null && catList.size() > 0) {
            List<String> selectedIds = new ArrayList<>();
            for (UserPreferenceModel category : catList) {
                if (category.isSelected()) {
                    selectedIds.add(category.getId());
                    if (category.getChildList() != null) {
                        for (UserPreferenceModel subcat : category.getChildList()) {
                            if (subcat.isSelected()) selectedIds.add(subcat.getId());
                        }
                    }
                }
            }
            return TextUtils.join(",", selectedIds);
        } else return "";
    }

    private String getValidNumber(String mobileNumber) {
        return countryCode + mobileNumber;
    }

    /**
     * Both checks must pass. getActionButtonText uses this on step 3 to choose between finish and
     * next.
     */
    private boolean isExistsAllBasicFields() {
        return isExistsEmailAndState() && isExistsExamSelection();
    }

    /**
     * A stored state of 0 or below, or an empty profile email, counts as missing.
     * openRestScreensWithValidationCheck applies the same test.
     */
    private boolean isExistsEmailAndState() {
        int state = LoginSharedPrefUtil.getInt("userState");
        String emailId = LoginSharedPrefUtil.getUserProfile().getEmailId();
        return state > 0 && !TextUtils.isEmpty(emailId);
    }

    /**
     * getUserExam falls back to the property default and then to a resource string, so this is
     * false only when all three sources are empty.
     */
    private boolean isExistsExamSelection() {
        return !TextUtils.isEmpty(getUserExam());
    }

    /**
     * For any non-negative type, hands off to the SDK's default login page and closes this
     * activity; a negative type leaves the screen as it is.
     */
    private void openDefaultLoginProcess(int type) {
        if (type >= 0) {
            LoginSdk.getInstance().openLoginPage(context, false);
            if (context != null) context.finish();
        }
    }

    private void openLink(Context context, String label, String url) {
        BaseUtil.openLinkInBrowserChrome(context, url);
    }

    private void registerSmsReceiver() {
        // The receiver is registered only on API 26 and above. On older devices no consent intent
        // arrives, and the code has to be typed by hand. Only a sender holding SmsRetriever's
        // SEND_PERMISSION (Play services) reaches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
            context.registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
            // Set only after the registration call, so on devices below API 26 the flag stays
            // false and onStop does not try to unregister.
            isSmsConsentStarted = true;
        }
    }

    /**
     * Counts down from mTimeLeft in one-second ticks. It cancels any running timer first, so only
     * one timer updates the button. Each tick stores the remaining time and refreshes the label;
     * at the end the label becomes Resend OTP and the button is enabled. mTimeLeft must be set
     * beforehand, which resetAndStartTimer does.
     */
    private void startTimer() {
        mListener.onResendButtonEnable(false);
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        countDown = new CountDownTimer(mTimeLeft, 1000) {
            @Override
            public void onFinish() {
                mListener.onResendButtonText("Resend OTP");
                mListener.onResendButtonEnable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeft = millisUntilFinished;
                updateCountDownText();
            }
        }.start();
    }

    /**
     * Formats mTimeLeft as mm:ss. For example, 90000 ms is 90 s, which is 1 minute and 30 seconds
     * and shows as 01:30.
     */
    private void updateCountDownText() {
        int minutes = (int) (mTimeLeft / 1000) / 60;
        int seconds = (int) (mTimeLeft / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        mListener.onResendButtonText(timeLeftFormatted);
    }

    /**
     * Step 3 shows finish only if email, state and exam are all present, step 5 only if an exam is
     * present, and step 6 always shows finish; any other step shows next. This follows the order
     * used in openRestScreensWithValidationCheck.
     */
    public String getActionButtonText(int currentStep) {
        switch (currentStep) {
            case 3:
                return (isExistsAllBasicFields()) ? context.getString(R.string.login_finish)
                        : context.getString(R.string.login_next);
            case 5:
                return (isExistsExamSelection()) ? context.getString(R.string.login_finish)
                        : context.getString(R.string.login_next);
            case 6:
                return context.getString(R.string.login_finish);
            default:
                return context.getString(R.string.login_next);
        }
    }

    /**
     * Loads the category tree under getExamParentId and hands it to onExamSelectionListUpdate.
     * Both outcomes hide progress, though this method does not show it.
     */
    public void getExamsList() {
        LoginNetworkManager.getSubCategoriesTree(context, getExamParentId(), getHostAlias(), new Response.Callback<List<UserPreferenceModel>>() {
            @Override
            public void onFailure(Exception e) {
                mListener.onProgressUpdate(false);
                mListener.onMobileAuthFailure(e.getMessage());
            }

            @Override
            public void onSuccess(List<UserPreferenceModel> result) {
                mListener.onProgressUpdate(false);
                mListener.onExamSelectionListUpdate(result);
            }
        });
    }

    /**
     * Shows progress and fails at once with No Internet Connection when offline. Otherwise it runs
     * the status request through ConfigHelper.validateApiCall, and retries are passed to the
     * listener.
     */
    public void getLoginRequestStatus() {
        mListener.onProgressUpdate(true);
        if (!BaseUtil.isConnected(context)) {
            mListener.onProgressUpdate(false);
            mListener.onMobileAuthFailure("No Internet Connection");
            return;
        }
        configHelper.validateApiCall(context, () -> {
            LoginNetworkManager.getLoginRequestStatus(context, getHostAlias(), new Response.Callback<LoginRequestStatus>() {
                @Override
                public void onFailure(Exception e) {
                    mListener.onProgressUpdate(false);
                    mListener.onMobileAuthFailure(e.getMessage());
                }

                @Override
                public void onSuccess(LoginRequestStatus status) {
                    // With the splash open, any loginSplash value other than 1 ends the login at
                    // once.
                    if (mProperty.isSplashOpen() && status.getLoginSplash() != 1) {
                        exitLoginProcess();
                        return;
                    }
                    // Only type 1 keeps the OTP flow: the status is stored for the policy links
                    // and step 1 is shown.
                    if (status.getLoginType() == 1) {
                        mListener.onProgressUpdate(false);
                        mLoginRequestStatus = status;
                        mListener.onLoginRequestPropertyUpdate(status);
                        mListener.onUiUpdate(1);
                    } else {
                        openDefaultLoginProcess(status.getLoginType());
                    }
                }

                @Override
                public void onRetry(NetworkListener.Retry retry) {
                    mListener.onRetry(retry);
                }
            });
        });
    }

    public long getTimeLeftInMillis() {
        return mTimeLeftInMillis;
    }

    /**
     * Prefers the stored exam selection, then the property default, then the resource default.
     * verifyOtpCode parses the result as a JSON list of UserPreferenceSelectModel.
     */
    public String getUserExam() {
        String selection = LoginSharedPrefUtil.getUserExamSelection(context);
        if (!TextUtils.isEmpty(selection)) return selection;
        else if (!TextUtils.isEmpty(mProperty.getDefaultExam())) return mProperty.getDefaultExam();
        else return context.getString(R.string.login_default_exam);
    }

    /**
     * Strips spaces and keeps the last ten characters, dropping any prefix. For example, +91 12345
     * 67890 becomes +911234567890 (13 characters) and then 1234567890. Null gives an empty string,
     * and ten or fewer characters are returned as they are apart from spaces.
     */
    public String getValidMobileNumber(String mobileNumber) {
        if (mobileNumber == null) return "";
        mobileNumber = mobileNumber.replaceAll(" ", "");
        return (mobileNumber.length() > 10) ? mobileNumber.substring(mobileNumber.length() - 10) : mobileNumber;
    }

    /**
     * Any exception while hiding the keyboard is printed and ignored.
     */
    public void hideKeyboard(View view) {
        try {
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only the consent request code with RESULT_OK. getOtpFromMessage reduces the message
     * text to its four-digit code before autofill.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                String smsMessage = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                String OTP = getOtpFromMessage(smsMessage);
                mListener.onAutofillCode(OTP);
            }
        }
    }

    public void onStart() {
        try {
            // Pairs with ConfigHelper.onDestroy in onStop.
            ConfigHelper.onStart(context);
            // the consent receiver, released at onStop, listens again
            if (isSmsConsentStarted) registerSmsReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        try {
            ConfigHelper.onDestroy(context);
            // Unregisters only when the flag is set. An exception from either call is printed and
            // swallowed, and the flag stays set so onStart registers again.
            if (isSmsConsentStarted) context.unregisterReceiver(smsVerificationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the first missing item in a fixed order. A missing name goes to step 3, and a missing
     * state or email goes to step 5, with the current values passed to onUpdateUserDetails. A
     * missing exam goes to step 6; otherwise message is shown as a toast and the flow moves to
     * step 7.
     */
    public void openRestScreensWithValidationCheck(String message) {
        int currentStep;
        if (TextUtils.isEmpty(LoginSharedPrefUtil.getUserProfile().getUserName())) {
            currentStep = 3; //Open the name screen
            mListener.onUiUpdate(currentStep);
        } else {
            int state = LoginSharedPrefUtil.getInt("userState");
            String emailId = LoginSharedPrefUtil.getUserProfile().getEmailId();
            if (state <= 0 || TextUtils.isEmpty(emailId)) {
                currentStep = 5; //Open detail screen
                mListener.onUiUpdate(currentStep);
                mListener.onUpdateUserDetails(state, emailId);
            } else if (TextUtils.isEmpty(getUserExam())) {
                currentStep = 6; //Open exam screen
                mListener.onUiUpdate(currentStep);
            } else {
                LoginToast.success(context, message);
                currentStep = 7; //Final Step
                mListener.onUiUpdate(currentStep);
            }
        }
    }

    /**
     * Unlike the other requests, progress and results go to the caller's callback rather than to
     * MobileAuthListener. The number passes through getValidNumber.
     */
    public void resendVerificationCode(String mobileNumber, Response.Callback<String> listener) {
        listener.onProgressUpdate(true);
        LoginNetworkManager.resendVerificationCode(context, getValidNumber(mobileNumber), getHostAlias(), new Response.Callback<String>() {
            @Override
            public void onFailure(Exception e) {
                listener.onProgressUpdate(false);
                listener.onFailure(e);
            }

            @Override
            public void onSuccess(String result) {
                listener.onProgressUpdate(false);
                listener.onSuccess(result);
            }
        });
    }

    /**
     * Copies the full wait into mTimeLeft and shows it at once, not after the first tick. It
     * disables resend before the countdown starts, so with the default wait the label reads 02:00.
     */
    public void resetAndStartTimer() {
        mTimeLeft = getTimeLeftInMillis();
        updateCountDownText();
        mListener.onResendButtonEnable(false);
        startTimer();
    }

    /**
     * Sends the comma-joined ids from getSelectedIds. On success, the completion message depends
     * on whether the detail screen was opened, and navigation then runs the validation order
     * again.
     */
    public void saveUserExamSelection(List<UserPreferenceModel> catList) {
        mListener.onStartProgressButton(() -> LoginNetworkManager.saveUserExamSelection(context, getSelectedIds(catList), getHostAlias(), new Response.Callback<Boolean>() {
            @Override
            public void onFailure(Exception e) {
                mListener.onRevertProgressButton(null);
                mListener.onMobileAuthFailure(e.getMessage());
            }

            @Override
            public void onSuccess(Boolean result) {
                mListener.onRevertProgressButton(() -> {
                    String defaultMessage = context.getString(R.string.login_completed);
                    String message = mProperty.isDetailOpen() ? context.getString(R.string.login_detail_updated) : defaultMessage;
                    openRestScreensWithValidationCheck(message);
                });
            }
        }));
    }

    /**
     * On failure the button is restored first, then the flow returns to step 1 before the error is
     * shown. On success the server message appears as a toast and step 2 follows.
     */
    public void sendVerificationCode(String mobileNumber) {
        mListener.onStartProgressButton(() -> {
            LoginNetworkManager.sendVerificationCode(context, getValidNumber(mobileNumber), getHostAlias(), new Response.Callback<String>() {
                @Override
                public void onFailure(Exception e) {
                    mListener.onRevertProgressButton(() -> {
                        mListener.onUiUpdate(1); //open prev screen
                        mListener.onMobileAuthFailure(e.getMessage());
                    });
                }

                @Override
                public void onSuccess(String message) {
                    LoginToast.success(context, message);
                    mListener.onRevertProgressButton(() -> mListener.onUiUpdate(2)); //open next screen
                }
            });
        });
    }

    /**
     * Makes two ranges of the localized acceptance text clickable: characters 13 to 17 open the
     * terms URL, and characters 23 to the end open the privacy policy URL. The offsets are fixed,
     * so the string resource must keep that layout in every translation. Either click also ticks
     * the checkbox, posted to the view's queue. Both links are drawn bold and underlined in the
     * login text colour.
     */
    public void setTermPolicyMessage(CheckBox cbAccept) {
        String msgTermCondition = context.getString(R.string.lib_accept_term_policy);
        SpannableString stringTermCondition = new SpannableString(msgTermCondition);
        ClickableSpan clickableSpanTerm = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                cbAccept.post(() -> cbAccept.setChecked(true));
                String label = "Terms";
                String url = (mLoginRequestStatus != null && !TextUtils.isEmpty(mLoginRequestStatus.getUrlTerms())) ?
                        mLoginRequestStatus.getUrlTerms() : context.getString(R.string.login_url_terms);
                openLink(context, label, url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setColor(ContextCompat.getColor(context, R.color.login_text_color));
                textPaint.setUnderlineText(true);
                textPaint.setFakeBoldText(true);
            }
        };
        ClickableSpan clickableSpanPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                cbAccept.post(() -> cbAccept.setChecked(true));
                String label = "Privacy Policy";
                String url = (mLoginRequestStatus != null && !TextUtils.isEmpty(mLoginRequestStatus.getUrlPrivacyPolicy())) ?
                        mLoginRequestStatus.getUrlPrivacyPolicy() : context.getString(R.string.login_url_privacy_policy);
                openLink(context, label, url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setColor(ContextCompat.getColor(context, R.color.login_text_color));
                textPaint.setUnderlineText(true);
                textPaint.setFakeBoldText(true);
            }
        };
        stringTermCondition.setSpan(clickableSpanTerm, 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringTermCondition.setSpan(clickableSpanPolicy, 23, stringTermCondition.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbAccept.setText(stringTermCondition);
        // Without LinkMovementMethod the spans would draw but not respond to taps.
        cbAccept.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setTimeLeftInSec(long timeInSec) {
        // Converts seconds to milliseconds, so 90 becomes 90000. The new value applies at the next
        // resetAndStartTimer.
        this.mTimeLeftInMillis = timeInSec * 1000;
    }

    /**
     * Starts the consent request through the client for this activity and logs the outcome under
     * the class's simple name. It then registers the receiver that picks up the resulting
     * broadcast.
     */
    public void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.a(context);
        // starting the user consent on device.
        Task<Void> task = client.w(null);
        task.i(aVoid -> Log.d(LoginOTPVerification.class.getSimpleName(), "On Success"))
                .f(e -> Log.d(LoginOTPVerification.class.getSimpleName(), e.getMessage()));
        // a second start keeps the one receiver already listening
        if (!isSmsConsentStarted) registerSmsReceiver();
    }

    /**
     * Sends email and state. On success the server message goes into
     * openRestScreensWithValidationCheck, which decides the next screen.
     */
    public void updateDetail(@NonNull String emailId, int state) {
        mListener.onStartProgressButton(() -> {
            LoginNetworkManager.updatePersonalDetail(context, emailId, state, getHostAlias(), new Response.Callback<String>() {
                @Override
                public void onFailure(Exception e) {
                    mListener.onRevertProgressButton(null);
                    mListener.onMobileAuthFailure(e.getMessage());
                }

                @Override
                public void onSuccess(String message) {
                    mListener.onRevertProgressButton(() -> openRestScreensWithValidationCheck(message));
                }
            });
        });
    }

    /**
     * Uses the updatePersonalDetail overload that takes only a name, then follows the same
     * navigation path as updateDetail.
     */
    public void updateFullName(@NonNull String fullName) {
        mListener.onStartProgressButton(() -> {
            LoginNetworkManager.updatePersonalDetail(context, fullName, getHostAlias(), new Response.Callback<String>() {
                @Override
                public void onFailure(Exception e) {
                    mListener.onRevertProgressButton(null);
                    mListener.onMobileAuthFailure(e.getMessage());
                }

                @Override
                public void onSuccess(String message) {
                    mListener.onRevertProgressButton(() -> openRestScreensWithValidationCheck(message));
                }
            });
        });
    }

    /**
     * Sends the number, the entered code and the comma-joined ids parsed from getUserExam. On
     * success navigation runs the validation order again, so a user whose fields are all present
     * goes straight to step 7.
     */
    public void verifyOtpCode(String mobileNumber, String code) {
        mListener.onStartProgressButton(() -> {
            String userExam = getUserExam();
            List<UserPreferenceSelectModel> userPreferenceSelectModels = GsonParser.fromJsonAll(userExam, new TypeToken<List<UserPreferenceSelectModel>>() {
            });
            LoginNetworkManager.verifyOtpCode(context, getValidNumber(mobileNumber), code, getSelectedCatIds(userPreferenceSelectModels), getHostAlias(), new Response.Callback<String>() {
                @Override
                public void onFailure(Exception e) {
                    mListener.onRevertProgressButton(null);
                    mListener.onMobileAuthFailure(e.getMessage());
                }

                @Override
                public void onSuccess(String message) {
                    mListener.onRevertProgressButton(() -> {
                        enableTestingFlags();
                        openRestScreensWithValidationCheck(message);
                    });
                }
            });
        });
    }

    /**
     * Implemented by the activity given to the constructor. Progress, step changes, countdown
     * labels and failures from this class reach the UI through it. onUiUpdate receives steps 1 for
     * mobile, 2 after the code is sent, 3 for name, 5 for details, 6 for exam and 7 for the final
     * step.
     */
    public interface MobileAuthListener {
        void onAutofillCode(String code);

        void onAutofillMobile(String mobileNumber);

        void onExamSelectionListUpdate(List<UserPreferenceModel> selectionList);

        void onLoginRequestPropertyUpdate(LoginRequestStatus status);

        void onMobileAuthCompleted(Boolean result);

        void onMobileAuthFailure(String message);

        void onProgressUpdate(Boolean isVisible);

        void onResendButtonEnable(boolean enable);

        void onResendButtonText(String text);

        void onRetry(NetworkListener.Retry retry);

        void onRevertProgressButton(ProgressAction.Task task);

        void onStartProgressButton(ProgressAction.Task task);

        void onUiUpdate(int step);

        void onUpdateListener(boolean completed, String message);

        void onUpdateUserDetails(int userState, String emailId);
    }

    /**
     * Also implemented by that activity. It receives the consent intent from the SMS receiver,
     * together with SMS_CONSENT_REQUEST and RESULT_OK.
     */
    public interface LoginOTPListener {
        void onLoginOTPListener(int requestCode, int resultCode, Intent data);
    }
}
