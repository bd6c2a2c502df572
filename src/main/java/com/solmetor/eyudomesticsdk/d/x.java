/*
 * Sends every SDK server call as a form-encoded POST. Each public network method builds an ordered
 * parameter map with params(); post() encodes it, adds the shared headers and an MD5 sign when a
 * sign key is set, runs the request on a new thread and answers on the main thread. The login
 * calls wrap their callback in saveUser, which writes the answer's uid and token to SPUtils before
 * passing the data on. A loading dialog covers the request when the context is an Activity.
 */
package com.solmetor.eyudomesticsdk.d;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuPurchaseInfo;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * SDK 服务器请求
 */
public class x {

    /**
     * 游客登录
     */
    public static void networkWithCustomer(Activity context, EyuApiCallback callback) {
        // Sends no parameters besides the headers. On success the last login type becomes GUEST
        // and only uid and token are stored.
        post(context, "/user/guest", params(), saveUser("GUEST", null, null, null, callback));
    }

    /**
     * 账号密码登录, 密码为空时用 token 登录
     */
    public static void networkWithAccountLogin(Context context, String account, String passWord,
                                               String token, String type, EyuApiCallback callback) {
        // Stores the account and password given here, with login type ACPW. A null password leaves
        // the stored one unchanged.
        post(context, "/user/login", params("account", account, "password", passWord, "token", token, "type", type),
                saveUser("ACPW", account, passWord, null, callback));
    }

    /**
     * 手机验证码登录, 验证码为空时用 token 登录
     */
    public static void networkWithregLoginByCode(Context context, String account, String code, String token,
                                                 String type, String name, EyuApiCallback callback) {
        // Stores the account and name with login type MOBI. The code itself is never stored.
        post(context, "/user/codeLogin", params("account", account, "code", code, "token", token, "type", type,
                "name", name), saveUser("MOBI", account, null, name, callback));
    }

    /**
     * 活动配置
     */
    public static void networkH5JumpConfig(Context context, Map params, EyuApiCallback callback) {
        post(context, "/activity/config", params, callback);
    }

    /**
     * 事件上报
     */
    public static void networkReport(Context context, String eventName, Map params, EyuApiCallback callback) {
        // Copies the caller's map so adding eventName does not change it. The copy keeps the
        // caller's order, with eventName last unless the map already has that key.
        Map<Object, Object> body = new LinkedHashMap<Object, Object>(params);
        body.put("eventName", eventName);
        post(context, "/report", body, callback);
    }

    /**
     * 下单支付, 回答 orderId 和 paid
     */
    public static void networkPay(Context context, String payCode, EyuPurchaseInfo info, EyuApiCallback callback) {
        // info must not be null. The uid is whatever the last login saved through saveUser.
        post(context, "/pay/order", params("productId", info.productId, "productName", info.productName,
                "price", info.price, "cpOrderId", info.cpOrderId, "payCode", payCode,
                "uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID)), callback);
    }

    /**
     * 按顺序的参数表: key1, value1, key2, value2 ...
     */
    public static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // The condition i + 1 < length drops a trailing key that has no value: params("a","1","b")
        // gives {a=1}. A repeated key keeps its first position and its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * 表单编码, null 值记为空串
     */
    public static String form(Map<?, ?> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                // Keys and values are URL-encoded as UTF-8, so a space becomes + and an & inside a
                // value cannot split a pair. Example: {a=x y, b=null} gives a=x+y&b=.
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * On a login answer stores the login type, uid, token and the given values that are not null,
     * then hands the answer on.
     */
    private static EyuApiCallback saveUser(final String type, final String account, final String passWord,
                                           final String name, final EyuApiCallback callback) {
        return new EyuApiCallback() {
            @Override
            public void onSuccess(String data) {
                // A body that is not JSON gives an empty object, and uid and token are then saved
                // as empty strings.
                JSONObject user = toJson(data);
                SPUtils sp = SPUtils.getInstance();
                // The writes come before callback.onSuccess so the caller can already read the new
                // uid and token.
                sp.put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, type);
                sp.put(NetWorkConst.kEYU_USER_ID, user.optString("uid"));
                sp.put(NetWorkConst.kEYU_USER_TOKEN, user.optString("token"));
                if (account != null) {
                    sp.put(NetWorkConst.kEYU_ACCOUNT, account);
                }
                if (passWord != null) {
                    sp.put(NetWorkConst.kEYU_PASSWORD, passWord);
                }
                if (name != null) {
                    sp.put(NetWorkConst.kEYU_USER_NAME, name);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        };
    }

    /**
     * Never throws: null or malformed text gives an empty JSONObject, so callers can use opt
     * methods without checks.
     */
    public static JSONObject toJson(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * POSTs the form off the UI thread and answers on it: code 0 gives onSuccess(data), any other
     * code or an I/O error onFail(msg).
     */
    private static void post(final Context context, final String path, Map<?, ?> params, final EyuApiCallback callback) {
        final HashMap<String, String> headers = EyuHeader.getPublickHeader(context);
        final String body = form(params);
        // The sign is the MD5 hex of the encoded body followed by the key, so the same bytes can
        // be checked again. With no key set, no sign header is sent.
        if (!TextUtils.isEmpty(NetWorkConst.KSignKey)) {
            headers.put("sign", EncryptUtils.encryptMD5ToString(body + NetWorkConst.KSignKey));
        }
        if (context instanceof Activity) {
            EyuTool.showLoading((Activity) context);
        }
        // Created here so the answer runs on the main thread whichever thread called post.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                JSONObject data = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(NetWorkConst.KBaseURL + path).openConnection();
                    connection.setRequestMethod("POST");
                    // Ten-second connect and read limits. A timeout throws and is handled below as
                    // a failure.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // Codes of 400 and above read the error stream, so a JSON error body still
                    // yields its msg.
                    InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                    // The \\A delimiter makes next() return the whole stream as one token. An
                    // empty body makes next() throw, which counts as a failure.
                    JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    in.close();
                    msg = json.optString("msg");
                    // A missing code defaults to -1, so only an explicit 0 succeeds. A success
                    // without a data object still answers {} rather than failing.
                    if (json.optInt("code", -1) == 0) {
                        data = json.optJSONObject("data");
                        data = (data == null) ? new JSONObject() : data;
                    }
                } catch (Exception e) {
                    EyuLog.e(e);
                    // On an exception the message is the exception text and data stays null, so
                    // the callback gets onFail.
                    msg = e.toString();
                }
                final String failMsg = msg;
                final JSONObject result = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is hidden before the callback, so a callback that starts
                        // another request can show a new one.
                        EyuTool.hideLoading(context);
                        if (result != null) {
                            callback.onSuccess(result.toString());
                        } else {
                            callback.onFail(failMsg);
                        }
                    }
                });
            }
        }).start();
    }
}
