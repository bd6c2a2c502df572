/*
 * Static helpers the SDK shares: a device id made once and kept in SPUtils preferences, locale and
 * user-agent lookups, a user-centre URL built from the stored uid and token, and one process-wide
 * loading dialog. showLoading always calls hideLoading before it creates a dialog, so the static
 * field holds at most one dialog at a time. The floating-window pair just forwards to
 * FloatManager.
 */
package com.solmetor.eyudomesticsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.d.x;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.point.FloatManager;

import java.util.Locale;
import java.util.UUID;

public class EyuTool {
    /**
     * Shared by every caller. showLoading sets it and hideLoading clears it to null, so a second
     * hide does nothing.
     */
    private static ProgressDialog loadingDialog;

    /**
     * 设备唯一标识, 首次生成后保存
     */
    public static String getUUID(Context context) {
        // Read from the default SPUtils store. An empty or missing entry makes a new random UUID,
        // which is written back so later calls return the same string.
        String uuid = SPUtils.getInstance().getString(NetWorkConst.kEYU_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.getInstance().put(NetWorkConst.kEYU_UUID, uuid);
        }
        return uuid;
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String eyuMacAddress(Context context) {
        String mac = DeviceUtils.getMacAddress();
        // Null becomes an empty string, so callers always get a string and never null.
        return (mac == null) ? "" : mac;
    }

    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    public static String getUserLoginName() {
        return SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_NAME);
    }

    /**
     * 用户中心页面
     */
    public static String getH5url(Context context) {
        // Example: with gameId g1, uid 42 and token t this gives KBaseURL +
        // /h5/user?gameId=g1&uid=42&token=t. form URL-encodes each value and writes null values as
        // empty.
        return NetWorkConst.KBaseURL + "/h5/user?" + x.form(x.params("gameId", EyuHeader.gameId,
                "uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID),
                "token", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN)));
    }

    public static void showLoading(Activity activity) {
        // Skipped when loading is switched off globally or the activity is finishing, because
        // showing a dialog on a finishing activity can fail.
        if (!SolmeTorApi.isNeedLoading || activity.isFinishing()) {
            return;
        }
        // Dismiss any earlier dialog first so the static field never loses track of one still on
        // screen.
        hideLoading(activity);
        // Indeterminate and not cancelable (the last two arguments), so only hideLoading removes
        // it.
        loadingDialog = ProgressDialog.show(activity, null, "加载中...", true, false);
    }

    public static void hideLoading(Context context) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public static void showFloatingWindow(Activity activity) {
        FloatManager.getInstance().init(activity);
    }

    public static void hideFloatingWindow() {
        FloatManager.getInstance().onDestory();
    }
}
