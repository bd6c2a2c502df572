/*
 * Opens SDK web pages. open() shows any non-empty URL with the top bar on, and openFAQPage builds
 * the help page URL from the game id and the caller's role data.
 */
package com.solmetor.eyudomesticsdk.b;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.EyuWebActivity;
import com.solmetor.eyudomesticsdk.d.x;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;


public class a_2 {

    public static void open(Activity activity, String url, boolean isCanRefresh) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        EyuWebActivity.start(activity, url, true, isCanRefresh);
    }

    /**
     * 客服页面, type 为 "faq" 或 "custom"
     */
    public static void openFAQPage(Context context, String area, String role, String uid, String ext1,
                                   boolean isHiddenManual, String type) {
        // Example: type faq, area s1 and isHiddenManual false give
        // type=faq&gameId=…&area=s1&…&hiddenManual=false. Null role fields become empty values.
        String query = x.form(x.params("type", type, "gameId", EyuHeader.gameId, "area", area, "role", role,
                "uid", uid, "ext1", ext1, "hiddenManual", String.valueOf(isHiddenManual)));
        EyuWebActivity.start(context, NetWorkConst.KBaseURL + "/faq?" + query, true, true);
    }
}
