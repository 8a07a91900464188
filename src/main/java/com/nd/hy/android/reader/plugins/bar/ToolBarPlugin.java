/*
 * Coordinates toolbar visibility. A single tap toggles it by broadcasting a state change through
 * the notification service, and a delayed handler message broadcasts a hide after four seconds
 * without toolbar activity. Visibility is read from the control bar plugin. Toolbar action start
 * and end notifications cancel and restart the hide timer.
 */
package com.nd.hy.android.reader.plugins.bar;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.ToolBar;
import com.nd.hy.android.reader.core.listener.OnGestureListener;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class ToolBarPlugin extends ReaderPlugin implements ToolBar,
        OnGestureListener, OnToolBarListener {
    /**
     * Delay in milliseconds before the toolbar auto-hides: 4000 ms is four seconds.
     */
    private static final int AUTO_HIDE_DELAY = 4000;
    private Handler mAutoHideHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if(getPluginContext().getPluginManager() != null) {
                    NotificationService.get(ToolBarPlugin.this.getAppId()).onToolBarStateChanged(false);
                }
            } catch (Exception e) {
                // 正常业务逻辑，业务拔出时找不到要操作的控件，属正常情况
            }
        };
    };

    public ToolBarPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);

        // The timer starts on construction, so the bars hide on their own unless the user
        // interacts first.
        mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
    }

    @Override
    public boolean isToolBarVisible() {
        // Visibility comes from the control bar plugin looked up by this id. If no such plugin is
        // registered, the toolbar counts as hidden.
        ReaderPlugin ctrlBar = (ReaderPlugin) this.getPluginContext().getPluginManager().getPlugin("@+id/reader_ctrl");
        if(ctrlBar != null){
            return ctrlBar.isVisible();
        }
        return false;
    }

    @Override
    public void onToolBarActionStart() {
        // Cancels any pending hide while an action such as a seek-bar drag is in progress, so the
        // bars do not vanish mid-interaction.
        mAutoHideHandler.removeMessages(0);
    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
    }

    @Override
    public void onToolBarActionEnd() {
        mAutoHideHandler.removeMessages(0);
        // Clearing before resending keeps a single pending hide, measured from the end of the
        // action.
        mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
    }

    @Override
    public void onGestureSingleTapUp(MotionEvent event) {
        boolean isVisible = this.isToolBarVisible();
        NotificationService.get(this.getAppId()).onToolBarStateChanged(!isVisible);

        // Only a tap that shows the bars restarts the timer.
        if (!isVisible) {
            mAutoHideHandler.removeMessages(0);
            mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
        }
    }
}
