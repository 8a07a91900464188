/*
 * Names the keys of the component property map. InvitingComponent reads and rewrites the share
 * app, id, image, web, SMS and QR entries, and passes the Server-prefixed names along with the
 * formatted web and SMS URLs.
 */
package com.nd.sdp.android.inviting;

public class PropertyKeys {
    public static final String INVITE_SHARE_APP = "shareApp";
    public static final String INVITE_SHARE_CONTENT = "shareContent";
    public static final String INVITE_SHARE_ID = "shareID";
    public static final String INVITE_SHARE_IMG_URL = "shareImgURL";
    public static final String INVITE_SHARE_QR = "shareQR";
    public static final String INVITE_SHARE_QR_SERVER = "ServerShareQR";
    public static final String INVITE_SHARE_SMS = "shareSMS";
    public static final String INVITE_SHARE_SMS_SERVER = "ServerShareSMS";
    public static final String INVITE_SHARE_TITLE = "shareTitle";
    public static final String INVITE_SHARE_WEB_URL = "shareJumpWebURL";
    public static final String INVITE_SHARE_WEB_URL_SERVER = "ServerShareJumpWebURL";
}
