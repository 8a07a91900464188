/*
 * Account-client helpers that find the current process name, test whether it is the app's main
 * process, turn a request method number into its HTTP name, and hash a password with a salt read
 * from a system property; all members are static.
 */
package com.nd.smartcan.accountclient;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * UC SDK工具方法
 */
public final class UCUtil {

    /**
     * A method's position in this array is the number methodToString accepts, so reordering the
     * entries changes the name returned for existing numbers.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private UCUtil() {
    }

    /**
     * 当前进程名，取不到时为null
     */
    public static String getProcessName() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The service or its process list may be null; both cases fall through to the null return
        // below.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 是否主进程（进程名与包名相同）；取不到进程名时视为主进程
     */
    public static boolean isMainProcess() {
        String name = getProcessName();
        Context context = AppContextUtils.getContext();
        // The checks short-circuit, so equals never runs on a null name or context; a process
        // named with the package name plus a suffix such as ":push" gives false.
        return name == null || context == null || name.equals(context.getPackageName());
    }

    /**
     * 请求方法的名称，用于计算MAC
     *
     * @param method IRequestDelegate的方法序号（0 GET，1 POST ... 7 PATCH，-1 按POST处理）
     */
    public static String methodToString(int method) {
        // For example 2 gives "PUT", while -1, 8 or any other number outside 0..7 gives "POST".
        return method >= 0 && method < METHODS.length ? METHODS[method] : "POST";
    }

    /**
     * 密码加密：加盐后MD5，小写十六进制。盐取系统属性 uc.password.salt（须与UC服务端一致，默认为空）
     */
    public static String encryptMD5WithSalt(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The salt is appended after the text, and the 16-byte MD5 digest becomes 32
            // lower-case hex characters.
            byte[] digest = md5.digest((str + System.getProperty("uc.password.salt", "")).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xf drops sign extension, so byte 0xAB (-85) gives "a" from its
                // high nibble, then "b".
                sb.append(Integer.toHexString((b >> 4) & 0xf)).append(Integer.toHexString(b & 0xf));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
