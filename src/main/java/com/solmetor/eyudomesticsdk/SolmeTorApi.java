/*
 * Acts as the static entry point the host game calls. Most methods log and delegate to the
 * EyuFactory singleton, to x for network logins and config, or to b.a_2 for web pages. The init
 * overload that takes an appKey stores it as the sign key and ends the process when it is empty,
 * then runs the keyless init. eyuOnActivityResult and eyuOnIntent pass the static gameActivity
 * rather than an argument. Pay and openActivityWeb share one click timestamp, so an accepted call
 * to either blocks both for two seconds.
 */
package com.solmetor.eyudomesticsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.a.a_2;
import com.solmetor.eyudomesticsdk.a.b;
import com.solmetor.eyudomesticsdk.a.d;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.d.x;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.out.EyuFactory;

import java.util.HashMap;
import java.util.Map;

public class SolmeTorApi {
    public static Activity gameActivity;
    public static boolean isDebug = false;
    public static EyuApiCallback loginApiCallback;
    /**
     * Epoch milliseconds of the last accepted Pay or openActivityWeb call; the starting 0 lets the
     * first call through.
     */
    public static long firstClickTime = 0;
    public static boolean isNeedLoading = false;

    //权限申请时候回调方法
    public static void OnPermissionResponse(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        EyuFactory.getInstance().onPermissionResponsee(context, requestCode, permissions, grantResults);
    }

    //支付,2秒内重复点击忽略
    public static void Pay(final Activity context, final EyuApiCallback callback) {
        // Example: an accepted call at t=10000 stores that time; a call at t=11500 is dropped
        // because 1500 < 2000, and one at t=12000 proceeds.
        if (System.currentTimeMillis() - firstClickTime < 2000) {
            return;
        }
        firstClickTime = System.currentTimeMillis();
        EyuFactory.getInstance().Pay(context, callback);
    }

    /**
     * 跳转工单
     */
    public static void openCustomPage(
            Context context,
            String area,
            String role,
            String uid,
            String ext1,
            boolean isHiddenManual) {
        // Both page openers call the same method and differ only in the final mode argument,
        // custom here and faq below.
        com.solmetor.eyudomesticsdk.b.a_2.openFAQPage(context, area, role, uid, ext1, isHiddenManual, "custom");
    }

    public static void openFAQPage(
            Activity context, String area, String role, String uid, String balance, boolean manual) {
        com.solmetor.eyudomesticsdk.b.a_2.openFAQPage(context, area, role, uid, balance, manual, "faq");
    }

    public static String getProtocolUrl() {
        return NetWorkConst.KProtocolURL;
    }

    public static String getPrivacyUrl() {
        return NetWorkConst.KPrivacyURL;
    }

    public static void openEyuWebviewPage(Activity context) {
        String url = EyuTool.getH5url(context);
        Log.e(NetWorkConst.EYUTAG, url);
        openPurposeUrl(context, url, true);
    }

    public static void inSideLogin(final Activity context, EyuApiCallback callback) {
        // The stored last login type picks the path. ACPW replays the saved account, password and
        // token. MOBI reuses the account with an empty code, type 2 and the login name. Anything
        // else, GUEST included, falls back to customerLogin.
        String type = SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE);

