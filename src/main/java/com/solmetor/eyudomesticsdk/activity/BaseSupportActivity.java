package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;

/**
 * SDK 页面基类
 */
public class BaseSupportActivity extends Activity {
}
