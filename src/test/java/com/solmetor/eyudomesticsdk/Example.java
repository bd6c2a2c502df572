package com.solmetor.eyudomesticsdk;

import android.app.Activity;

import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.stub.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, run under Robolectric: a plain Activity as the game, the SDK server stand-in
 * on a free port, then init and a direct login. Start it with
 * mvn -B -ntp test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer(0, "demo-app-key");
        NetWorkConst.KBaseURL = server.url();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        SdkTestBase.Answer init = new SdkTestBase.Answer();
        SolmeTorApi.init(game, init, "1001", "demo-game-key", "demo-app-key", "demo-channel");
        System.out.println("init answered: " + SdkTestBase.await(init).success);

        SdkTestBase.Answer login = new SdkTestBase.Answer();
        SolmeTorApi.login(game, login, true, true);
        SdkTestBase.await(login);
        System.out.println("login answered: " + (login.success != null ? login.success : "failed: " + login.fail));
        System.out.println("guest uid: " + SolmeTorApi.getUserUid());
        server.stop();
    }
}
