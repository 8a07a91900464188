/*
 * Defines the string keys used to store notification fields in a Bundle that is attached to an
 * Intent, so that the writer and the reader of those extras agree on names. Each constant's value
 * equals its own name. The notification classes add their fields under these keys after
 * BaseNotification.genBundle has already written CODE.
 */
package com.nd.sdp.im.transportlayer.crossprocess;

/**
 * Anyone who reads the extras must use exactly these strings. Changing a value here breaks lookups
 * by any reader that still uses the old key.
 */
public class BundleFieldConst {
    /**
     * genBundle writes the int notification code under this key in every bundle. A reader can
     * therefore dispatch on CODE before it looks at any other key.
     */
    public static final String CODE = "CODE";
    public static final String MAX_INBOX_ID = "MAX_INBOX_ID";
    public static final String REMAIN_MSG_NUM = "REMAIN_MSG_NUM";
    /**
     * MSGES holds a parcelable ArrayList, while MSG holds a single parcelable message. The element
     * type under MSGES depends on the code: SDPArriveMessage for batch arrival and inbox
     * responses, and SDPConvMessage for conversation message responses.
     */
    public static final String MSGES = "MSGES" ;
    public static final String MSG = "MSG";
    public static final String MSG_ID = "MSG_ID";
    public static final String MSG_TIME = "MSG_TIME";
    public static final String STATUS = "STATUS";
    public static final String ONLINE_INFO = "ONLINE_INFO";
    public static final String START_INBOX_ID = "START_INBOX_ID";
    public static final String LIMIT = "LIMIT";
    public static final String CONV_ID = "CONV_ID";
    public static final String CONV_MSG_ID = "CONV_MSG_ID";
    public static final String UID = "UID";
    public static final String SERVER_ADDR = "SERVER_ADDR";
    public static final String SERVER_PORT = "SERVER_PORT";
    public static final String ENCRYPT = "ENCRYPT";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String MAC_KEY = "MAC_KEY";
    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String ERR_MSG = "ERR_MSG";
    public static final String POINT_ID = "POINT_ID";
    public static final String SERVER_TIME = "SERVER_TIME";
    public static final String CONV_MSG_IDS = "CONV_MSG_IDS";
    public static final String CONV_MSG_INFOS = "CONV_MSG_INFOS";
    public static final String UIDS = "UIDS";
    public static final String PARTNER_INFOS = "PARTNER_INFOS";
    public static final String CURSORS = "CURSORS";
    /**
     * This key is stored with putSerializable, not as a Parcelable, because its value is a java
     * Exception.
     */
    public static final String TRANSPORT_EXCEPTION = "TRANSPORT_EXCEPTION";
    public static final String CONV_IDS = "CONV_IDS";
    public static final String RECEIPT_INFOS = "RECEIPT_INFOS";
    public static final String COUNT = "COUNT";
    /**
     * STATUS_CODE is used by the burn response, while STATUS carries the connection state. These
     * are separate keys, so mixing them up returns the Bundle default of 0.
     */
    public static final String STATUS_CODE = "STATUS_CODE";
    //token
    public static final String TOKEN_LOGIN_TIME = "TOKEN_LOGIN_TIME";
    public static final String TOKEN_CURRENT_TIME = "TOKEN_CURRENT_TIME";
    //network
    public static final String NETWORK_TYPE = "NETWORK_TYPE";
    //Receipt
    public static final String RECEIPT_SUMMARY = "RECEIPT_SUMMARY";
    /**
     * Two notifications use RECEIPT_SUMMARIES together with CONV_ID: delivery and receipt-summary
     * response. Only CODE tells them apart.
     */
    public static final String RECEIPT_SUMMARIES = "RECEIPT_SUMMARIES";
    public static final String PARTNER_READ_CURSOR = "PARTNER_READ_CURSOR";
    /**
     * The batch partner-cursor response uses this key for a list of ConvReadCursor, while
     * MessageRead stores the same element type under CURSORS.
     */
    public static final String PARTNER_READ_CURSOR_BATCH = "PARTNER_READ_CURSOR_BATCH";
    public static final String RECEIPT_ALL = "RECEIPT_ALL";
}
