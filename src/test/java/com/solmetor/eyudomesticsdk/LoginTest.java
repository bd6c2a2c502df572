/*
 * Login flow tests against the local SdkServer: account, code and guest logins, replay of the last
 * login way when a login is not direct, a failure message, logout and user switch, plus an
 * activity config request and an event report. server.last maps each path the server saw to its
 * request, and the tests read it to learn which endpoint a call reached and with which params.
 * Account and code logins are sent through x's network methods directly, without any UI.
 */
package com.solmetor.eyudomesticsdk;

import static org.junit.Assert.*;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.d.x;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.stub.SdkServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;

public class LoginTest extends SdkTestBase {

    @Test
    public void nonDirectLoginReplaysStoredWay() throws Exception {
        // With no stored login, a non-direct login falls back to the guest endpoint.
        assertEquals("/user/guest", replay());   // nothing stored yet

        accountLogin("alice", "secret");
        // The replay calls /user/login again with the password "secret", so the account login kept
        // the credentials.
        assertEquals("/user/login", replay());
        assertEquals("secret", server.last.get("/user/login").params.get("password"));
        assertEquals("acpw-alice", SolmeTorApi.getUserUid());

        Answer code = new Answer();
        // A code login with code "1234" and name "Bob"; on replay the code is sent empty while the
        // name is kept.
        x.networkWithregLoginByCode(game, "13800000000", "1234", "", "2", "Bob", code);
        assertNotNull(await(code).success);
        assertEquals("/user/codeLogin", replay());
        SdkServer.Request replayed = server.last.get("/user/codeLogin");
        assertEquals("", replayed.params.get("code"));
        assertEquals("Bob", replayed.params.get("name"));
        // The uid now follows the code login, not the earlier account login, so the most recent
        // login is the one replayed.
        assertEquals("mobi-13800000000", SolmeTorApi.getUserUid());
    }

    @Test
    public void emptyPasswordFailsWithServerMessage() throws Exception {
        Answer answer = accountLogin("alice", "");
        // The failure text reaches onFail as is, and no uid is left behind.
        assertEquals("密码不能为空", answer.fail);
        assertEquals("", SolmeTorApi.getUserUid());
    }

    @Test
    public void directLoginThenLogoutAndSwitchUser() throws Exception {
        // A direct login as guest; the server's uid is "guest-" plus the device UUID, and GUEST is
        // saved as the last login type.
        String uid = new JSONObject(login(true).success).getString("uid");
        assertEquals("guest-" + EyuTool.getUUID(game), uid);
        assertEquals(uid, SolmeTorApi.getUserUid());
        assertEquals("GUEST", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE));
        // logout clears the current uid, yet swithUser afterwards answers the same uid, so what
        // logout leaves in storage is enough to log back in.
        SolmeTorApi.logout(game, uid);
        assertEquals("", SolmeTorApi.getUserUid());

        Answer switched = new Answer();
        SolmeTorApi.swithUser(switched);
        assertEquals(uid, new JSONObject(await(switched).success).getString("uid"));
        assertEquals(uid, SolmeTorApi.getUserUid());
    }

    @Test
    public void activityConfigAnswersUrlFromParams() throws Exception {
        Answer answer = new Answer();
        // The answered url is the base URL, then the init gameId, then the given params in that
        // order.
        SolmeTorApi.getActivityConfig(game, new HashMap<>(Collections.singletonMap("activityId", "42")), answer);
        assertEquals(server.url() + "/activity?gameId=1001&activityId=42",
                new JSONObject(await(answer).success).getString("url"));
    }

    @Test
    public void reportCarriesPublicHeaders() throws Exception {
        SolmeTorApi.reportToServer(game, "level_up", Collections.singletonMap("level", "3"));
        SdkServer.Request report = null;
        // reportToServer takes no callback, so the test polls server.last every 10 ms for up to
        // 500 tries, about 5 s, until /report appears.
        for (int i = 0; i < 500 && report == null; i++, Thread.sleep(10)) {
            report = server.last.get("/report");
        }
        assertEquals("level_up", report.params.get("eventName"));
        assertEquals("3", report.params.get("level"));
        // The headers carry the init values, the device UUID and the SDK version; SdkTestBase sets
        // no sign key, so no sign header is sent.
        assertEquals("1001", report.headers.getFirst("gameId"));
        assertEquals("game-key", report.headers.getFirst("gameCode"));
        assertEquals("channel-7", report.headers.getFirst("subId"));
        assertEquals(EyuTool.getUUID(game), report.headers.getFirst("uuid"));
        assertEquals("1.0.0", report.headers.getFirst("sdkVersion"));
        assertNull(report.headers.getFirst("sign"));
    }

    private Answer login(boolean direct) throws Exception {
        Answer answer = new Answer();
        // Only the last flag, direct, changes between callers here.
        SolmeTorApi.login(game, answer, true, direct);
        return await(answer);
    }

    private Answer accountLogin(String account, String password) throws Exception {
        Answer answer = new Answer();
        x.networkWithAccountLogin(game, account, password, "", "1", answer);
        return await(answer);
    }

    /** A non-direct login; answers the path it reached. */
    private String replay() throws Exception {
        // Clearing first makes the single remaining key the endpoint this login hit, as long as
        // the login makes one request.
        server.last.clear();
        assertNotNull(login(false).success);
        return server.last.keySet().iterator().next();
    }
}
