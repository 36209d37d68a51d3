/*
 * Thin wrapper over android.util.Log that drops every message while the shared isDebug flag is
 * false. The one-argument i logs under the fixed XXDataLog tag.
 */
package com.xx.game.data.sdk.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "XXDataLog";
    //默认开启log
    public static boolean isDebug = true;

    /**
     * Setter that shares the field's name. Because the field is static, the flag affects every
     * later call from any caller.
     */
    public static void isDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            Log.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }
}
