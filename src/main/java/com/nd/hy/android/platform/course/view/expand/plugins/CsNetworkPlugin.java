/*
 * Guards resource open and download actions against mobile-data use. onBeforeResourceAction vetoes
 * an action when all of these hold: the device is on mobile data, the configuration disallows
 * non-Wi-Fi study, continue has not been pressed since the last onDestroy, and the resource has no
 * completed download. When it vetoes, it stores the action and resource and shows its dialog.
 * Pressing continue sets the permission flag and re-posts the stored action through the base
 * class's event helpers. The checkbox writes straight into the shared configuration.
 */
package com.nd.hy.android.platform.course.view.expand.plugins;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.plugins.network.core.NetworkType;
import com.nd.hy.android.video.plugins.network.core.NetworkUtil;

public class CsNetworkPlugin extends AbsCsPlugin implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox mCbAllowMobileNetwork;
    private Button mBtnContinue;
    private Button mBtnCancel;

    /**
     * Pending action and resource saved by the veto so the continue button can replay them.
     */
    private Action mAction;
    private PlatformResource mPlatformResource;

    /**
     * Permission for the session only: continue sets it, onDestroy resets it, and it is never
     * written to the configuration.
     */
    private boolean mAllowNonWifi = false;

    public CsNetworkPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public boolean onBeforeResourceAction(Action action, PlatformResource resource) {
        NetworkType type = NetworkUtil.getConnectivityStatus(getContext());
        // 1.配置不允许非wifi情况下学习
        // 2.当前操作不是关闭 且 当前运行在移动网络中 且 用户没有单击 '继续' 按钮 且 资源未下载完成
        //  满足上述条件时, 弹出提示框
        if (action != Action.CLOSE && type == NetworkType.TypeMobile &&
                !this.getConfiguration().isEnableStudyOnNonWifi() &&
                !mAllowNonWifi &&
                !isResourceDownloaded(resource)) {
            mPlatformResource = resource;
            mAction = action;
            show(true);
            // Returning false stops the action. It runs again only if the user presses continue.
            return false;
        }
        return true;
    }

    private boolean isResourceDownloaded(PlatformResource resource) {
        // Looks the download up by resource type and id. Both a missing task and an unfinished one
        // count as not downloaded.
        DownloadTask task = DownloadHelper.getDownloadTask(resource.getType(), resource.getResourceId());
        return task != null && task.isCompleted();
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mCbAllowMobileNetwork = findViewById(R.id.cb_allowed_mobile);
        mBtnContinue = findViewById(R.id.btn_confirm);
        mBtnCancel = findViewById(R.id.btn_cancel);

        mCbAllowMobileNetwork.setOnCheckedChangeListener(this);
        mBtnContinue.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This changes the configuration itself, so once checked, later checks pass through
        // isEnableStudyOnNonWifi whatever mAllowNonWifi is. Unchecking turns the setting off
        // again.
        getConfiguration().setEnableStudyOnNonWifi(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Cancel only hides the dialog. The stored action and resource remain in the fields but
        // are not replayed.
        if (v == mBtnContinue) {
            mAllowNonWifi = true;
            // Only OPEN and DOWNLOAD are replayed. CLOSE is never stored, because the veto
            // excludes it.
            if (mAction == Action.OPEN) {
                openPlatformResource(mPlatformResource);
            } else if (mAction == Action.DOWNLOAD) {
                downloadPlatformResource(mPlatformResource);
            }
        }
        hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this reset, the next veto on mobile data asks the user again.
        mAllowNonWifi = false;
        mAction = null;
    }
    @Override
    public void onBackPressed() {
        // Back only dismisses the dialog and does not call super, so unlike AbsCsPlugin it does
        // not finish the study screen.
        hide();
    }
}
