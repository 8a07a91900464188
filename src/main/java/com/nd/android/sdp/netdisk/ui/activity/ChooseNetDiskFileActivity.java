/*
 * Lets the user browse netdisk folders and tick files, then returns the ticked entries and their
 * device paths to the activity that called start. onCreate builds the list adapter around a choice
 * adapter that tracks the ticks, makes folder clicks navigate inside FileListContent, and has the
 * confirm button gather the result. The activity pushes itself onto ActivityStack2 on create and
 * removes itself on destroy. mLocalFileUtil is injected in onCreate, before confirm can run.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapterBuilder;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_ListChoice;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import utils.ActivityStack2;

/**
 * Lets the user pick netdisk files for another component: the picked entries, and where each is
 * kept on the device, go back as the result.
 */
public class ChooseNetDiskFileActivity extends AppCompatActivity implements FileListContent.CallBack {

    /**
     * These are the result extras: KEY_CHOSEN_DENTRIES holds the chosen entries and
     * KEY_LOCAL_FILES holds their device paths in the same order, so index i in one list matches
     * index i in the other.
     */
    public static final String KEY_CHOSEN_DENTRIES = "key_chosen_dentries";
    public static final String KEY_LOCAL_FILES = "key_local_files";

    /**
     * The Dagger component fills this in onCreate, and confirm uses it to find where each entry's
     * file lies on the device.
     */
    @Inject
    LocalFileUtil mLocalFileUtil;

    private FileListContent mFileListContent;
    private FileListAdapter_ListChoice mChoiceAdapter;
    private TextView mTvTitle;

    public static void start(Activity pActivity, int pRequestCode) {
        pActivity.startActivityForResult(new Intent(pActivity, ChooseNetDiskFileActivity.class), pRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is built.
        setTheme(R.style.NetDiskModuleTheme);
        super.onCreate(savedInstanceState);
        ActivityStack2.push(this);
        setContentView(R.layout.netdisk_activity_choose_file);
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFileListContent = (FileListContent) findViewById(R.id.flc_content);
        mChoiceAdapter = new FileListAdapter_ListChoice();
        FileListAdapter adapter = new FileListAdapterBuilder().setViewAdapter(mChoiceAdapter)
                .setFileDentryClickAndLongClick(new IFileAdapter.DentryClickAndLongClick() {
                    @Override
                    public void onHolderClick(View v, IFileAdapter.DentryViewHolder pHolder) {
                    }

                    @Override
                    public boolean onHolderLongClick(View v, IFileAdapter.DentryViewHolder pHolder) {
                        return false;
                    }
                })
                .setDirDentryClickAndLongClick(new IFileAdapter.DentryClickAndLongClick() {
                    @Override
                    public void onHolderClick(View v, IFileAdapter.DentryViewHolder pHolder) {
                        // Opening a folder moves the list into it, and onBackPressed relies on
                        // FileListContent to step back out again.
                        mFileListContent.enterDirDentry(pHolder.getNetDiskDentry());
                    }

                    @Override
                    public boolean onHolderLongClick(View v, IFileAdapter.DentryViewHolder pHolder) {
                        return false;
                    }
                }).createFileListAdapter();
        mFileListContent.setAdapter(adapter);
        mFileListContent.setCallBack(this);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // The checked entries are copied into an ArrayList, the type putParcelableArrayListExtra
        // takes.
        ArrayList<NetDiskDentry> chosen = new ArrayList<>(mChoiceAdapter.getCheckedDentry());
        ArrayList<String> localFiles = new ArrayList<>();
        for (NetDiskDentry dentry : chosen) {
            try {
                localFiles.add(mLocalFileUtil.getPath(dentry).getAbsolutePath());
            } catch (IOException e) {
                // A path that cannot be resolved becomes "" rather than being dropped, which keeps
                // both result lists the same length and aligned.
                localFiles.add("");
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(KEY_CHOSEN_DENTRIES, chosen);
        data.putStringArrayListExtra(KEY_LOCAL_FILES, localFiles);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When FileListContent does not take the back press (backPress returns false), the
        // activity closes as usual without calling setResult, so the caller receives
        // RESULT_CANCELED.
        if (!mFileListContent.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack2.remove(this);
        super.onDestroy();
    }

    @Override
    public void setTitle(String pTitle) {
        // FileListContent calls this through its CallBack, and the title goes to the layout's
        // tv_title view.
        mTvTitle.setText(pTitle);
    }

    /**
     * The list's loading status is ignored, so this screen shows no loading state.
     */
    @Override
    public void onSetLoadingStatus(int pStatus) {
    }
}
