/*
 * Logs under the SDK's single tag. e() uses the throwable's string as the message and keeps the
 * stack trace.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import android.util.Log;

import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

public class EyuLog {
    public static void i(String msg) {
        Log.i(NetWorkConst.EYUTAG, msg);
    }

    public static void e(Throwable throwable) {
        Log.e(NetWorkConst.EYUTAG, String.valueOf(throwable), throwable);
    }
}
