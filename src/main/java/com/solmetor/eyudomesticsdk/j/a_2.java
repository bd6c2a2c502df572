/*
 * Binder interface for a single remote call, code 1, which takes three strings (pkg, sign, type)
 * and returns one string. asInterface returns the local object when caller and service share a
 * process. Otherwise it returns a Proxy that writes the interface token and the three strings into
 * a Parcel and sends them. The service side, a_3, reads them in the same order in onTransact,
 * calls getSerID and writes the result back.
 */
package com.solmetor.eyudomesticsdk.j;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * HeyTap OpenID binder contract: one call, code 1, getSerID(pkg, sign, type).
 */
public interface a_2 extends IInterface {
    String getSerID(String pkg, String sign, String type) throws RemoteException;

    public static abstract class a_3 extends Binder implements a_2 {
        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
        static final int TRANSACTION_getSerID = 1;

        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        public static a_2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns an object only for a binder in the same process, and
            // then no Parcel is used.
            if (iin != null && (iin instanceof a_2)) {
                return (a_2) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getSerID:
                    // Rejects a call whose interface token differs from DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getSerID(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                default:
                    // Unknown codes go to Binder, which handles the standard system transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements a_2 {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getSerID(String pkg, String sign, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The write order must match the three readString calls in onTransact.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    _data.writeString(sign);
                    _data.writeString(type);
                    this.mRemote.transact(TRANSACTION_getSerID, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the result
                    // is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both parcels return to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
