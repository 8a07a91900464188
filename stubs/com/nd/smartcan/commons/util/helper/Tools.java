package com.nd.smartcan.commons.util.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the smartcan commons library's Tools: screen units, network state, device
 * identifiers and installing a downloaded apk.
 */
public final class Tools {

    private Tools() {
    }

    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int pxToDip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /** True when there is a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The first non-loopback IPv4 address of this device, or "" when there is none. */
    public static String getHostIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            // no interfaces to read
        }
        return "";
    }

    /**
     * The phone's IMEI/ESN when the app may read it, else the device's ANDROID_ID, else "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneIMEIorESN(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            id = null;
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * An id for this device that stays the same for the install: the IMEI/ANDROID_ID when there
     * is one, else a random id kept in the app's preferences.
     */
    public static String getUniqueIdentification(Context context) {
        String id = getPhoneIMEIorESN(context);
        if (!id.isEmpty()) {
            return id;
        }
        android.content.SharedPreferences sp = context.getSharedPreferences("smartcan_device", Context.MODE_PRIVATE);
        id = sp.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }

    /** Opens the system installer for the apk file at path. */
    public static void installApk(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
