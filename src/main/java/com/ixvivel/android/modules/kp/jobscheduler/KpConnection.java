/*
 * Defines the Binder interface the two keep-live services expose to each other, using the usual
 * stub and proxy pair. KpStub is the receiving side: it decodes transaction codes from a Parcel
 * and calls the implementation. KpProxy is the sending side: it packs arguments into a Parcel and
 * transacts them over a remote IBinder. asInterface returns the local object for a same-process
 * binder and wraps anything else in a proxy. Both sides must agree on DESCRIPTOR and the
 * transaction numbers, because enforceInterface checks the token the proxy writes.
 */
package com.ixvivel.android.modules.kp.jobscheduler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KpConnection extends IInterface {

    /**
     * The core service's implementation always logs the three strings but sends an analytics event
     * only when dt is non-empty.
     */
    void reportStatus(String ct, String dt, String et) throws RemoteException;

    String getServiceName() throws RemoteException;

    abstract class KpStub extends Binder implements KpConnection {
        /**
         * These numbers are the wire contract; a code one side does not know falls through to
         * Binder's default handling, and the call is not served.
         */
        static final int TRANSACTION_getServiceName = 1;
        static final int TRANSACTION_reportStatus = 2;

        /**
         * Written by the proxy and checked by enforceInterface; it is also the key attachInterface
         * registers for queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.ixvivel.android.modules.kp.jobscheduler.KpConnection";

        public KpStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static KpConnection asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // queryLocalInterface finds the object registered by attachInterface only when the
            // binder lives in this process, so same-process callers skip Parcel marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof KpConnection)
                return (KpConnection) iin;
            return new KpProxy(obj);
        }

        /**
         * The proxy falls back to this when transact returns false; while it is null, the proxy
         * just reads the reply.
         */
        public static KpConnection getDefaultImpl() {
            return KpProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,int flags) throws RemoteException {
            switch (code) {
                // Lets a client ask for the descriptor without sending an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getServiceName: {
                    // Throws SecurityException before the implementation runs if the caller's
                    // token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getServiceName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_reportStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the proxy writes them: ct, dt, et.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.reportStatus(_arg0, _arg1, _arg2);
                    // Writes the no-exception header that the proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class KpProxy implements KpConnection {
            private IBinder remote;

            KpProxy(IBinder remote) {
                this.remote = remote;
            }

            public static KpConnection defaultImpl;

            /**
             * Over a proxy this returns null without contacting the remote side; only a local stub
             * answers with a name.
             */
            @Override
            public String getServiceName() throws RemoteException {
                return null;
            }

            @Override
            public void reportStatus(String ct, String dt, String et) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, including on the
                // early return through the default implementation.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ct);
                    _data.writeString(dt);
                    _data.writeString(et);
                    // Flags 0 makes this a blocking two-way call; a false result means the remote
                    // side did not handle the code.
                    boolean _status = this.remote.transact(TRANSACTION_reportStatus, _data, _reply, 0);
                    if (!_status && KpStub.getDefaultImpl() != null) {
                        KpStub.getDefaultImpl().reportStatus(ct, dt, et);
                        return;
                    }
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
