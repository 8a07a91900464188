/*
 * Broadcast receiver whose onReceive is empty, so any broadcast delivered to it is accepted and
 * ignored.
 */
package com.nd.social.component.news.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统语言、地区变更监听器
 */
public class LocaleChangeReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
