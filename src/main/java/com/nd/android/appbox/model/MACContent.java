/*
 * Holds access_token, nonce and mac strings as plain public fields.
 */
package com.nd.android.appbox.model;

public class MACContent extends AppBaseType {

    private static final long serialVersionUID = 1L;

    public String access_token ;
    public String nonce ;
    public String mac ;
}
