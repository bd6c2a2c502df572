/*
 * Runnable that opens EyuWebActivity at a fixed URL with refresh allowed and the top bar shown or
 * hidden by isNaviShow. It can be posted to a handler or to the UI thread.
 */
package com.solmetor.eyudomesticsdk.a;

import android.app.Activity;

import com.solmetor.eyudomesticsdk.activity.EyuWebActivity;

/**
 * 打开网页, isNaviShow 决定是否显示顶部栏
 */
public class b implements Runnable {
    private final boolean isNaviShow;
    private final Activity activity;
    private final String url;

    public b(boolean isNaviShow, Activity activity, String url) {
        this.isNaviShow = isNaviShow;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        EyuWebActivity.start(activity, url, isNaviShow, true);
    }
}
