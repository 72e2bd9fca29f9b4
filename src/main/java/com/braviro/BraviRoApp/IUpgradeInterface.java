/*
 * Defines a Binder IPC interface with one call, downloadApk, which passes a URL string across
 * processes. Stub is the receiving side: a service subclasses it to implement downloadApk, and
 * onTransact unpacks incoming parcels and dispatches to that method. Proxy is the calling side:
 * asInterface wraps a remote IBinder in it, and each call writes the interface token and URL into
 * a parcel and sends transaction code 1. Both sides must agree on DESCRIPTOR and on the
 * transaction code.
 */
package com.braviro.BraviRoApp;

public interface IUpgradeInterface extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements IUpgradeInterface {
        private static final String DESCRIPTOR = "com.braviro.BraviRoApp.IUpgradeInterface";
        static final int TRANSACTION_downloadApk = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder is in this
         * process and already implements the interface. Otherwise it returns a new Proxy that
         * marshals each call.
         */
        public static IUpgradeInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IUpgradeInterface))) {
                return ((IUpgradeInterface) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_downloadApk:
                    // Throws a SecurityException when the parcel's interface token differs from
                    // DESCRIPTOR; the string is then read in the same order Proxy wrote it.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.downloadApk(_arg0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUpgradeInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void downloadApk(java.lang.String apkUrl) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(apkUrl);
                    mRemote.transact(Stub.TRANSACTION_downloadApk, _data, _reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply; the
                    // finally block recycles both pooled parcels even when transact or
                    // readException throws.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void downloadApk(java.lang.String apkUrl) throws android.os.RemoteException;
}
