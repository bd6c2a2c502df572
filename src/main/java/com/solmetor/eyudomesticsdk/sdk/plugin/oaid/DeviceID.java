/*
 * Picks an OAID reader by device maker: a vivo or OPPO IDeviceId bound to the context, or null on
 * other devices, which callers must check.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid;

import android.content.Context;

import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl.OppoDeviceIdImpl;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl.VivoDeviceIdImpl;

public final class DeviceID {
    public static IDeviceId with(Context context) {
        if (SystemUtils.isVivo()) {
            return new VivoDeviceIdImpl(context);
        } else if (SystemUtils.isOppo()) {
            return new OppoDeviceIdImpl(context);
        } else {
            return null;
        }
    }
}
