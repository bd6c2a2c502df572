/*
 * Builds a clickable text label in code and attaches it to the activity's window decor view, at
 * the left edge and vertically centred, so it floats over the content. A click opens the user page
 * through SolmeTorApi.openEyuWebviewPage. show attaches the label on first use and afterwards only
 * makes it visible, hide keeps it attached but GONE, and destroy detaches it; a show after destroy
 * attaches it again.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.point;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.SolmeTorApi;

/**
 * 浮标: 加在 activity 的 decor view 上, 点击打开用户中心
 */
public class FloatView {
    private final Activity activity;
    private final TextView view;

    public FloatView(final Activity activity) {
        this.activity = activity;
        view = new TextView(activity);
        view.setText("用户中心");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(230, 81, 0));
        // These padding values are raw pixels, not dp.
        view.setPadding(16, 12, 16, 12);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolmeTorApi.openEyuWebviewPage(activity);
            }
        });
    }

    public void show() {
        // The parent check keeps repeated show calls from adding the same view twice, which
        // Android rejects because a view can have only one parent.
        if (view.getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.START | Gravity.CENTER_VERTICAL));
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void destroy() {
        // Removing through the current parent works whichever container holds the view; the null
        // check turns a second destroy into a no-op.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
