/*
 * Robolectric tests of SDK start-up: init with a signing key, the permission screen and its
 * one-shot callback, saving the phone id once the permission is granted, the OAID sources chosen
 * by manufacturer, and the init service's binder contract. Each test starts after SdkTestBase has
 * already run an unsigned init against a local SdkServer. Overriding signKey builds that server
 * with "app-key", and the first test shows that a request signed with any other key gets "sign
 * error". Device and package state is planted through Robolectric shadows before the SDK code
 * reads it.
 */
package com.solmetor.eyudomesticsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solmetor.android.init.IEyuSdkInitService;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.DeviceID;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IDeviceId;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl.OppoDeviceIdImpl;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl.VivoDeviceIdImpl;
import com.solmetor.eyudomesticsdk.sdk.rhplugin.activity.PermissionActivity;
import com.solmetor.eyudomesticsdk.stub.OppoIdentityService;
import com.solmetor.eyudomesticsdk.stub.VivoIdProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

public class InitTest extends SdkTestBase {
    /**
     * Robolectric's application; the tests plant permissions, packages, providers and bound
     * services on shadows of it and of its PackageManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Override
    protected String signKey() {
        // SdkTestBase builds its SdkServer with this key, so logins in this class only succeed
        // when signed with the same key.
        return "app-key";
    }

    @Test
    public void signedInitSetsIdsAndSignsRequests() throws Exception {
        Answer init = new Answer();
        // Clearing gameActivity and the init flag first proves the assertions below come from this
        // init and not from the one SdkTestBase already ran.
        SolmeTorApi.gameActivity = null;
        EyuHeader.isInitStatus = false;
        // This init form also takes the app key; with it the next login passes the server's
        // signature check.
        SolmeTorApi.init(game, init, "2002", "key-2", "app-key", "ch-9");
        assertEquals("init success", init.success);
        assertEquals("2002", EyuHeader.gameId);
        assertEquals("key-2", EyuHeader.gameCode);
        assertEquals("ch-9", EyuHeader.subId);
        assertSame(game, SolmeTorApi.gameActivity);
        assertTrue(EyuHeader.isInitStatus);

        Answer signed = new Answer();
        SolmeTorApi.login(game, signed, true, true);
        assertNotNull(await(signed).success);

        // Changing NetWorkConst.KSignKey after init is enough to make the server answer "sign
        // error", so the key is read when each request is signed, not fixed at init.
        NetWorkConst.KSignKey = "wrong-key";
        SolmeTorApi.login(game, signed = new Answer(), true, true);
        assertEquals("sign error", await(signed).fail);
    }

    @Test
    public void permissionScreen() {
        // A one-element array so the lambda can count how often the screen's callback fires.
        final int[] calls = {0};
        PermissionActivity.callback = () -> calls[0]++;
        // setup drives onCreate, which for operation 1 must ask for the phone-state permission at
        // once.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, permissionIntent()).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing fires until the permission result comes in.
        assertEquals(0, calls[0]);
        // Even a denial runs the callback once, finishes the screen and clears the static
        // callback, so one request answers exactly one waiter.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, calls[0]);
        assertTrue(screen.isFinishing());
        assertNull(PermissionActivity.callback);

        // A second launch with no callback set finishes during setup by itself and leaves the
        // count at 1, so the cleared callback is not reused.
        PermissionActivity alone = Robolectric.buildActivity(PermissionActivity.class, permissionIntent()).setup().get();
        assertTrue(alone.isFinishing());
        assertEquals(1, calls[0]);
    }

    @Test
    public void permissionResponseStoresImeiWhenGranted() {
        // The telephony shadow will report this device id, and the app-level grant lets the SDK
        // read it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        // A DENIED result stores nothing even though the app holds the permission, so the results
        // array decides; the stored value stays at SPUtils' empty default.
        SolmeTorApi.OnPermissionResponse(game, 1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_REALIMEI));
        // A GRANTED result for the same request code reads the id, saves it under kEYU_REALIMEI
        // and puts it into the public header map as imei.
        SolmeTorApi.OnPermissionResponse(game, 1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("860000000000001", SPUtils.getInstance().getString(NetWorkConst.kEYU_REALIMEI));
        assertEquals("860000000000001", EyuHeader.getPublickHeader(game).get("imei"));
    }

    @Test
    public void oppoOaidArrivesThroughInit() throws Exception {
        // An upper-case manufacturer value still selects OppoDeviceIdImpl.
        ShadowBuild.setManufacturer("OPPO");
        IDeviceId oppo = DeviceID.with(game);
        assertTrue(oppo instanceof OppoDeviceIdImpl);
        // No identity package is installed yet, so support is false.
        assertFalse(oppo.supportOAID());

        // The package install and the app's signing certificate both have to exist before init,
        // because the expected id depends on the package name and on the lower-case SHA-1 of that
        // certificate.
        PackageInfo heytap = new PackageInfo();
        heytap.packageName = "com.heytap.openid";
        shadowOf(app.getPackageManager()).installPackage(heytap);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a1b2c3d")};
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        ComponentName service = new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService");
        intent.setComponent(service);
        // bindService for this action and component reaches OppoIdentityService through remote(),
        // so the SDK talks to it through parcels as it would to another process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, service, remote(new OppoIdentityService()));

        // init starts the OAID lookup; idling the main looper lets the bind and its callbacks
        // finish before the assertions.
        SolmeTorApi.init(game, new Answer(), "1001", "game-key", "channel-7");
        shadowOf(Looper.getMainLooper()).idle();
        // The test computes the id with OppoIdentityService.idOf from the same package name and
        // certificate digest, so a match shows the SDK passed both correctly.
        String expected = OppoIdentityService.idOf(app.getPackageName(),
                EncryptUtils.encryptSHA1ToString(new byte[]{0x0a, 0x1b, 0x2c, 0x3d}).toLowerCase());
        // The result lands both in EyuHeader.oaid and in the public header map under "oaid".
        assertEquals(expected, EyuHeader.oaid);
        assertEquals(expected, EyuHeader.getPublickHeader(game).get("oaid"));
    }

    @Test
    public void vivoOaidFromProviderAndNoneElsewhere() {
        ShadowBuild.setManufacturer("vivo");
        IDeviceId vivo = DeviceID.with(game);
        assertTrue(vivo instanceof VivoDeviceIdImpl);
        // With no provider registered yet, resolveContentProvider finds nothing.
        assertFalse(vivo.supportOAID());

        ProviderInfo info = new ProviderInfo();
        info.authority = "com.vivo.vms.IdProvider";
        info.packageName = "com.vivo.abe";
        info.name = VivoIdProvider.class.getName();
        // Registering the authority makes supportOAID true; building the provider makes the query
        // in doGet actually reach VivoIdProvider.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(VivoIdProvider.class).create(info);
        assertTrue(vivo.supportOAID());
        final String[] got = {null};
        // doGet answers before it returns, so got[0] is already set for the next line.
        vivo.doGet(oaid -> got[0] = oaid);
        assertEquals(VivoIdProvider.oaid, got[0]);

        ShadowBuild.setManufacturer("Google");
        // Any other manufacturer gives no source at all, so callers of DeviceID.with must handle
        // null.
        assertNull(DeviceID.with(game));
    }

    @Test
    public void initServiceContractThroughProxy() throws Exception {
        // state[0] is what isDetect answers and state[1] records that kill ran; arrays let the
        // anonymous stub write them.
        final boolean[] state = {true, false};   // detect, killed
        IEyuSdkInitService.Stub stub = new IEyuSdkInitService.Stub() {
            @Override
            public boolean isDetect() {
                return state[0];
            }

            @Override
            public void kill() {
                state[1] = true;
            }
        };
        // remote() has no local interface, so asInterface returns a proxy and every call below is
        // marshalled through transact.
        IEyuSdkInitService proxy = IEyuSdkInitService.Stub.asInterface(remote(stub));
        assertFalse(proxy instanceof IEyuSdkInitService.Stub);
        assertTrue(proxy.isDetect());
        // Flipping the state between calls proves the proxy asks the stub each time.
        state[0] = false;
        assertFalse(proxy.isDetect());
        proxy.kill();
        assertTrue(state[1]);
        // Given the stub itself, asInterface finds the local interface and returns the same
        // object, with no parcels.
        assertSame(stub, IEyuSdkInitService.Stub.asInterface(stub));

        // The parcel carries another interface's token, so the stub refuses transaction 1; the
        // refusal comes back inside the reply, and reading it rethrows SecurityException.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.other.IService");
        Parcel reply = Parcel.obtain();
        stub.transact(1, data, reply, 0);
        assertThrows(SecurityException.class, reply::readException);   // handed back as across processes
    }

    private Intent permissionIntent() {
        // Operation 1 is the one that makes the screen ask for phone-state permission in
        // permissionScreen.
        return new Intent(app, PermissionActivity.class).putExtra("KEY_INPUT_OPERATION", 1);
    }

    /** A binder of another process: no local interface, calls go through parcels. */
    private static IBinder remote(final Binder service) {
        // The wrapper only forwards transact and attaches no interface, so asInterface on it
        // cannot find a local object and has to build a proxy.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }
}