        String account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
        String passWord = SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD);
        String token = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        String name = EyuTool.getUserLoginName();

        Log.i(NetWorkConst.EYUTAG, "type is " + type);
        if (type.equals("ACPW")) {
            x.networkWithAccountLogin(context, account, passWord, token, "1", callback);
        } else if (type.equals("MOBI")) {
            x.networkWithregLoginByCode(context, account, "", token, "2", name, callback);
        } else if (type.equals("GUEST"))
            customerLogin(context, callback);
        else {
            customerLogin(context, callback);
        }
    }

    @Deprecated
    public static void getActivityUrl(Activity context, HashMap<String, String> params, EyuApiCallback callback) {
    }

    public static void getActivityConfig(Activity context, HashMap params, EyuApiCallback callback) {
        x.networkH5JumpConfig(context, params, callback);

    }

    // 初始化, appKey 是签名 key, 为空时结束进程
    public static void init(
            Activity activity, EyuApiCallback callback, String eyuGameId, String eyuGameKey, String appKey, String channelId) {
        // Both statics are assigned before the appKey check, so they are already changed when an
        // empty key ends the process.
        NetWorkConst.K_AF_KEY = "YOUR_APPSFLYER_DEV_KEY";
        NetWorkConst.KSignKey = appKey;
        if (TextUtils.isEmpty(appKey)) {
            Log.e(
                    NetWorkConst.EYUTAG, "传入的游戏gameSign错误,主动断掉进程,请检查配置");
            System.exit(0);
            return;
        }
        // Continues in the five-argument overload, which logs the debug and loading flags and
        // hands off to EyuFactory.init.
        init(activity, callback, eyuGameId, eyuGameKey, channelId);
    }

    //初始化 不需要signKey
    public static void init(
            final Activity activity,
            final EyuApiCallback callback,
            String eyuGameId,
            String eyuGameKey,
            String channelId) {

        Log.e(NetWorkConst.EYUTAG, "------------- isDebug: " + isDebug);
        Log.e(NetWorkConst.EYUTAG, "------------- isNeedLoading: " + isNeedLoading);

        EyuFactory.getInstance().init(activity, callback, eyuGameId, eyuGameKey, channelId);
    }


    /**
     * 直接登录
     */
    public static void customerLogin(Activity context, EyuApiCallback callback) {
        x.networkWithCustomer(context, callback);
    }

    /**
     * 登录
     */
    public static void login(
            final Activity context,
            final EyuApiCallback callback,
            boolean isPortrait,
            final boolean isDirectLogin) {
        EyuFactory.getInstance().login(context, callback, isPortrait, isDirectLogin);
    }

    /**
     * 提交数据上报
     */
    public static void reportToServer(final Activity context, final String eventName, Map params) {
        Log.i(NetWorkConst.EYUTAG, eventName);
        Log.i(NetWorkConst.EYUTAG, params.toString());
        EyuFactory.getInstance().reportToServer(context, eventName, params);

    }

    //退出方法
    public static void exit(final Activity context, EyuBoolCallback callback) {
        EyuFactory.getInstance().exit(context, callback);
    }

    //注销方法
    public static void logout(Activity context, String uid) {
        EyuFactory.getInstance().logout(context, uid);
    }

    //切换用户
    public static void swithUser(EyuApiCallback callback) {
        EyuFactory.getInstance().swithUser(callback);
    }

    public static void openActivityWeb(final Activity context, String url, boolean isNaviShow) {
        if (System.currentTimeMillis() - firstClickTime < 2000) {
            return;
        }
        firstClickTime = System.currentTimeMillis();
        // The timestamp is updated before the null and empty checks, so a rejected call with no
        // activity or URL still blocks the next call for two seconds.
        if ((context != null) && !TextUtils.isEmpty(url)) {
            // runOnUiThread runs the task on the activity's UI thread, immediately if the caller
            // is already on it, otherwise by posting it.
            context.runOnUiThread(new b(isNaviShow, context, url));
        }
    }

    public static void openPurposeUrl(Activity activity, String url, boolean isCanRefresh) {
        com.solmetor.eyudomesticsdk.b.a_2.open(activity, url, isCanRefresh);
    }

    public static String getUserUid() {
        return SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
    }

    public static void handlePayUI(Activity context, EyuApiCallback callback, String priceString) {
        // The loading indicator is hidden before the dialog is built, so it is gone even if
        // parsing the price below throws.
        EyuTool.hideLoading(context);
        // Double.valueOf throws NumberFormatException for a non-numeric price and
        // NullPointerException for null, in which case the dialog is never shown.
        new d(context)
                .setData(Double.valueOf(priceString), 0.0)
                .haveW(true)
                .haveA(true)
                .haveBalance(false)
                .setListener(new a_2(context, callback))
                .show();
    }

    /**
     * Activity 结果回调
     */
    public static void eyuOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnActivityResult<<===");
        // Uses the static gameActivity instead of taking an activity, so the result is forwarded
        // with whatever activity that field holds.
        EyuFactory.getInstance().onActivityResult(gameActivity, requestCode, resultCode, data);
    }

    //宿主向系统发出销毁activity的命令的时候
    public static void eyuOnDestory(final Activity context) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnDestory<<===");
        EyuFactory.getInstance().onDestroy(context);
    }

    public static void eyuOnCreate(final Activity context) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnCreate<<===");
        EyuFactory.getInstance().onCreate(context);
    }

    public static void eyuOnStop(Activity activity) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnStop<<===");
        EyuFactory.getInstance().onStop(activity);
    }

    public static void eyuOnResume(Activity activity) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnResume<<===");
        EyuFactory.getInstance().onResume(activity);
    }

    public static void eyuOnPause(Activity activity) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuonPause<<===");
        EyuFactory.getInstance().onPause(activity);
    }

    public static void eyuOnRestart(Activity activity) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnRestart<<===");
        EyuFactory.getInstance().onRestart(activity);
    }

    public static void eyuOnIntent(Intent intent) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnIntent<<===");
        // Like eyuOnActivityResult, this forwards the static gameActivity along with the new
        // intent.
        EyuFactory.getInstance().onNewIntent(gameActivity, intent);
    }

    /**
     * 显示悬浮窗口
     */
    public static void showFloatingWindow(Activity mContext) {
        // The window is shown only when EyuHeader.isneedui is true, while hideFloatingWindow hides
        // it without any such check.
        if (EyuHeader.isneedui) {
            EyuTool.showFloatingWindow(mContext);
        }
    }

    /**
     * 隐藏悬浮窗口
     */
    public static void hideFloatingWindow() {
        EyuTool.hideFloatingWindow();
    }

    public static void startWelcome(Activity context) {
        EyuFactory.getInstance().startWelcomeAnim(context);
    }

}
