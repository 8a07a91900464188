/*
 * Assembles the three report records. The device record is built once from Build constants and
 * display metrics, saved, and then read back from the database on later calls. The app record is
 * read from the package manager on each call, and the state record is filled on each call from the
 * battery and network monitors and other helpers. Monitor values stay at their defaults unless
 * BatteryMonitor was started and NetMonitor was initialised first.
 */
package com.nd.log.logreport.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.activeandroid.query.Select;
import com.nd.log.logreport.model.AppMessage;
import com.nd.log.logreport.model.DeviceMessage;
import com.nd.log.logreport.model.DeviceStateMessage;
import com.nd.log.logreport.monitor.BatteryMonitor;
import com.nd.log.logreport.monitor.GpsMonitor;
import com.nd.log.logreport.monitor.NetMonitor;

public class CommonMessage {

    public static DeviceMessage getDeviceMessage(Context context) {
        DeviceMessage deviceMessage = null;
        // executeSingle returns the first stored row, so after the first save the stored values
        // are returned even if the OS version later changes.
        deviceMessage = new Select().from(DeviceMessage.class).executeSingle();
        if (deviceMessage == null) {
            deviceMessage = new DeviceMessage();
            // Fixed platform code, stored as text.
            deviceMessage.setPlatform("3002");
            deviceMessage.setDeviceName(Build.MODEL);
            deviceMessage.setVersion(Build.VERSION.RELEASE);
            deviceMessage.setSupported(Build.CPU_ABI + "," + Build.CPU_ABI2);
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            deviceMessage.setResolution(dm.heightPixels + "x" + dm.widthPixels);
            deviceMessage.save();
        }
        return deviceMessage;
    }

    /**
     * Returns null when the package lookup throws NameNotFoundException; the record is built anew
     * on each call and not saved.
     */
    public static AppMessage getAppMessage(Context context, String clientId) {
        AppMessage appMessage = null;
        try {
            PackageManager pk = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = pk.getApplicationInfo(context.getPackageName(), 0);
            PackageInfo pi = pk.getPackageInfo(context.getPackageName(), 0);
            appMessage = new AppMessage();
            appMessage.setAppName((String) pk.getApplicationLabel(applicationInfo));
            appMessage.setVersion(pi.versionName);
            appMessage.setVersionCode(pi.versionCode + "");
            appMessage.setPackageName(pi.packageName);
            appMessage.setClientId(clientId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appMessage;
    }


    public static DeviceStateMessage getDeviceStateMessage(Context context) {
        DeviceStateMessage deviceStateMessage = new DeviceStateMessage();
        // One try covers every step, so a failure skips the rest. If reading the CPU throws,
        // network, carrier, location, dns and ip stay null and both CPU values stay 0, while
        // memory and battery are kept.
        try {
            deviceStateMessage.setMemory(MemoryUtil.getProcessMemeryInfo(context));
            deviceStateMessage.setBattery(BatteryMonitor.getInstance().getBatteryPercent());
            // Index 0 is taken as the total CPU rate and index 1 as this process's rate.
            int[] cpuInfo = CpuUtil.getProcessCpuRate();
            deviceStateMessage.setCpuTotal(cpuInfo[0]);
            deviceStateMessage.setCpuProcess(cpuInfo[1]);
            deviceStateMessage.setNetwork(NetMonitor.getInstance().getNewWorkType(context));
            deviceStateMessage.setCarrier(NetMonitor.getInstance().getCarrier(context));
            deviceStateMessage.setLocation(GpsMonitor.getInstance().getLocation());
            deviceStateMessage.setDns(NetMonitor.getInstance().getDns());
            deviceStateMessage.setIp(NetMonitor.getInstance().getIp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceStateMessage;
    }
}
