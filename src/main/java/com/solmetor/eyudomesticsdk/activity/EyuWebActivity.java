/*
 * Full-screen web page for the SDK. start() packs the URL and two flags into the intent; onCreate
 * reads them back to show or hide the top bar and the refresh button, then loads the URL in a
 * JavaScript-enabled WebView. Views are found by name through ResourceUtil, so the host must ship
 * layout eyu_activity_web with the four ids used here.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK 网页: 顶部栏(关闭, 刷新)和 WebView
 */
public class EyuWebActivity extends BaseSupportActivity {
    public static void start(Context context, String url, boolean isNaviShow, boolean isCanRefresh) {
        Intent intent = new Intent(context, EyuWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isNaviShow", isNaviShow);
        intent.putExtra("isCanRefresh", isCanRefresh);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // system throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "eyu_activity_web"));
        Intent intent = getIntent();
        final WebView webView = (WebView) findViewById(ResourceUtil.getId(this, "eyu_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Both flags default to true when they are missing from the intent.
        findViewById(ResourceUtil.getId(this, "eyu_web_bar"))
                .setVisibility(intent.getBooleanExtra("isNaviShow", true) ? View.VISIBLE : View.GONE);
        View refresh = findViewById(ResourceUtil.getId(this, "eyu_web_refresh"));
        refresh.setVisibility(intent.getBooleanExtra("isCanRefresh", true) ? View.VISIBLE : View.GONE);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        findViewById(ResourceUtil.getId(this, "eyu_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.loadUrl(intent.getStringExtra("url"));
    }
}
