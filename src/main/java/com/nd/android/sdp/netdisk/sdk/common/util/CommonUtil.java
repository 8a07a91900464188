package com.nd.android.sdp.netdisk.sdk.common.util;

/**
 * Small helpers of the netdisk SDK.
 */
public final class CommonUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CommonUtil() {
    }

    /**
     * Lower-case hex of the bytes, two characters a byte.
     */
    public static String byteArrayToHexString(byte[] pBytes) {
        StringBuilder sb = new StringBuilder(pBytes.length * 2);
        for (byte b : pBytes) {
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }
}
