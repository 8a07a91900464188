package com.nd.smartcan.accountclient.service;

import android.os.RemoteException;

/**
 * Stand-in for the UC SDK's AIDL callback IUcCallback: the result of a token request made by a
 * non-main process through the UC service.
 */
public interface IUcCallback {
    void onSuccess() throws RemoteException;

    void onError() throws RemoteException;

    abstract class Stub implements IUcCallback {
    }
}
