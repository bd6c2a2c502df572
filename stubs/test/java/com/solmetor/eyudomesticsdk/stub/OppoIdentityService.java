package com.solmetor.eyudomesticsdk.stub;

import android.os.RemoteException;

import com.blankj.utilcode.util.EncryptUtils;
import com.solmetor.eyudomesticsdk.j.a_2;

/**
 * Stand-in for OPPO's HeyTap identity service binder: the id is computed from the caller's
 * package, sign and id type, and is empty for an unknown type.
 */
public class OppoIdentityService extends a_2.a_3 {
    @Override
    public String getSerID(String pkg, String sign, String type) throws RemoteException {
        if (!"OUID".equals(type)) {
            return "";
        }
        return idOf(pkg, sign);
    }

    public static String idOf(String pkg, String sign) {
        return EncryptUtils.encryptSHA256ToString((pkg + ":" + sign).getBytes()).substring(0, 32).toLowerCase();
    }
}
