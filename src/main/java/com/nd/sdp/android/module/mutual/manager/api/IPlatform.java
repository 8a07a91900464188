/*
 * Declares the two endpoint roots that each deployment target supplies.
 */
package com.nd.sdp.android.module.mutual.manager.api;

public interface IPlatform {
    String getBaseUrl();
    String getOldBaseUrl();
}
