/*
 * Contract for reporting the current user's id, token and login state.
 */
package com.nd.hy.android.elearning.data.depend;

/**
 * User provider
 */
public interface UserProvider {

    String getUserId();

    String getUserToken();

    boolean isUserLogin();
}
