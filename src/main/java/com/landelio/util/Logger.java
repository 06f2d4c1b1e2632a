package com.landelio.util;

import android.text.TextUtils;
import android.util.Log;

import com.landelio.MCQSdk;

/**
 * The SDK's log: debug lines only when the app turns debug mode on, errors always.
 */
public class Logger {

    private static final String TAG = "MCQSdk";

    public static void d(String... messages) {
        if (MCQSdk.getInstance().isEnableDebugMode()) {
            Log.d(TAG, TextUtils.join(" : ", messages));
        }
    }

    public static void e(String... messages) {
        Log.e(TAG, TextUtils.join(" : ", messages));
    }

    /**
     * For example (MCQUtil.class, "showDialog") gives "com.landelio.util.MCQUtil.showDialog()".
     */
    public static String getClassPath(Class<?> classz, String methodName) {
        return classz.getName() + "." + methodName + "()";
    }

    /**
     * The caller of Thread.getStackTrace(): class, method and line.
     */
    public static String getClassPath(StackTraceElement[] stackTrace) {
        if (stackTrace == null || stackTrace.length < 2) {
            return "";
        }
        StackTraceElement element = stackTrace[1];
        return element.getClassName() + "." + element.getMethodName() + "(" + element.getLineNumber() + ")";
    }

    /**
     * Names the values that were missing, e.g. "Missing value : testProperty".
     */
    public static String leak(String... values) {
        return "Missing value : " + TextUtils.join(", ", values);
    }
}
