/*
 * Binder interface with two calls, connection status as an int and whether a message is sending,
 * for use across processes. Stub is the service side: onTransact checks the interface token,
 * decodes arguments and calls the implementation, as CoreService's binder does. asInterface gives
 * the caller either that Stub directly in the same process or a proxy that writes the token,
 * arguments and transaction code and reads the reply. Transaction codes and the descriptor string
 * must be the same on both sides.
 */
package com.nd.sdp.core.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICoreLayerOperator extends IInterface {
    int getConnectionStatus() throws RemoteException;

    boolean isMessageSending(BaseSdpMessage msg) throws RemoteException;

    abstract class Stub extends Binder implements ICoreLayerOperator {
        private static final String DESCRIPTOR = "com.nd.sdp.core.aidl.ICoreLayerOperator";
        /**
         * Codes 1 and 2 are shared by the proxy and onTransact; renumbering one side would send
         * calls to the wrong method.
         */
        static final int TRANSACTION_getConnectionStatus = 1;
        static final int TRANSACTION_isMessageSending = 2;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface find this object in the
            // same process.
            this.attachInterface(this, "com.nd.sdp.core.aidl.ICoreLayerOperator");
        }

        /**
         * A null binder gives null; a local Stub is returned as itself, so calls skip parceling;
         * any other binder is wrapped in the proxy.
         */
        public static ICoreLayerOperator asInterface(IBinder obj) {
            ICoreLayerOperator operator = null;
            if (obj == null) {
                operator = null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.nd.sdp.core.aidl.ICoreLayerOperator");
                if (iin != null && iin instanceof ICoreLayerOperator) {
                    operator = (ICoreLayerOperator) iin;
                } else {
                    operator = new RemoteOperatorProxy(obj);
                }
            }

            return operator;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getConnectionStatus:
                    // Checks the token the proxy wrote with writeInterfaceToken before any
                    // argument is read.
                    data.enforceInterface("com.nd.sdp.core.aidl.ICoreLayerOperator");
                    int _result = this.getConnectionStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_isMessageSending:
                    data.enforceInterface("com.nd.sdp.core.aidl.ICoreLayerOperator");
                    BaseSdpMessage _arg0;
                    // A leading int marks presence: 1 is followed by the message's fields, 0 means
                    // a null argument.
                    if (data.readInt() != 0) {
                        _arg0 = BaseSdpMessage.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    boolean _result1 = this.isMessageSending(_arg0);
                    reply.writeNoException();
                    // The boolean reply is sent as 1 or 0 and turned back into a boolean by the
                    // proxy's != 0 check.
                    reply.writeInt(_result1 ? 1 : 0);
                    return true;
                // Answers the binder's standard descriptor query with the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.nd.sdp.core.aidl.ICoreLayerOperator");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class RemoteOperatorProxy implements ICoreLayerOperator {
            private IBinder mRemote;

            RemoteOperatorProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.nd.sdp.core.aidl.ICoreLayerOperator";
            }

            public int getConnectionStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.nd.sdp.core.aidl.ICoreLayerOperator");
                    this.mRemote.transact(TRANSACTION_getConnectionStatus, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded in the reply; when the stub
                    // called writeNoException, the result int follows.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean isMessageSending(BaseSdpMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.nd.sdp.core.aidl.ICoreLayerOperator");
                    // Writes the same presence marker that onTransact reads: 1 and the message's
                    // fields, or 0 for null.
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    this.mRemote.transact(TRANSACTION_isMessageSending, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
