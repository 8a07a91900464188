/*
 * Stand-in for the video player's network plugin library (com.nd.sdp.ele.android.video.plugins.network):
 * the plugin that, told the connection turned mobile, pauses a playing video and shows its prompt,
 * and hides the prompt on any other connection. While its player runs it hears the system's
 * connectivity broadcasts and calls onChange with the active connection's type.
 */
package com.nd.sdp.ele.android.video.plugins.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkType;

public class VideoNetworkMobilePlugin extends VideoPlugin {

    public VideoNetworkMobilePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            onChange(info == null || !info.isConnected() ? NetworkType.NO_CONNECT
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE
                    : info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.UNKNOWN);
        }
    };
    /** The context the receiver is registered with while the player runs. */
    private Context mRegistered;

    @Override
    public void onAppStart() {
        super.onAppStart();
        if (mRegistered == null) {
            Context context = getContext().getApplicationContext();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mReceiver, filter);
            }
            mRegistered = context;
        }
    }

    @Override
    public void onAppDestroy() {
        if (mRegistered != null) {
            try {
                mRegistered.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // the system dropped it already (its application was replaced)
            }
            mRegistered = null;
        }
        super.onAppDestroy();
    }

    public void onChange(NetworkType networkType) {
        if (networkType == NetworkType.MOBILE) {
            if (getVideoPlayer() != null && getVideoPlayer().getVideoState() == VideoState.Playing) {
                pause();
            }
            show();
        } else {
            hide();
        }
    }
}
