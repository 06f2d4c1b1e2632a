/*
 * Converts strings to and from Base64 text, defaulting to Base64.DEFAULT flags and UTF-8; no key
 * or cipher is applied. A null input comes back as null. An unsupported charset returns the input
 * unchanged.
 */
package com.config.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class EncryptData {

    public static String decode(String data) {
        return decode(data, Base64.DEFAULT);
    }

    public static String decode(String data, int flags) {
        return decode(data,"UTF-8", flags);
    }

    public static String decode(String data, String charsetName, int flags) {
        // Null is passed straight back rather than throwing.
        if (data == null) {
            return data;
        }

        try {
            // Base64.decode throws IllegalArgumentException on malformed input; it is not caught
            // here and reaches the caller.
            byte[] b = Base64.decode(data, flags);
            return new String(b, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only for an unknown charset name, returning the Base64 text undecoded.
        return data;
    }

    public static String encode(String data) {
        return encode(data, Base64.DEFAULT);
    }

    public static String encode(String data, int flags) {
        return encode(data,"UTF-8", flags);
    }

    public static String encode(String data, String charsetName, int flags) {
        if (data == null) {
            return data;
        }

        try {
            return Base64.encodeToString(data.getBytes(charsetName), flags);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns the unencoded input, so the result alone does not show that encoding failed.
            return data;
        }
    }
}
