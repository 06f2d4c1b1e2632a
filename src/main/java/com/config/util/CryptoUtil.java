/*
 * Builds a persistent device identifier and an encrypted form of it. getUuidSimple creates a
 * random UUID once and stores it; getUuid appends that UUID's MD5 hex to form "uuid:md5" and
 * stores the result. initRemoteConfig registers a completion listener that saves the "auth_key"
 * string as the unique key. It then encrypts the "uuid:md5" string with that key and stores the
 * hex ciphertext, which getUuidEncrypt reads back. Until that path has stored a value,
 * getUuidEncrypt returns null.
 */
package com.config.util;

import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.a_2;
import com.google.firebase.remoteconfig.l;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Preference keys in ConfigPreferences: the fetched key, the raw UUID, the "uuid:md5" string
     * and the hex ciphertext.
     */
    public static final String UNIQUE_KEY = "unique_key";
    public static final String UNIQUE_UUID = "unique_uuid";
    public static final String UNIQUE_UUID_MD5 = "unique_uuid_md5";
    public static final String UNIQUE_UUID_ENCRYPT = "unique_uuid_encrypt";

    public interface onRemoteConfigLoad {

        void onRemoteConfigLoad();
    }

    private static String getEncryptUuid(final Context context) {

        if (context == null)
            return null;

        // Both inputs are required; before initRemoteConfig's listener has saved a key, nothing is
        // encrypted.
        if (TextUtils.isEmpty(getUniqueKey(context)) || TextUtils.isEmpty(getUuid(context)))
            return null;

        try {

            // ARC4 is a stream cipher with no padding, so the ciphertext has the same byte length
            // as the input.
            Cipher cipher = Cipher.getInstance("ARC4/ECB/NoPadding");

            SecretKeySpec secretKeySpec = new SecretKeySpec(getUniqueKey(context).getBytes(), "AES");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            // The usual input is 69 bytes (a 36-character UUID, a colon and 32 hex digits), giving
            // 69 cipher bytes and 138 hex characters.
            byte[] arr = cipher.doFinal(getUuid(context).getBytes("UTF-8"));

            String encryptUuid = toHexString(arr);

            // Caching under UNIQUE_UUID_ENCRYPT is how getUuidEncrypt later sees the value;
            // initRemoteConfig ignores the return value.
            setUuidEncrypt(context, encryptUuid);

            return encryptUuid;

        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException exception) {

            exception.printStackTrace();

        } catch (BadPaddingException e) {

            e.printStackTrace();

        } catch (IllegalBlockSizeException | UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        // Any cipher or encoding failure is only logged, and the method returns null with nothing
        // stored.
        return null;
    }

    private static String getUniqueKey(Context context) {

        return ConfigPreferences.getSharedPreference(context).getString(UNIQUE_KEY, null);
    }

    private static String getUuid(Context context) {

        // Once the combined string is saved it is returned unchanged, so the identifier stays the
        // same across calls.
        String uuid = ConfigPreferences.getSharedPreference(context).getString(UNIQUE_UUID_MD5, null);

        if (TextUtils.isEmpty(uuid) && context != null){

            uuid = getUuidSimple(context);

            // md5 returns "" only if MD5 is unavailable; then the bare UUID is returned and
            // nothing is saved, so the next call tries again.
            String hash = md5(uuid);

            // Stored as "uuid:md5" only when the digest could be computed
            if (!TextUtils.isEmpty(hash)) {

                uuid = uuid + ":" + hash;

                ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_UUID_MD5, uuid).commit();
            }
        }

        return uuid;
    }

    public static String getUuidEncrypt(Context context) {

        return ConfigPreferences.getSharedPreference(context).getString(UNIQUE_UUID_ENCRYPT, null);
    }

    private static String getUuidSimple(Context context){

        String uuid = ConfigPreferences.getSharedPreference(context).getString(UNIQUE_UUID, null);

        // A new UUID is generated only when none is stored, and it is committed at once so later
        // calls reuse it.
        if (TextUtils.isEmpty(uuid) && context != null){

            uuid = UUID.randomUUID().toString();

            ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_UUID, uuid).commit();
        }

        return uuid;
    }

    public static void initRemoteConfig(final Context context, final onRemoteConfigLoad onRemoteConfigLoad) {

        final a_2 mFirebaseRemoteConfig = a_2.a();

        l configSettings = new l.a_2().a(3600L).a();

        mFirebaseRemoteConfig.a(configSettings);

        mFirebaseRemoteConfig.b().a(new OnCompleteListener<Boolean>() {

            @Override
            public void onComplete(Task<Boolean> task) {

                // The key is saved and the callback fired only when task.b() is true, a context
                // exists and the "auth_key" value is non-empty; otherwise the listener does
                // nothing and onRemoteConfigLoad is never called.
                if(task.b() && context != null) {

                    if (mFirebaseRemoteConfig != null) {

                        String uniqueKey = mFirebaseRemoteConfig.a("auth_key");

                        if (!TextUtils.isEmpty(uniqueKey)) {

                            setUniqueKey(context, uniqueKey);

                            // This must follow setUniqueKey because getEncryptUuid reads the key
                            // back from preferences. The callback still fires if encryption fails,
                            // so getUuidEncrypt may return null afterwards.
                            getEncryptUuid(context);

                            if (onRemoteConfigLoad != null) {

                                onRemoteConfigLoad.onRemoteConfigLoad();
                            }
                        }
                    }
                }
            }
        });
    }

    private static String md5(String message) {

        MessageDigest md = null;

        try {

            md = MessageDigest.getInstance("MD5");

            md.update(message.getBytes());

            return toHexString(md.digest());

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }

        return "";
    }

    private static void setUniqueKey(Context context, String uniqueKey) {

        if (!TextUtils.isEmpty(uniqueKey) && context != null)
            ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_KEY, uniqueKey).commit();
    }

    private static void setUuidEncrypt(Context context, String encryptUuid) {

        ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_UUID_ENCRYPT, encryptUuid).commit();
    }

    private static String toHexString(byte[] b) {

        // Each byte becomes two uppercase hex digits, high nibble first: 0xA7 is 167, 167/16 = 10
        // gives 'A' and 167%16 = 7 gives '7'.
        char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char out[] = new char[b.length * 2];

        for (int i = 0; i < b.length; ++i) {

            // Masking maps negative bytes into 0..255; byte -89 becomes 167, so the DIGITS indexes
            // stay in range.
            int c = b[i] & 0xff;

            out[i * 2] = DIGITS[c / 16];
            out[i * 2 + 1] = DIGITS[c % 16];
        }

        return new String(out);
    }
}
