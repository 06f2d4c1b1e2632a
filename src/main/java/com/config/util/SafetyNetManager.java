/*
 * Keeps a SafetyNet token in a process-wide singleton and decides when to request a new one.
 * fetchToken checks the caller's SafetyNetSetting against the ctsProfileMatch and basicIntegrity
 * flags read from the last token. If isTokenExpire finds the cached token older than the refresh
 * interval, it then calls fetchSafetyNetToken. A new token goes through setToken, which copies
 * timestampMs, ctsProfileMatch and basicIntegrity from getDecodedJWT into fields. Once a token
 * fails to parse, errorParsingToken stays set and no further request is sent.
 */
package com.config.util;

import android.app.Activity;
import android.text.TextUtils;

import b2.b_2;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import q5.e_2;

public class SafetyNetManager {
    private final Random mRandom = new SecureRandom();
    private static SafetyNetManager safetyNetManager;
    private SafetyNetClient safetyNetClient;
    private b_2 decodedJWT;
    private Activity activity;
    private String token;
    /**
     * Taken from the token's timestampMs claim; it stays 0 until a claim is read.
     */
    private double initTokenTime = 0.0d;

    /**
     * Both flags start true, so a setting that requires them does not reject a request before any
     * token has been read.
     */
    private boolean ctsProfileMatch = true;
    private boolean basicIntegrity = true;

    /**
     * Set by getDecodedJWT on a parse failure and never cleared.
     */
    private boolean errorParsingToken = false;

    /**
     * One instance serves the whole process, but each call swaps in the given activity. The client
     * is created once, from the first non-null activity, and kept.
     */
    public static SafetyNetManager getInstance(Activity activity) {
        if (safetyNetManager == null)
            safetyNetManager = new SafetyNetManager(activity);
        safetyNetManager.activity = activity;
        return safetyNetManager;
    }

    private SafetyNetManager(Activity activity) {
        this.activity = activity;
    }

    public SafetyNetClient getSafetyNetClient() {
        if (safetyNetClient == null && activity != null)
            safetyNetClient = SafetyNet.a(activity);
        return safetyNetClient;
    }

    /**
     * A request is sent only when a client exists, the cached token has expired and no parse error
     * has occurred. An exception while starting the request is printed, and the listener is not
     * called.
     */
    public synchronized void fetchSafetyNetToken(int refreshTimeMS, final OnSafetyNetListener listener) {
        try {
            if (getSafetyNetClient() != null && isTokenExpire(refreshTimeMS) && !errorParsingToken) {
                getSafetyNetClient().v(getNonce(), e_2.l().o().b())
                        .c(task -> {
                            // The listener gets the new token when task.t() is true, or the
                            // exception message when task.o() is non-null. When task.s() is false,
                            // nothing is reported.
                            if (task.s()) {
                                if (task.t()) {
                                    setToken(task.p().l());
                                    if (listener != null) {
                                        listener.onComplete(true, token);
                                    }
                                } else {
                                    if (task.o() != null) {
                                        if (listener != null) {
                                            listener.onComplete(true,task.o().getMessage());
                                        }
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The nonce is 24 random bytes followed by the package name, an underscore and the current
     * time. For example, "com.app" at 1000 ms adds "com.app_1000", for 36 bytes in total. Without
     * an activity it is an empty array.
     */
    private byte[] getNonce() {
        if (activity == null)
            return new byte[0];
        return getRequestNonce(activity.getPackageName() + "_" + System.currentTimeMillis());
    }

    private byte[] getRequestNonce(String nonceData) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] nonce = new byte[24];
        mRandom.nextBytes(nonce);
        try {
            bytes.write(nonce);
            bytes.write(nonceData.getBytes());
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    /**
     * Each claim is read separately through a fresh getDecodedJWT call, so a missing or unparsable
     * claim keeps its earlier value. Boolean.parseBoolean yields false for any text other than
     * "true", ignoring case.
     */
    private void initJWTData() {
        if (getDecodedJWT() != null) {
            try {
                b2.a_2 aTimeStampMsValue = getDecodedJWT().a("timestampMs");
                if (aTimeStampMsValue != null) {
                    try {
                        initTokenTime = Double.parseDouble(String.valueOf(aTimeStampMsValue));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                b2.a_2 ctsProfileMatchValue = getDecodedJWT().a("ctsProfileMatch");
                if (ctsProfileMatchValue != null) {
                    try {
                        ctsProfileMatch = Boolean.parseBoolean(String.valueOf(ctsProfileMatchValue));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                b2.a_2 basicIntegrityValue = getDecodedJWT().a("basicIntegrity");
                if (basicIntegrityValue != null) {
                    try {
                        basicIntegrity = Boolean.parseBoolean(String.valueOf(basicIntegrityValue));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the current token again on every call and caches the result. With an empty token it
     * returns the last cached result, which may be null. On failure the earlier result stays, and
     * errorParsingToken is set.
     */
    public b_2 getDecodedJWT() {
        if (!TextUtils.isEmpty(token)) {
            try{
                decodedJWT = y1.a_2.a(token);
            }catch (Exception e){
                errorParsingToken = true;
                e.printStackTrace();
            }
        }
        return decodedJWT;
    }

    public interface OnSafetyNetListener {
        void onComplete(boolean isSuccess, String failedMsg);
    }

    /**
     * A null setting, a token that is still valid, or an earlier parse error answers at once
     * without a request. When the setting requires ctsProfileMatch, basicIntegrity is not checked.
     * Every branch passes true first; the second argument holds either a token or a message.
     */
    public void fetchToken(SafetyNetSetting safetyNetSetting, OnSafetyNetListener listener) {
        if (listener != null) {
            if (safetyNetSetting == null)
                listener.onComplete(true, "SafetyNetSetting JSON is null or class");
            else if (isTokenExpire(safetyNetSetting.getRefreshTimeMS()) && !errorParsingToken) {
                if (safetyNetSetting.isCtsProfileMatch()) {
                    if (ctsProfileMatch == false)
                        listener.onComplete(true, "ctsProfileMatch is false");
                    else
                        fetchSafetyNetToken(safetyNetSetting.getRefreshTimeMS(), listener);
                } else {
                    if (safetyNetSetting.isBasicIntegrity()) {
                        if (basicIntegrity == false)
                            listener.onComplete(true, "basicIntegrity is false");
                        else
                            fetchSafetyNetToken(safetyNetSetting.getRefreshTimeMS(), listener);
                    } else {
                        fetchSafetyNetToken(safetyNetSetting.getRefreshTimeMS(), listener);
                    }
                }
            } else {
                listener.onComplete(true,!errorParsingToken ? token : "Error in Parsing Token");
            }
        }
    }

    /**
     * For example, with timestampMs 1,000,000 and refreshTimeMS 60,000, the token stays valid
     * while the clock is below 1,060,000. With no parsed token, it counts as expired unless a
     * parse error has occurred, and the getDecodedJWT call here can itself set that error.
     */
    public boolean isTokenExpire(int refreshTimeMS) {
        boolean isExpire = true;
        if (getDecodedJWT() != null) {
            double cTime = System.currentTimeMillis();
            double refreshTime = refreshTimeMS;
            if (initTokenTime + refreshTime > cTime)
                isExpire = false;
        } else {
            isExpire = !errorParsingToken;
        }
        return isExpire;
    }

    /**
     * initTokenTime and both integrity flags are refreshed from the new token at once, so a
     * following isTokenExpire call measures from its timestamp.
     */
    public void setToken(String token) {
        this.token = token;
        initJWTData();
    }
}
