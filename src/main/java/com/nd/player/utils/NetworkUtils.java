/*
 * Checks whether the device is on Wi-Fi, and shows a confirmation dialog before opening the
 * interaction player for one dentry id. The caller decides when to show the dialog. Choosing
 * continue starts InteractionPlayerActivity with the stored id, while cancel only dismisses the
 * dialog.
 */
package com.nd.player.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;

import com.nd.player.R;
import com.nd.player.activity.InteractionPlayerActivity;

/**
 * 网络类相关的操作类
 */
public class NetworkUtils {

    private Context mContext;
    private String mDentryId;
    private AlertDialog mDlgDeleteConfirm;

    public NetworkUtils(Context pContext, String pDentryId) {
        this.mContext = pContext;
        this.mDentryId = pDentryId;
    }

    /**
     * 判断当前网络环境是否wifi
     */
    public boolean isWifiNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // No active network at all counts as not Wi-Fi.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }


    /**
     * 显示网络提示弹窗
     */
    public void showNetworkAlert() {
        // Each call builds a new dialog and replaces the stored reference; because it is
        // cancelable, back also closes it without starting anything.
        mDlgDeleteConfirm = new AlertDialog.Builder(mContext, R.style.CloudAlbumCustomDialog).create();
        mDlgDeleteConfirm.setCancelable(true);
        mDlgDeleteConfirm.show();

        Window window = mDlgDeleteConfirm.getWindow();
        // The custom layout is set after show(), once the dialog has installed its own content, so
        // this layout replaces it; the button lookups below depend on it being in place.
        window.setContentView(R.layout.interactionplayer_dialog_networkalert);


        window.findViewById(R.id.tv_download_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is started first, and then the dialog is dismissed if it is still
                // showing.
                InteractionPlayerActivity.start(mContext, mDentryId);
                if (mDlgDeleteConfirm != null && mDlgDeleteConfirm.isShowing()) {
                    mDlgDeleteConfirm.dismiss();
                }
            }
        });
        window.findViewById(R.id.tv_download_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDlgDeleteConfirm != null && mDlgDeleteConfirm.isShowing()) {
                    mDlgDeleteConfirm.dismiss();
                }
            }
        });
    }
}
