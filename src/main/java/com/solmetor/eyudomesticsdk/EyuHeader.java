/*
 * Holds process-wide SDK state in static fields and builds the common request header map from it.
 * getPublickHeader first checks gameCode and gameId. It then fills the map from those statics,
 * stored preferences, device and network queries and string resources, putting empty strings in
 * place of most nulls. It also writes back into some statics: platform is filled from resources
 * once, ext1 to ext3 are turned from null into empty strings, and pid and cid are reloaded from
 * resources on every call.
 */
package com.solmetor.eyudomesticsdk;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuPurchaseInfo;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class EyuHeader {
    public static EyuPurchaseInfo eyuPurchaseInfo;
    public static String liaPayCode;
    public static String wechatPayCode;
    public static String platform;
    public static String gameCode;
    public static String gameId;
    /**
     * Volatile so a value set on another thread is visible to the next header build, which reads
     * it once per call.
     */
    public static volatile String oaid;//唯一标识
    public static String ReportPlatform = "";//上报平台
    public static boolean indulgeStatus;
    public static String ext1;//自定义参数
    public static String ext2;//自定义参数
    public static String ext3;//自定义参数
    public static String cid;//渠道投放来源用户id
    public static String scid;//渠道投放分组id
    public static String subId;
    public static String regTime = "";//注册时间戳
    public static String pid;//广告平台投放id【如 TOUTIAO google】
    public static volatile boolean isInitStatus;
    public static volatile boolean isDirectLogin;
    public static boolean LoginBindStatus;
    public static boolean isneedui; // 是否需要ui
    public static boolean isForceRealName; // 是否需要强制实名

    public static HashMap<String, String> getPublickHeader(Context context) {
        HashMap<String, String> headers = new HashMap<String, String>();
        // Resolved from the resource only while null and then kept in the static, so a platform
        // assigned beforehand takes precedence.
        if (platform == null) {
            platform = context.getString(ResourceUtil.getStringId(context, "platform"));
        }
        // A null or empty gameCode or gameId ends the whole process with exit status 0 instead of
        // throwing, so both must be assigned before any header is built.
        if (gameCode == null || gameCode.equals("")) {
            Logger.e("gameCode不可为空,已经手动断掉进程");
            System.exit(0);
        }
        if (gameId == null || gameId.equals("")) {
            Logger.e("gameId不可为空,已经手动断掉进程");
            System.exit(0);
        }
        headers.put("platform", platform);
        headers.put("gameCode", gameCode);
        headers.put("gameId", gameId);
        headers.put("idfa", "");

        String imei = SPUtils.getInstance().getString(NetWorkConst.kEYU_REALIMEI);
        imei = (imei == null) ? "" : imei;
        headers.put("imei", imei);

        headers.put("oaid", (oaid == null) ? "" : oaid);

        String androidId = DeviceUtils.getAndroidID();
        androidId = (androidId == null) ? "" : androidId;
        headers.put("androidId", androidId);
        headers.put("uuid", EyuTool.getUUID(context));
        headers.put("country", EyuTool.getCountry(context));
        headers.put("langugae", EyuTool.getSystemLanguage());
        headers.put("appsFlyDevId", EyuTool.getUUID(context));
        headers.put("mac", EyuTool.eyuMacAddress(context));
        headers.put("gpId", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_REAL_GPID));
        headers.put("netType", NetworkUtils.getNetworkType().toString());
        headers.put("osVersion", DeviceUtils.getSDKVersionName());
        headers.put("sdkVersion", context.getString(ResourceUtil.getStringId(context, "sdk_version")));
        headers.put("packageVersion", AppUtils.getAppVersionName());
        headers.put("phoneModel", DeviceUtils.getModel());
        headers.put("timeStamp", EyuTool.getTimeStame());
        headers.put("device", "2");

        //自定义参数
        ext1 = (ext1 == null) ? "" : ext1;
        headers.put("ext1", ext1);
        ext2 = (ext2 == null) ? "" : ext2;
        headers.put("ext2", ext2);
        ext3 = (ext3 == null) ? "" : ext3;
        headers.put("ext3", ext3);
        // This cid entry is replaced a few lines below by the value read from the EYU_CID
        // resource, which also overwrites the static cid.
        headers.put("cid", (cid == null) ? "" : cid);
        headers.put("scid", (scid == null) ? "" : scid);
        headers.put("subId", (subId == null) ? "" : subId);
        // pid and cid are reassigned from string resources on each call, so values stored in these
        // statics elsewhere do not survive a header build.
        pid = context.getString(ResourceUtil.getStringId(context, "EYU_PID"));
        headers.put("pid", (pid == null) ? "" : pid);//归因字段
        cid = context.getString(ResourceUtil.getStringId(context, "EYU_CID"));
        headers.put("cid", (cid == null) ? "" : cid);//归因字段
        String appId = context.getString(ResourceUtil.getStringId(context, "EYU_TOUTIAO_APPID"));
        appId = (appId == null) ? "" : appId;
        headers.put("toutiaoAppId", appId);//头条字段
        //新归因
        String serial = Build.SERIAL;
        headers.put("build_serial", (serial == null) ? "" : serial);
        String openudid = DeviceUtils.getAndroidID();
        headers.put("openudid", (openudid == null) ? "" : openudid);
        String userAgent = EyuTool.getUserAgent(context);
        headers.put("toutiaoUA", (userAgent == null) ? "" : userAgent);
        String eyuChannel = "";
        String eyuChannelVersion = "";
        // Both values start empty. If getChannel fails, the channel stays empty; if only
        // getVersion fails, the channel keeps what getChannel returned.
        try {
            eyuChannel = HumeSDK.getChannel(context);
            eyuChannelVersion = HumeSDK.getVersion();
        } catch (Exception e) {
            // HumeSDK 不可用时版本留空
            eyuChannelVersion = "";
        } catch (NoClassDefFoundError n) {
            eyuChannelVersion = "";
        }
        headers.put("toutiao_channel", (eyuChannel == null) ? "" : eyuChannel);
        headers.put("toutiao_channel_version", (eyuChannelVersion == null) ? "" : eyuChannelVersion);
        return headers;
    }
}
