/*
 * Asks for READ_PHONE_STATE through a short-lived activity and then runs a callback.
 * requestPermission stores the callback in a static field. On API 23 to 28 it starts this activity
 * in a new task; on other versions it runs the callback at once. onCreate requests any denied
 * permission, or goes straight through onActivityResult when none is denied. Either path runs the
 * callback once and finishes, and finish clears the static callback.
 */
package com.solmetor.eyudomesticsdk.sdk.rhplugin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solmetor.eyudomesticsdk.activity.BaseSupportActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

import java.util.ArrayList;

public class PermissionActivity extends BaseSupportActivity {
    public static final String[] PERMISSIONS = {
            // 读取手机信息
            Manifest.permission.READ_PHONE_STATE,
    };

    public interface RequestCallback {
        public void onRequestCallback();
    }

    public static void requestPermission(Context context,
                                         RequestCallback callback) {
        // The field is static so the started activity can reach it; a second request before the
        // first finishes replaces it.
        PermissionActivity.callback = callback;
        // 手机版本在6.0到9.0之间需要判断权限
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 28) {
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra(KEY_INPUT_OPERATION, KEY_INPUT_OPERATION_PERMISSION);
            // NEW_TASK lets the activity start when context is not itself an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            if (callback != null) {
                callback.onRequestCallback();
            }
        }
    }

    private final static String KEY_INPUT_OPERATION = "KEY_INPUT_OPERATION";
    private final static int KEY_INPUT_OPERATION_PERMISSION = 1;

    public static RequestCallback callback = null;

    public final ArrayList<String> getDeniedPermissions(Activity activity, String[] params) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (String param : params) {
            // checkSelfPermission exists from API 23, which matches the lower bound in
            // requestPermission.
            int check = activity.checkSelfPermission(param);
            if (check != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(param);
            }
        }
        return deniedPermissions;
    }

    @Override
    public void finish() {
        // Clearing here stops a finished activity from reporting again and drops the reference to
        // the caller's callback.
        callback = null;
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra(KEY_INPUT_OPERATION, 0) == KEY_INPUT_OPERATION_PERMISSION) {
            // A null callback means there is no one to report to, for example after finish cleared
            // it, so the activity just closes.
            if (callback == null) {
                finish();
                return;
            }
            ArrayList<String> permissions = getDeniedPermissions(this, PERMISSIONS);
            if (!permissions.isEmpty()) {
                String[] permissionArray = new String[permissions.size()];
                requestPermissions(permissions.toArray(permissionArray), 1);
            } else {
                // When nothing is denied, this calls the result handler directly to reuse its
                // callback-and-finish path.
                onActivityResult(0,0, new Intent());
            }
        }
        setContentView(ResourceUtil.getLayoutId(this, "eyu_activity_auth_tip"));
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getDeniedPermissions(this, permissions);
        // The callback runs whatever the user chose; it is not told whether the permission was
        // granted.
        if (callback != null) {
            callback.onRequestCallback();
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null) {
            callback.onRequestCallback();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming Back keeps the user from leaving before the request is answered and the
            // callback has run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
