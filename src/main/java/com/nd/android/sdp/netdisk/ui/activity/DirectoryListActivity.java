package com.nd.android.sdp.netdisk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.dagger.DirectoryListActivityModule;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;
import com.nd.android.sdp.netdisk.ui.utils.ToastUtils;
import com.nd.android.sdp.netdisk.ui.widget.PendingDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import utils.ActivityStack2;

/**
 * Picks a netdisk folder: the target of a move (the folder picked goes back as the result), or
 * the folder a file of another component is saved into (quick upload by md5).
 */
public class DirectoryListActivity extends AppCompatActivity implements DirectoryListPresenter.View {

    public static final String KEY_MD5 = "md5";
    public static final String KEY_FILE_NAME = "filename";
    public static final String KEY_DIR_FOR_MOVE = "key_dir_for_move";
    public static final String KEY_RESULT_DENTRY = "key_result_dentry";
    private static final String TAG_PENDING = "tag_pending";

    @Inject
    DirectoryListPresenter mPresenter;
    @Inject
    NetDiskSdk mNetDiskSdk;

    private TextView mTvTitle;
    private TextView mTvLoadingInfo;
    private ArrayAdapter<String> mAdapter;
    private final List<NetDiskDentry> mDirs = new ArrayList<>();
    private String mMd5;
    private String mFileName;

    /**
     * Saves the file of md5 under the name pFileName into the folder the user picks.
     */
    public static void startQuickUpload(Context pContext, String pMd5, String pFileName) {
        Intent intent = new Intent(pContext, DirectoryListActivity.class);
        intent.putExtra(KEY_MD5, pMd5);
        intent.putExtra(KEY_FILE_NAME, pFileName);
        if (!(pContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NetDiskModuleTheme);
        super.onCreate(savedInstanceState);
        ActivityStack2.push(this);
        setContentView(R.layout.netdisk_activity_directory_list);
        DaggerInstance.INSTANCE.getNetdiskCmp().plus(new DirectoryListActivityModule(this)).inject(this);
        mMd5 = getIntent().getStringExtra(KEY_MD5);
        mFileName = getIntent().getStringExtra(KEY_FILE_NAME);
        NetDiskDentry dirForMove = getIntent().getParcelableExtra(KEY_DIR_FOR_MOVE);
        if (dirForMove != null) {
            mPresenter.setNetDiskDirForMove(dirForMove);
        }
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvLoadingInfo = (TextView) findViewById(R.id.tv_loading_info);
        ListView lvDirs = (ListView) findViewById(R.id.lv_dirs);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvDirs.setAdapter(mAdapter);
        lvDirs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.getDirList(mDirs.get(position));
            }
        });
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        mPresenter.getDirList();
    }

    /**
     * The folder shown is the one picked.
     */
    private void confirm() {
        if (mPresenter.getDentryStack().isEmpty()) {
            return;
        }
        NetDiskDentry current = mPresenter.getDentryStack().peek();
        if (!TextUtils.isEmpty(mMd5)) {
            mPresenter.quickUpload(mMd5, mFileName, current);
        } else {
            Intent data = new Intent();
            data.putExtra(KEY_RESULT_DENTRY, current);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!mPresenter.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        ActivityStack2.remove(this);
        super.onDestroy();
    }

    @Override
    public void setDirList(List<NetDiskDentry> pDentries) {
        mDirs.clear();
        mAdapter.clear();
        if (pDentries != null) {
            for (NetDiskDentry dentry : pDentries) {
                mDirs.add(dentry);
                mAdapter.add(dentry.getOtherName());
            }
        }
        mAdapter.notifyDataSetChanged();
        mTvTitle.setText(mPresenter.getCurrentDirName(this));
        mTvLoadingInfo.setVisibility(mDirs.isEmpty() ? View.VISIBLE : View.GONE);
        mTvLoadingInfo.setText(R.string.netdisk_empty_directory);
    }

    @Override
    public void error(Throwable throwable) {
        ToastUtils.toastException(this, throwable);
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            mTvLoadingInfo.setVisibility(View.VISIBLE);
            mTvLoadingInfo.setText(R.string.netdisk_loading);
        } else if (!mDirs.isEmpty()) {
            mTvLoadingInfo.setVisibility(View.GONE);
        } else {
            mTvLoadingInfo.setText(R.string.netdisk_empty_directory);
        }
    }

    @Override
    public void loadingDlg() {
        PendingDialog.newInstance(getString(R.string.netdisk_saving)).show(getFragmentManager(), TAG_PENDING);
    }

    @Override
    public void dismissDlg() {
        DialogFragment pending = (DialogFragment) getFragmentManager().findFragmentByTag(TAG_PENDING);
        if (pending != null) {
            pending.dismissAllowingStateLoss();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void toast(@StringRes int pResId) {
        Toast.makeText(this, pResId, Toast.LENGTH_SHORT).show();
    }
}
