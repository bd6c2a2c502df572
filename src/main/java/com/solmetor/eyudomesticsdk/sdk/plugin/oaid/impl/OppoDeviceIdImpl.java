/*
 * Reads an OUID from the HeyTap open-ID service. doGet binds to that service. Once it connects,
 * realGetOUID hashes the app's first signing certificate with SHA-1 into lowercase hex, caches the
 * hash in sign and sends it with the package name to the service object. A non-empty result goes
 * to the IOAIDGetter, and the service is unbound. supportOAID only checks that the service package
 * is installed. Failures are logged and the getter is not called.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.j.a_2;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IDeviceId;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IOAIDGetter;

import java.lang.reflect.Method;
import java.security.MessageDigest;

public class OppoDeviceIdImpl implements IDeviceId {
    public Context context;
    public String sign;

    public OppoDeviceIdImpl(Context context) {
        this.context = context;
    }

    private String realGetOUID(IBinder service) {
        try {
            String pkgName = context.getPackageName();
            // The signature hash is computed once per instance and reused on later calls.
            if (sign == null) {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                byte[] sha1 = MessageDigest.getInstance("SHA1").digest(packageInfo.signatures[0].toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte byt : sha1) {
                    // OR-ing 0x100 forces three hex digits and substring(1, 3) keeps the last two,
                    // so byte 0x0A gives "10a" and then "0a", which keeps the leading zero.
                    sb.append(Integer.toHexString((byt & 0xFF) | 0x100).substring(1, 3));
                }
                sign = sb.toString();
            }
            // asInterface is static, so it is looked up by reflection and invoked with a null
            // receiver.
            Method method_asInterface = a_2.a_3.class.getDeclaredMethod("asInterface", IBinder.class);
            a_2 openId = (a_2) method_asInterface.invoke(null, service);
            if (openId == null) {
                throw new RuntimeException("IOpenID is null");
            }

            return openId.getSerID(pkgName, sign, "OUID");
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, so an exception reaches the catch in
            // onServiceConnected and is logged there.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void doGet(final IOAIDGetter getter) {
        // Setting both the action and an explicit component makes the bind go only to that
        // package's service.
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        try {
            if (!context.bindService(
                    intent,
                    new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                            EyuLog.i("HeyTap IdentifyService connected");

                            try {
                                String ouid = realGetOUID(iBinder);
                                // A null or empty OUID is turned into an exception so it is logged
                                // the same way as other failures.
                                if (ouid != null && ouid.length() != 0) {
                                    getter.onOAIDGetComplete(ouid);
                                } else {
                                    throw new RuntimeException("HeyTap OUID get failed");
                                }
                            }catch (Exception e){
                                EyuLog.e(e);
                            } finally {
                                // Unbinding in finally drops the connection after one read,
                                // whether or not it worked, so each doGet makes one bind and one
                                // unbind.
                                context.unbindService(this);
                            }
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName componentName) {
                            EyuLog.i("HeyTap IdentifyService disconnected");
                        }
                    }, Context.BIND_AUTO_CREATE)) {
                // When bindService returns false no connection callback follows, and the getter is
                // never notified.
                throw new RuntimeException("HeyTap IdentifyService bind failed");
            }
        } catch (Exception e) {
            EyuLog.e(e);
        }
    }

    @Override
    public boolean supportOAID() {
        try {
            // getPackageInfo throws when the package is missing, so that case falls into the catch
            // and returns false.
            return context.getPackageManager().getPackageInfo("com.heytap.openid", 0) != null;
        } catch (Exception e) {
           EyuLog.e(e);
        }
        return false;
    }

    /**
     * 原样抛出任意异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased type variable lets a checked throwable escape without a throws
        // clause, and the return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
