/*
 * Shared constants: the log tag, the SPUtils preference keys the SDK reads and writes, and the
 * mutable server settings.
 */
package com.solmetor.eyudomesticsdk.requests;

public class NetWorkConst {
    public static final String EYUTAG = "EyuSdk";

    // SharedPreferences keys
    public static final String kEYU_REALIMEI = "kEYU_REALIMEI";
    public static final String KSharedPreferences_REAL_GPID = "KSharedPreferences_REAL_GPID";
    public static final String KSharedPreferences_LASTLOGINTYPE = "KSharedPreferences_LASTLOGINTYPE";
    public static final String kEYU_ACCOUNT = "kEYU_ACCOUNT";
    public static final String kEYU_PASSWORD = "kEYU_PASSWORD";
    public static final String kEYU_USER_TOKEN = "kEYU_USER_TOKEN";
    public static final String kEYU_USER_ID = "kEYU_USER_ID";
    public static final String kEYU_USER_NAME = "kEYU_USER_NAME";
    public static final String kEYU_UUID = "kEYU_UUID";

    public static String K_AF_KEY;
    // 签名 key, init 时传入
    public static String KSignKey;

    // SDK 服务器地址
    public static String KBaseURL = "http://127.0.0.1:8080";
    /**
     * KProtocolURL and KPrivacyURL are built once, when the class loads, so a later change to
     * KBaseURL does not update them. An empty KSignKey makes x.post send no sign header.
     */
    public static String KProtocolURL = KBaseURL + "/protocol.html";
    public static String KPrivacyURL = KBaseURL + "/privacy.html";
}
