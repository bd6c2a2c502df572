/*
 * Shared Robolectric setup for the SDK tests. Before each test it resets the static SDK state that
 * tests change, starts an SdkServer on a free port and points NetWorkConst.KBaseURL at it, creates
 * a plain activity as the game and runs an unsigned init; after each test it stops the server.
 * Answers can arrive off the test thread, so await alternately sleeps and idles the main looper
 * until the callback has fired.
 */
package com.solmetor.eyudomesticsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.stub.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the server stand-in and a plain game activity, and resets the SDK's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected Activity game;

    /** Records what a callback answers. */
    public static class Answer implements EyuApiCallback {
        /**
         * volatile, so a write made on another thread is seen by the test thread polling in await.
         */
        public volatile String success, fail;

        public void onSuccess(String data) {
            success = data;
        }

        public void onFail(String msg) {
            fail = msg;
        }

        boolean done() {
            // True once either side has answered; a callback that never answers makes await run
            // its full wait.
            return success != null || fail != null;
        }
    }

    @Before
    public void startSdk() throws Exception {
        // SPUtils needs the application from Utils.init; clear then drops saved logins and ids
        // from earlier tests.
        Utils.init((Application) RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        // Statics outlive a test in the same JVM, so each one that a test might set is put back
        // here.
        NetWorkConst.KSignKey = null;
        EyuHeader.oaid = null;
        EyuHeader.isneedui = false;
        EyuHeader.eyuPurchaseInfo = null;
        SolmeTorApi.firstClickTime = 0;
        // Port 0 lets the server take any free port; url() gives the one it took.
        server = new SdkServer(0, signKey());
        NetWorkConst.KBaseURL = server.url();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Init runs after KBaseURL is set, so its requests go to this server.
        SolmeTorApi.init(game, new Answer(), "1001", "game-key", "channel-7");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String signKey() {
        // Subclasses return a key to have the server built with it.
        return null;
    }

    /** Runs the main looper until the request's answer has arrived. */
    public static Answer await(Answer answer) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s; on timeout the answer comes back unanswered
        // and the caller's assertion fails.
        for (int i = 0; i < 1000 && !answer.done(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }
}
