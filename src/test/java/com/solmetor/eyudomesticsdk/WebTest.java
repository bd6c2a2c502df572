/*
 * Tests of the web pages the SDK opens. Each SolmeTorApi call starts EyuWebActivity with an
 * intent, and the test launches that intent itself to check the URL the WebView loaded and which
 * bar views show. View ids are looked up by name through ResourceUtil. Openers use the same
 * firstClickTime throttle as Pay, so it is reset between quick opens in one test, and an empty URL
 * starts nothing.
 */
package com.solmetor.eyudomesticsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.activity.EyuWebActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebTest extends SdkTestBase {

    @Test
    public void activityWebLoadsUrlWithBarPerNavi() {
        // With the third argument false the bar is GONE; with true it shows, with refresh and
        // close.
        SolmeTorApi.openActivityWeb(game, "http://127.0.0.1/event", false);
        EyuWebActivity screen = screen(shadowOf(game).getNextStartedActivity());
        assertEquals("http://127.0.0.1/event", shadowOf(webView(screen)).getLastLoadedUrl());
        assertEquals(View.GONE, view(screen, "eyu_web_bar").getVisibility());

        // Reset so the second open in this test is not dropped by the click throttle.
        SolmeTorApi.firstClickTime = 0;
        SolmeTorApi.openActivityWeb(game, "http://127.0.0.1/event", true);
        screen = screen(shadowOf(game).getNextStartedActivity());
        assertEquals(View.VISIBLE, view(screen, "eyu_web_bar").getVisibility());
        // Refresh reloads the WebView once; close finishes the screen.
        view(screen, "eyu_web_refresh").performClick();
        assertEquals(1, shadowOf(webView(screen)).getReloadInvocations());
        view(screen, "eyu_web_close").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void faqAndCustomPagesBuildTheirUrl() {
        // The params follow type and the init gameId in the order area, role, uid, ext1,
        // hiddenManual.
        SolmeTorApi.openFAQPage(game, "S1", "hero", "u9", "12.5", true);
        assertEquals(NetWorkConst.KBaseURL
                        + "/faq?type=faq&gameId=1001&area=S1&role=hero&uid=u9&ext1=12.5&hiddenManual=true",
                loadedUrl(shadowOf(game).getNextStartedActivity()));

        Application app = RuntimeEnvironment.getApplication();
        // Opened from the Application, which has no task, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK; the values are URL-encoded, with a space as +, & as %26 and
        // non-ASCII as UTF-8 percent escapes.
        SolmeTorApi.openCustomPage(app, "S 2", "勇者", "u9", "x&y", false);
        Intent custom = shadowOf(app).getNextStartedActivity();
        assertTrue((custom.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(NetWorkConst.KBaseURL + "/faq?type=custom&gameId=1001&area=S+2&role=%E5%8B%87%E8%80%85"
                + "&uid=u9&ext1=x%26y&hiddenManual=false", loadedUrl(custom));
    }

    @Test
    public void purposeUrlAndUserCentre() {
        SolmeTorApi.openPurposeUrl(game, "http://127.0.0.1/page", false);
        EyuWebActivity screen = screen(shadowOf(game).getNextStartedActivity());
        // openPurposeUrl with false hides the refresh button.
        assertEquals(View.GONE, view(screen, "eyu_web_refresh").getVisibility());

        // The user page appends the uid and token saved in SPUtils, so they are stored first.
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, "guest-1");
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, "tok-1");
        SolmeTorApi.openEyuWebviewPage(game);
        screen = screen(shadowOf(game).getNextStartedActivity());
        assertEquals(NetWorkConst.KBaseURL + "/h5/user?gameId=1001&uid=guest-1&token=tok-1",
                shadowOf(webView(screen)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(screen, "eyu_web_refresh").getVisibility());

        // Neither opener starts an activity for an empty URL; the reset in between shows it is the
        // empty URL, not the throttle, that stops the second.
        SolmeTorApi.openPurposeUrl(game, "", true);
        SolmeTorApi.firstClickTime = 0;
        SolmeTorApi.openActivityWeb(game, "", true);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    private static EyuWebActivity screen(Intent intent) {
        // setup runs create through resume, so the WebView has been given its URL by the time it
        // returns.
        return Robolectric.buildActivity(EyuWebActivity.class, intent).setup().get();
    }

    private static String loadedUrl(Intent intent) {
        return shadowOf(webView(screen(intent))).getLastLoadedUrl();
    }

    private static View view(EyuWebActivity screen, String name) {
        return screen.findViewById(ResourceUtil.getId(screen, name));
    }

    private static WebView webView(EyuWebActivity screen) {
        return (WebView) view(screen, "eyu_web_view");
    }
}
