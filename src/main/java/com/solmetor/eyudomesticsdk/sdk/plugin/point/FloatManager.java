/*
 * Shows and removes at most one floating view. getInstance creates the manager lazily with
 * double-checked locking. init builds a FloatView on first use and shows it. onDestory hides,
 * destroys and drops the view, so the next init builds a new one. Exceptions from both are
 * swallowed.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.point;

import android.app.Activity;

public class FloatManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static FloatManager instance;
    public FloatView floatView;

    public static FloatManager getInstance() {
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示浮标
     *
     * @param activity
     */
    public synchronized void init(Activity activity) {

        try {

            // Later init calls reuse the view built with the first activity, even when given a
            // different activity.
            if (floatView == null) {
                floatView = new FloatView(activity);
            }
            floatView.show();

        } catch (Exception e) {
        }
    }

    /**
     * 销毁浮标
     */
    public synchronized void onDestory() {

        try {
            if (floatView != null) {
                floatView.hide();
                floatView.destroy();
                floatView = null;
            }
        } catch (Exception e) {
        }
    }
}
