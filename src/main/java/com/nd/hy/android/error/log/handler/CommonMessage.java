/*
 * Builds the device, app and user parts of each error record. Device details are computed once and
 * kept in the local database. App details are read from the package manager on each call, and user
 * fields are filled in place.
 */
package com.nd.hy.android.error.log.handler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.activeandroid.query.Select;
import com.nd.hy.android.error.log.model.AppMessage;
import com.nd.hy.android.error.log.model.DeviceMessage;
import com.nd.hy.android.error.log.model.ErrorMessage;

public class CommonMessage {


    public DeviceMessage getDeviceMessage(Activity context) {
        // The first saved row is reused, so the values below are captured on the first call; later
        // OS updates or screen changes do not refresh them.
        DeviceMessage deviceMessage = new Select().from(DeviceMessage.class).executeSingle();
        if (deviceMessage == null) {
            deviceMessage = new DeviceMessage();
            deviceMessage.platform = "3002";
            deviceMessage.deviceName = android.os.Build.MODEL;
            deviceMessage.version = android.os.Build.VERSION.RELEASE;
            deviceMessage.supported = android.os.Build.CPU_ABI + "," + android.os.Build.CPU_ABI2;
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Height comes first: a portrait display 1080 wide and 1920 tall gives "1920x1080".
            deviceMessage.resolution = dm.heightPixels + "x" + dm.widthPixels;
            deviceMessage.save();
        }
        return deviceMessage;
    }

    public AppMessage getAppMessage(Context context, String clientId) {
        PackageManager pm = context.getApplicationContext()
                .getPackageManager();
        ApplicationInfo ai;
        PackageInfo pi;
        // This stays null if the package lookup throws, so callers may receive a null app part.
        AppMessage appMessage = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            appMessage = new AppMessage();
            appMessage.appName = (String) pm.getApplicationLabel(ai);
            appMessage.version = pi.versionName;
            // Converts the int to text, so 42 becomes "42".
            appMessage.versionCode = pi.versionCode + "";
            appMessage.packageName = pi.packageName;
            appMessage.clientId = clientId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appMessage;
    }

    public void addUserInfo(ErrorMessage errorMessage, String userId, String userName){
        if (errorMessage != null) {
            // Null user values become empty strings so the uploaded record always has both fields;
            // a null message is left untouched.
            if (userId != null) {
                errorMessage.userId = userId;
            } else {
                errorMessage.userId = "";
            }
            if (userName != null) {
                errorMessage.username = userName;
            } else {
                errorMessage.username = "";
            }
        }
    }


}
