/*
 * Shows the upload entries (TransmitDentry) that its presenter reports, with a status line for the
 * loading and empty cases. onCreate sets the theme, inflates the layout, injects the SDK and the
 * presenter through a subcomponent built from UploadingActivityModule, and puts an empty adapter
 * into the RecyclerView. Only then does it call onViewShow. The presenter answers through
 * setTransmitDentries, setLoadingStatus, error and toast, and onDestroy notifies the presenter
 * before the activity leaves ActivityStack2.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.dagger.UploadingActivityModule;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;
import com.nd.android.sdp.netdisk.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import utils.ActivityStack2;

/**
 * The uploads in progress and their states.
 */
public class UploadingActivity extends AppCompatActivity implements UploadingActivityPresenter.View {

    @Inject
    NetDiskSdk mNetDiskSdk;
    @Inject
    UploadingActivityPresenter mPresenter;

    private UploadingAdapter mAdapter;
    private TextView mTvLoadingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that the window is built with it.
        setTheme(R.style.NetDiskModuleTheme);
        super.onCreate(savedInstanceState);
        ActivityStack2.push(this);
        setContentView(R.layout.netdisk_activity_uploading);
        // Injection must finish before the end of onCreate, where mPresenter is first used; the
        // module receives this activity.
        DaggerInstance.INSTANCE.getNetdiskCmp().plus(new UploadingActivityModule(this)).inject(this);
        mTvLoadingInfo = (TextView) findViewById(R.id.tv_loading_info);
        RecyclerView rvContent = (RecyclerView) findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, so the RecyclerView shows nothing until the presenter sends
        // entries.
        mAdapter = new UploadingAdapter(new ArrayList<TransmitDentry>());
        rvContent.setAdapter(mAdapter);
        // Called last because the presenter may call straight back into setLoadingStatus or
        // setTransmitDentries, and mTvLoadingInfo and mAdapter are set by now.
        mPresenter.onViewShow();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, while the activity is still on the stack and not yet
        // destroyed.
        mPresenter.onActivityDestroy();
        ActivityStack2.remove(this);
        super.onDestroy();
    }

    @Override
    public void setTransmitDentries(List<TransmitDentry> pTransmitDentries) {
        mAdapter.setTransmitDentries(pTransmitDentries);
    }

    @Override
    public void error(Throwable pThrowable) {
        ToastUtils.toastException(this, pThrowable);
    }

    /**
     * 1 loading, 3 nothing is uploading; any other status shows the list.
     */
    @Override
    public void setLoadingStatus(int pStatus) {
        // Example: 1 shows the loading text, 3 shows the empty-directory text, and 0, 2 or any
        // other value hides the label.
        if (pStatus == 1) {
            mTvLoadingInfo.setVisibility(View.VISIBLE);
            mTvLoadingInfo.setText(R.string.netdisk_loading);
        } else if (pStatus == 3) {
            mTvLoadingInfo.setVisibility(View.VISIBLE);
            mTvLoadingInfo.setText(R.string.netdisk_empty_directory);
        } else {
            mTvLoadingInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void toast(@StringRes int pResId) {
        Toast.makeText(this, pResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(String pMessage) {
        Toast.makeText(this, pMessage, Toast.LENGTH_SHORT).show();
    }
}
