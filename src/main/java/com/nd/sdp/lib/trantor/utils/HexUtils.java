/*
 * Converts byte arrays to and from comma-separated signed decimal text, for example {1, -2} and
 * "1,-2".
 */
package com.nd.sdp.lib.trantor.utils;

import android.text.TextUtils;

public class HexUtils {

    public HexUtils() {

    }

    /**
     * 将字节数组转换成字符串
     * <p>
     * 数字以“,”分隔
     * </p>
     */
    public static String getByteArrayString(byte[] byteArray) {
        String strResult = "";

        // Null or empty input gives an empty string; bytes print signed, so 0xFF appears as -1.
        if (byteArray != null && byteArray.length > 0) {
            for (int i = 0; i < byteArray.length; i++) {
                if (i == byteArray.length - 1) {
                    strResult += String.valueOf(byteArray[i]);
                } else {
                    strResult += String.valueOf(byteArray[i]) + ",";
                }
            }
        }

        return strResult;
    }

    /**
     *  将字符串转换成字节数组
     * <p>
     * 数字以“,”分隔
     * </p>
     */
    public static byte[] getByteArrayFromString(String pArray) {
        byte[] byteResult = null;

        // Null or empty text gives null; String.split drops trailing empty pieces, so "1,2," gives
        // two bytes and "," gives none, leaving the result null.
        if (!TextUtils.isEmpty(pArray)) {
            String[] strByteArray = pArray.split(",");
            if (strByteArray.length > 0) {
                byteResult = new byte[strByteArray.length];
                for (int i = 0; i < strByteArray.length; i++) {
                    // A non-numeric piece, including one with spaces such as " 2", throws
                    // NumberFormatException; values beyond byte range wrap, so "200" becomes -56.
                    int nValue = Integer.parseInt(strByteArray[i]);
                    byteResult[i] = (byte) nValue;
                }
            }
        }

        return byteResult;
    }
}
