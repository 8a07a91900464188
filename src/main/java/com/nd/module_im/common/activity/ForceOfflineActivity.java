/*
 * Shows a force-offline notice dialog; dismissing it or pressing back turns off the offline send
 * interceptor, opens the configured logout page and raises the force-offline event.
 */
package com.nd.module_im.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.AppDelegate;

/**
 * 强制下线 Activity
 *
 */
public class ForceOfflineActivity extends Activity {

    /**
     * Event name raised through AppFactory once the offline steps have run, so other components
     * can react to it.
     */
    public static final String EVENT_FORCE_OFFLINE = "im_force_offline" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Context context = StyleUtils.getThemeContext(this, R.style.im_chat_IMModuleTheme);

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.im_chat_force_offline)
                .content(R.string.im_chat_connect_conflict)
                .positiveText(R.string.im_chat_confirm)
                .build();

        // Outside touches cannot close the dialog, so only its button or the back key leads to
        // doOffline through the dismiss listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                doOffline();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event runs the offline steps; repeats from a held key go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 点击返回键
            doOffline();

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void doOffline () {
        // 关闭拦截器
        AppDelegate.registerSendInterceptorStatus("offline_interceptor", false);

        // 退回到登录页面
        AppFactory.instance().goPage(ForceOfflineActivity.this, IMComConfig.getForceLogoutPageUri().getPageUrl());
        // 强制下线已经退登，触发EVENT_FORCE_OFFLINE事件
        AppFactory.instance().triggerEvent(ForceOfflineActivity.this, EVENT_FORCE_OFFLINE, null);

    }
}
