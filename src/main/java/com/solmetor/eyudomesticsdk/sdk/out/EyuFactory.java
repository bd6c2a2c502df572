/*
 * Public entry object of the SDK, kept as a single lazily created instance. init stores the game
 * ids and asks for permissions. When PermissionActivity reports back, it saves the IMEI if
 * phone-state access was granted, starts an OAID lookup, marks the SDK as initialised and reports
 * success. The lifecycle hooks keep SolmeTorApi.gameActivity pointed at the current activity,
 * which swithUser uses, and show or hide the floating view along with it.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuPurchaseInfo;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.d.x;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.DeviceID;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IDeviceId;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IOAIDGetter;
import com.solmetor.eyudomesticsdk.sdk.plugin.point.FloatManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.point.FloatView;
import com.solmetor.eyudomesticsdk.sdk.rhplugin.activity.PermissionActivity;

import java.util.Map;

public class EyuFactory {
    /**
     * Created on the first getInstance call; synchronized so two threads cannot each create one.
     */
    private static EyuFactory instance;
    /**
     * Kept from the last login so swithUser can log in again with the same orientation.
     */
    private boolean isPortrait;

    public static synchronized EyuFactory getInstance() {
        if (instance == null) {
            instance = new EyuFactory();
        }
        return instance;
    }

    public void init(final Activity activity, final EyuApiCallback callback, String gameId, String gameKey, String channelId) {
        // Must run before any SPUtils call so the utilcode library has the application context.
        Utils.init(activity.getApplication());
        SolmeTorApi.gameActivity = activity;
        EyuHeader.gameId = gameId;
        EyuHeader.gameCode = gameKey;
        EyuHeader.subId = channelId;
        PermissionActivity.requestPermission(activity, new PermissionActivity.RequestCallback() {
            @Override
            public void onRequestCallback() {
                // Checked here because the user may have denied phone-state access, in which case
                // saveImei is skipped.
                if (activity.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    saveImei(activity);
                }
                IDeviceId deviceId = DeviceID.with(activity);
                // A null or unsupported device skips the lookup. The lookup runs asynchronously
                // and the success callback below does not wait for it, so EyuHeader.oaid may still
                // be unset when init reports success.
                if (deviceId != null && deviceId.supportOAID()) {
                    deviceId.doGet(new IOAIDGetter() {
                        @Override
                        public void onOAIDGetComplete(String oaid) {
                            EyuHeader.oaid = oaid;
                        }
                    });
                }
                EyuHeader.isInitStatus = true;
                callback.onSuccess("init success");
            }
        });
    }

    public void onPermissionResponsee(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The bounds on both arrays guard against lengths that differ. A granted READ_PHONE_STATE
        // saves the IMEI.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                saveImei(activity);
            }
        }
    }

    private void saveImei(Context context) {
        // getDeviceId can throw a SecurityException when access is refused. The exception is
        // logged and nothing is saved.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            // A null IMEI leaves any value saved earlier in place.
            if (imei != null) {
                SPUtils.getInstance().put(NetWorkConst.kEYU_REALIMEI, imei);
            }
        } catch (Exception e) {
            EyuLog.e(e);
        }
    }

    public void login(Activity activity, EyuApiCallback callback, boolean isPortrait, boolean isDirectLogin) {
        // The callback, mode and orientation are stored first so swithUser can repeat the same
        // login.
        SolmeTorApi.loginApiCallback = callback;
        EyuHeader.isDirectLogin = isDirectLogin;
        this.isPortrait = isPortrait;
        if (isDirectLogin) {
            // 直接登录
            SolmeTorApi.customerLogin(activity, callback);
        } else {
            SolmeTorApi.inSideLogin(activity, callback);
        }
    }

    /**
     * Removes only the uid, token and last login type. The saved account, password and name
     * remain.
     */
    public void logout(Activity activity, String uid) {
        SPUtils.getInstance().remove(NetWorkConst.kEYU_USER_ID);
        SPUtils.getInstance().remove(NetWorkConst.kEYU_USER_TOKEN);
        SPUtils.getInstance().remove(NetWorkConst.KSharedPreferences_LASTLOGINTYPE);
        EyuTool.hideFloatingWindow();
    }

    public void swithUser(EyuApiCallback callback) {
        // Logs out and then logs in with the stored mode and orientation, using gameActivity
        // rather than an activity passed in.
        logout(SolmeTorApi.gameActivity, SolmeTorApi.getUserUid());
        login(SolmeTorApi.gameActivity, callback, isPortrait, EyuHeader.isDirectLogin);
    }

    public void Pay(Activity activity, EyuApiCallback callback) {
        EyuPurchaseInfo info = EyuHeader.eyuPurchaseInfo;
        // Pay needs EyuHeader.eyuPurchaseInfo set beforehand. Without it the callback fails at
        // once and no UI opens.
        if (info == null) {
            callback.onFail("支付信息为空");
            return;
        }
        SolmeTorApi.handlePayUI(activity, callback, info.price);
    }

    public void reportToServer(Activity activity, final String eventName, Map params) {
        // The outcome is only logged and never passed to the game.
        x.networkReport(activity, eventName, params, new EyuApiCallback() {
            @Override
            public void onSuccess(String data) {
                EyuLog.i("report " + eventName + " done");
            }

            @Override
            public void onFail(String msg) {
                EyuLog.i("report " + eventName + " failed: " + msg);
            }
        });
    }

    public void exit(Activity activity, final EyuBoolCallback callback) {
        // Not cancelable, so the back key cannot close it without a result; each button reports
        // true or false.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗?")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                    }
                })
                .show();
    }

    /**
     * The hooks from here to onActivityResult only record the activity as gameActivity.
     */
    public void onCreate(Activity activity) {
        keep(activity);
    }

    public void onRestart(Activity activity) {
        keep(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        keep(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        keep(activity);
    }

    public void onResume(Activity activity) {
        keep(activity);
        // Resume shows the floating view again if FloatManager holds one; pause and stop hide it.
        FloatView floatView = FloatManager.getInstance().floatView;
        if (floatView != null) {
            floatView.show();
        }
    }

    public void onPause(Activity activity) {
        hideFloatView();
    }

    public void onStop(Activity activity) {
        hideFloatView();
    }

    public void onDestroy(Activity activity) {
        // Destroy releases the floating window and dismisses any loading dialog still held.
        FloatManager.getInstance().onDestory();
        EyuTool.hideLoading(activity);
    }

    private void keep(Activity activity) {
        // Null is ignored, so a stray call cannot clear the stored activity.
        if (activity != null) {
            SolmeTorApi.gameActivity = activity;
        }
    }

    private void hideFloatView() {
        FloatView floatView = FloatManager.getInstance().floatView;
        if (floatView != null) {
            floatView.hide();
        }
    }

    /**
     * 欢迎页: 全屏占位视图, 约两秒后淡出并移除
     */
    public void startWelcomeAnim(Activity activity) {
        // Example timing: the view shows at once, starts fading after 1500 ms, and is fully
        // transparent and removed 500 ms later.
        final TextView welcome = new TextView(activity);
        welcome.setText("EYU GAME");
        welcome.setTextColor(Color.WHITE);
        welcome.setTextSize(32);
        welcome.setGravity(Gravity.CENTER);
        welcome.setBackgroundColor(Color.rgb(21, 101, 192));
        // Clickable so touches during the splash do not reach the game views underneath.
        welcome.setClickable(true);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Added directly to the window's decor view so it covers the whole screen above the game's
        // layout.
        decor.addView(welcome, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        welcome.postDelayed(new Runnable() {
            @Override
            public void run() {
                welcome.animate().alpha(0f).setDuration(500).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(welcome);
                    }
                });
            }
        }, 1500);
    }
}
