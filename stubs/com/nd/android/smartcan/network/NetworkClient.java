package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;

import org.apache.http.HttpResponse;

/**
 * Stand-in for the smartcan network library's NetworkClient: sends a NetworkRequest and gives
 * back the HTTP answer whatever its status; PerformException when no answer came.
 */
public interface NetworkClient {
    HttpResponse performRequest(NetworkRequest request) throws PerformException;
}
