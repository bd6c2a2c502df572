/*
 * Compares Build.MANUFACTURER against two fixed maker names, ignoring case.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid;

import android.os.Build;

public class SystemUtils {
    public static boolean isVivo() {
        // Putting the literal first means a null MANUFACTURER gives false instead of throwing.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
