/*
 * Reacts to the clear-cache alarm broadcast by clearing the cache only while the app is in the
 * background, and on API 19 and above it schedules the next alarm itself.
 */
package com.nd.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nd.guide.SettingComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.ui.networkutils.Utils;

import java.util.Calendar;

public class ClearCacheReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //通过定时器触发的广播，而且判断当前是否在后台，仅在后台才会清除缓存
        if(Utils.isBackground(context)) {
            Logger.i("ClearCacheReceiver", "receiver clock, restart to clear cache");
            SettingComponent.autoClearCache();
        }
        // On API 19 and above, each delivery re-arms the alarm. The old alarm is stopped, and the
        // next one fires one interval from now; an interval of 86400000 ms, for example, sets the
        // trigger one day ahead.
        if (Build.VERSION.SDK_INT >= 19) {
            Utils.stopClearCacheBroadcast(AppFactory.instance().getApplicationContext());
            long interval = intent.getLongExtra("intervalMillis", SettingComponent.getClearCacheTimeInterval());
            Utils.startClearCacheBroadcast(AppFactory.instance().getApplicationContext(), Calendar.getInstance().getTimeInMillis() + interval, interval);
        }
    }
}
