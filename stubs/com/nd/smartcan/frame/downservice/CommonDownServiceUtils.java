// Stand-in for the smartcan frame CommonDownServiceUtils: task ids of CommonDownService.
package com.nd.smartcan.frame.downservice;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CommonDownServiceUtils {

    private static final String ACTION_PREFIX = "com.nd.smartcan.frame.downservice.";

    private CommonDownServiceUtils() {
    }

    /**
     * The id of the download of remoteUrl into localPath; also the action of its broadcasts.
     */
    public static String generateTaskId(String remoteUrl, String localPath) {
        String key = remoteUrl + "\n" + localPath;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(key.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(ACTION_PREFIX);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return ACTION_PREFIX + Integer.toHexString(key.hashCode());
        } catch (java.io.UnsupportedEncodingException e) {
            return ACTION_PREFIX + Integer.toHexString(key.hashCode());
        }
    }
}
