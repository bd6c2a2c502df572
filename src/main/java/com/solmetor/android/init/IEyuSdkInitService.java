/*
 * Defines a two-method Binder interface and its marshalling. A caller gets an implementation
 * through Stub.asInterface, which returns the local object when the binder lives in this process
 * and otherwise wraps it in Proxy. Proxy writes the interface token and a transaction code into a
 * Parcel. On the serving side, Stub.onTransact checks the token, dispatches on the code to the
 * abstract methods, and writes back an exception header followed by any result.
 */
package com.solmetor.android.init;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEyuSdkInitService extends IInterface {
    boolean isDetect() throws RemoteException;

    void kill() throws RemoteException;

    public static abstract class Stub extends Binder implements IEyuSdkInitService {
        /**
         * Interface token that both sides write and check; a mismatch makes enforceInterface
         * throw, so client and server must use the same string.
         */
        private static final String DESCRIPTOR = "com.solmetor.android.init.IEyuSdkInitService";
        /**
         * Codes shared by Proxy and onTransact; changing one side alone routes calls to the wrong
         * method.
         */
        static final int TRANSACTION_isDetect = 1;
        static final int TRANSACTION_kill = 2;

        public static IEyuSdkInitService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns non-null only when a Stub was attached in this process, which lets calls
            // skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IEyuSdkInitService)) {
                return (IEyuSdkInitService) iin;
            }
            return new Proxy(obj);
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_isDetect:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isDetect();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy treats any
                    // non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_kill:
                    data.enforceInterface(DESCRIPTOR);
                    kill();
                    reply.writeNoException();
                    return true;
                // Answered with the descriptor and no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEyuSdkInitService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public boolean isDetect() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_isDetect, _data, _reply, 0);
                    // Rethrows a failure reported by the remote side before the result is read, so
                    // reads must follow the write order used in onTransact.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void kill() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_kill, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
