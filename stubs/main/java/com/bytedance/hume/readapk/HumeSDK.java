package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * Stand-in for the channel reader of the ad attribution SDK (no registry serves it): the channel
 * is the comment of the app's APK zip, null when it has none or cannot be read.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        try {
            ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
            try {
                String comment = apk.getComment();
                return (comment == null || comment.isEmpty()) ? null : comment;
            } finally {
                apk.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersion() {
        return "stub-1.0";
    }
}
