/*
 * Shows an update prompt in a dialog-styled window for the VersionInfo passed in its intent. The
 * optional path hands the download to DownloadService and closes. The forced path and retries
 * download in place with a progress bar, fetching a patch URL first and falling back to the full
 * package on any patch failure. setStatus picks which layout is visible. The download listener
 * either installs the APK once the file at getLocalFilePath matches mVersionInfo or moves to the
 * failed state. A receiver registered in init and removed in onDestroy refreshes the paid-network
 * tip and closes the dialog on ACTION_DOWNLOAD_EXIT.
 */
package com.nd.component.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.skin.Skin;
import com.nd.component.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.frame.update.VersionInfo;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.io.File;

public class DownloadActivity extends Activity implements View.OnClickListener {

    private static String TAG = DownloadActivity.class.getSimpleName();

    /**
     * Broadcasting this action closes any open instance of this dialog through the receiver set up
     * in init.
     */
    public static final String ACTION_DOWNLOAD_EXIT = "com.nd.smartcan.appfactory.intent.action.ACTION_DOWNLOAD_EXIT";
    /**
     * Intent key for the Serializable VersionInfo; onCreate reads it, and defaultUpdate reuses it
     * to pass the same object to DownloadService.
     */
    public static final String EXTRA_VERSION_INFO = ".EXTRA_VERSION_INFO";
    /**
     * Intent key for a boolean, default false; when true, onResume does not start the automatic
     * background download.
     */
    public static final String IS_MULTI_CHECK = ".IS_MULTI_CHECK";

    private LinearLayout mLlBg;
    private TextView mTVTitle;
    private TextView mTVContent;
    private TextView mTVProgress;
    private TextView mTV3GTip;

    Button mBtnUpdate;
    Button mBtnCancel;
    Button mBtnForceCancel;

    //下载失败
    private TextView mTVDownloadFailedTip;
    private Button mBtnRetry;

    private ProgressBar mProgressBar;

    //版本信息
    private VersionInfo mVersionInfo;

    /**
     * Id returned by DataTransfer.downFile for the in-activity download; reset to empty when that
     * download ends, so onDestroy only stops a task that is still running.
     */
    private String mDownloadTaskId;//下载的线程

    private UPDATE_STATUS mStatus;

    private View mUnforceUpdateLayout;
    private View mProgressLayout;
    private View mRetryLayout;

    /**
     * 接收网络变化广播和退出下载界面广播
     */
    private BroadcastReceiver mReceiver;
    private boolean mIsMultiCheck;

    private Skin mSkin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because onDestroy calls mSkin.destory() unconditionally, including when
        // the activity finishes early for lack of version info.
        mSkin = Skin.create(this);
        // Must run before setContentView, since a window feature cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it; with back also held in onKeyDown, it ends
        // only through its buttons, the download flow or the exit broadcast.
        setFinishOnTouchOutside(false);

        setContentView(R.layout.maincomponent_download_dialog);

        // init must run before the title, content and status are set below, because those calls
        // use the views it looks up and replace some of the custom text it applies.
        init();

        //设置弹框的宽度
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();
        int displayWidth = d.getWidth();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dialog width is 90% of the display width; for example, 1080 px gives 972.
        layoutParams.width = (int) (displayWidth * 0.9);
        getWindow().setAttributes(layoutParams);

        mVersionInfo = (VersionInfo) getIntent().getSerializableExtra(EXTRA_VERSION_INFO);
        // With no VersionInfo in the intent, the activity finishes without setting any text or
        // status.
        if (mVersionInfo == null) {
            finish();
            LogHandler.d(TAG, "version info error");
        } else {


            //设置title
            String title = getString(R.string.maincomponent_download_content_without_name);
            // Uses the title without a version name when version_name is empty; otherwise the name
            // is formatted into the other string.
            if (mVersionInfo != null && !TextUtils.isEmpty(mVersionInfo.version_name)) {
                title = getString(R.string.maincomponent_download_content, mVersionInfo.version_name);
            }

            //设置update描述内容
            String describe = "";
            if (mVersionInfo != null && !TextUtils.isEmpty(mVersionInfo.version_describe)) {
                describe = mVersionInfo.version_describe;
            }

            //更新3G提示信息
            updateTips();

            setTitle(title);
            setContent(describe);

            // Forced updates get the retry layout, whose button runs forceUpdate and downloads
            // inside this dialog; other updates get the optional layout.
            if (mVersionInfo.isForceUpdate()) {//强制更新
                setStatus(UPDATE_STATUS.FORCE_UPDATE);
            } else {
                setStatus(UPDATE_STATUS.UNFORCE_UPDATE);
            }

            mIsMultiCheck = getIntent().getBooleanExtra(IS_MULTI_CHECK, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the onCreate guard so the automatic download below never runs without version
        // info.
        if (mVersionInfo == null) {
            finish();
            LogHandler.d(TAG, "version info is null");
        } else {
            // 1 为 wifi 网络类型
            if (1 == NetWorkMonitor.instance().getCurrentType()) {
                // When the network type is 1, an optional update outside a multi-check starts at
                // once with isBgDownload true. In that mode an already complete local APK is only
                // logged, and the dialog stays open instead of installing.
                if (!mIsMultiCheck && (!mVersionInfo.isForceUpdate())) {
                    defaultUpdate(true);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {

        // Unregistered first so no broadcast reaches the activity while its views are cleared
        // below.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (!TextUtils.isEmpty(mDownloadTaskId)) {
            DataTransfer.getInstance().stop(mDownloadTaskId);
        }

        if (mTVContent != null) {
            try {
                // Detaches the scrolling movement method set in init before the view reference is
                // dropped.
                mTVContent.setMovementMethod(null);

                mTVContent = null;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        mUnforceUpdateLayout = null;
        mProgressLayout = null;
        mRetryLayout = null;
        mBtnRetry = null;
        mProgressBar = null;
        mTVTitle = null;
        mTVDownloadFailedTip = null;
        mTV3GTip = null;
        mTVProgress = null;
        mVersionInfo = null;
        mStatus = null;
        mLlBg = null;
        mBtnUpdate = null;
        mBtnCancel = null;
        mBtnForceCancel = null;

        mSkin.destory();
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void init() {
        mLlBg = (LinearLayout) findViewById(R.id.ll_bg);

        //非强制更新布局
        mUnforceUpdateLayout = findViewById(R.id.unforce_func_layout);

        //进度布局
        mProgressLayout = findViewById(R.id.progress_layout);

        //重试布局
        mRetryLayout = findViewById(R.id.retry_layout);

        //更新进度条
        mProgressBar = (ProgressBar) findViewById(R.id.update_progress);

        //title
        mTVTitle = (TextView) findViewById(R.id.txt_title);
        //更新内容
        mTVContent = (TextView) findViewById(R.id.txt_content);
        //设置滚动
        mTVContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        //显示下载进度
        mTVProgress = (TextView) findViewById(R.id.txt_progress);
        //网络流量提醒
        mTV3GTip = (TextView) findViewById(R.id.txt_3g_network_tip);

        mTVDownloadFailedTip = (TextView) findViewById(R.id.txt_download_failed_tip);
        mBtnRetry = (Button) findViewById(R.id.btn_retry);

        mBtnUpdate = (Button) findViewById(R.id.btn_update);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnForceCancel = (Button) findViewById(R.id.btn_force_cancel);

        // Applied after every view is found and before listeners are set; each setter skips a null
        // view or an unset value.
        setCustomUI();

        mBtnUpdate.setOnClickListener(this);
        mBtnRetry.setOnClickListener(this);
        mBtnForceCancel.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        //下载器
        DataTransferConfiguration configuration = new DataTransferConfiguration.Builder(this).fileDownloader(new BaseFileDownLoader()).handler(new Handler()).build();
        // Configures the shared DataTransfer with a BaseFileDownLoader and a Handler created here
        // on the main thread, before download calls DataTransfer.getInstance().
        DataTransfer.getInstance().init(configuration);

        IntentFilter intentFilter = new IntentFilter();
        //监听网络
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //退出下载界面
        intentFilter.addAction(ACTION_DOWNLOAD_EXIT);
        // Connectivity changes re-evaluate the paid-network tip; the exit action just finishes
        // this activity.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    updateTips();
                } else if (ACTION_DOWNLOAD_EXIT.equals(intent.getAction())) {
                    finish();
                }
            }
        };
        registerReceiver(mReceiver, intentFilter);
    }

    private void setCustomUI() {
        // A null builder leaves the layout's default look unchanged.
        IUpdateDlgCustomBuilt builder = DownSelfViewManager.INSTANCE.getUpdateDlgCustomBuilt();
        if (builder != null) {
            setBg(mLlBg, builder.getDlgBgDrawableResId());
            setBg(mBtnCancel, builder.getBtnCancleBg());
            setTextColor(mBtnCancel, builder.getBtnCancleTextColor());
            setTextSize(mBtnCancel, builder.getBtnCancleTextSize());
            setBg(mBtnForceCancel, builder.getBtnExitBg());
            setTextColor(mBtnForceCancel, builder.getBtnExitTextColor());
            setTextSize(mBtnForceCancel, builder.getBtnExitTextSize());
            setBg(mBtnRetry, builder.getBtnRetryBgDrawableResId());
            // Retry and update each get their own configured text colour.
            setTextColor(mBtnRetry, builder.getBtnRetryTextColor());
            setTextSize(mBtnRetry, builder.getBtnRetryTextSize());
            setBg(mBtnUpdate, builder.getBtnUpdateBgDrawableResId());
            setTextColor(mBtnUpdate, builder.getBtnUpdateTextColor());
            setTextSize(mBtnUpdate, builder.getBtnUpdateTextSize());
            setBg(mProgressBar, builder.getProgressBgDrawableResId());
            // The progress drawable follows the same rule as setBg: only a positive resource id is
            // applied.
            int drawableResId = builder.getProgressDrawableResId();
            if (drawableResId > 0) {
                mProgressBar.setProgressDrawable(getResources().getDrawable(drawableResId));
            }
            // onCreate later calls setContent and setTitle, which replace the content and title
            // text applied here, so for those two views only the colour and size from this method
            // remain.
            setText(mTVContent, builder.getContentText());
            setTextColor(mTVContent, builder.getContentTextColor());
            setTextSize(mTVContent, builder.getContentTextSize());
            setText(mTVDownloadFailedTip, builder.getDownFailTipText());
            setTextColor(mTVDownloadFailedTip, builder.getDownFailTextColor());
            setTextSize(mTVDownloadFailedTip, builder.getDownFailTextSize());
            setText(mTV3GTip, builder.getPaidNetworkTipText());
            setTextSize(mTV3GTip, builder.getPaidNetworkTipTextSize());
            setTextColor(mTV3GTip, builder.getPaidNetworkTipTextColor());
            setText(mTVTitle, builder.getTitleText());
            setTextColor(mTVTitle, builder.getTitleTextColor());
            setTextSize(mTVTitle, builder.getTitleTextSize());
        }
    }

    /**
     * Sizes of zero or less count as not configured and are skipped.
     */
    private void setTextSize(TextView tv, float textSize) {
        if (tv != null && textSize > 0) {
            tv.setTextSize(textSize);
        }
    }

    private void setText(TextView tv, CharSequence charSequence) {
        if (tv != null && charSequence != null) {
            tv.setText(charSequence);
        }
    }

    private void setTextColor(TextView tv, int color) {
        // Integer.MAX_VALUE is treated as the unset colour; any other int is applied, including
        // negative ARGB values.
        if (tv != null && color < Integer.MAX_VALUE) {
            tv.setTextColor(color);
        }
    }

    private void setBg(View v, int resId) {
        // Resource ids of zero or less mean no custom background.
        if (v != null && resId > 0) {
            v.setBackgroundResource(resId);
        }
    }

    /**
     * 更新3G提示信息
     */
    private void updateTips() {
        // The tip shows whenever ToolsUtil does not report Wi-Fi; this runs in onCreate and on
        // every connectivity broadcast.
        if (!ToolsUtil.isWifiConnected(this)) {//当前是3g网络
            mTV3GTip.setVisibility(View.VISIBLE);
        } else {
            mTV3GTip.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    private void setTitle(String title) {
        mTVTitle.setText(title);
    }

    /**
     * 设置内容
     *
     * @param content
     */
    private void setContent(String content) {
        // An empty description hides the content view instead of leaving a blank scroll area.
        if (TextUtils.isEmpty(content)) {
            mTVContent.setVisibility(View.GONE);
        } else {
            mTVContent.setVisibility(View.VISIBLE);
            mTVContent.setText(content);
        }
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    private void setDownloadProgress(int progress) {
        // progress is the percentage computed in the download listener; the label shows it with a
        // percent sign, so 25 becomes "25%".
        mProgressBar.setProgress(progress);
        mTVProgress.setText(String.valueOf(progress) + "%");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first back press returns false without calling super, so Activity's default back
        // handling never sees it and the dialog stays open; repeats and other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Update takes the optional path with isBgDownload false, so a complete local APK is
        // installed at once; retry always takes the in-activity forced path.
        if (i == R.id.btn_update) {
            defaultUpdate(false);

        } else if (i == R.id.btn_retry) {
            forceUpdate();

        } else if (i == R.id.btn_cancel) {
            // Cancel records the next reminder time before closing; the forced-cancel button
            // instead exits the whole application through exitApplication.
            cancelUpdate();
            finish();

        } else if (i == R.id.btn_force_cancel) {
            exitApplication();

        }

    }

    /**
     * 不想更新
     */
    private void cancelUpdate() {
        // Stays 0 when the main component or its property is absent, which makes the next reminder
        // time simply now.
        int interval = 0;

        //读取主组件配置的不再提醒间隔(天)
        ComponentBase component = AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (component != null) {
            interval = component.getPropertyInt("dont_remind_update_interval", 0);
        }

        // The interval is in days; for example, 3 gives now + 3 × 86,400,000 = now + 259,200,000
        // ms, stored under next_update_timeMillis.
        long nextUpdateTimeMillis = System.currentTimeMillis() + interval * 24 * 60 * 60 * 1000L;
        new SharedPreferencesUtil(DownloadActivity.this).putLong("next_update_timeMillis", nextUpdateTimeMillis);
    }


    /**
     * 默认模式更新
     */
    private void defaultUpdate(boolean isBgDownload) {

        // Without mounted external storage, the optional path shows a toast and closes, unlike
        // forceUpdate, which keeps the dialog open.
        if (!isSdCanWrite()) {
            Toast.makeText(DownloadActivity.this, getString(R.string.maincomponent_SDCard_unavailable), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // ToolsUtil derives the path from mVersionInfo, so an APK downloaded earlier for the same
        // version is reused when ToolsUtil.isFileExist accepts it.
        final String saveFileLocal = getLocalFilePath();
        //判断apk是否存在
        if (ToolsUtil.isFileExist(saveFileLocal, mVersionInfo)) {
            // A background call only logs and leaves the dialog open; a button press installs the
            // APK and finishes.
            if (isBgDownload) {
                Log.i(TAG, "后台下载，需弹出窗口");
            } else {
                Log.i(TAG, "弹出窗口，直接安装");
                Tools.installApk(saveFileLocal, this);
                finish();
            }

        } else {
            Log.i(TAG, "本地已有的apk文件不存在或者MD5不匹配");

            //删除可能残留的文件
            File file = new File(saveFileLocal);
            // A file that failed the check is deleted so the new download starts from an empty
            // path.
            if (file != null && file.isFile() && file.exists()) {
                file.delete();
            }

            // With a network, the download moves to DownloadService with the same VersionInfo and
            // the background flag, and the dialog closes; without one, it just closes.
            if (ToolsUtil.checkNetwork(this)) {

                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra(EXTRA_VERSION_INFO, mVersionInfo);
                //后台下载日志
                intent.putExtra(".IS_BACKGROUND_DOWNLOAD", isBgDownload);
                startService(intent);

                finish();
            } else {
                finish();
            }

        }
    }

    /**
     * 强制更新
     */
    private void forceUpdate() {
        //判断sdcard是否可写
        if (!isSdCanWrite()) {
            Toast.makeText(DownloadActivity.this, getString(R.string.maincomponent_SDCard_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        // A full download_url is required even when a patch URL exists, because every patch
        // failure falls back to it.
        if (mVersionInfo == null || TextUtils.isEmpty(mVersionInfo.download_url)) {
            return;
        }

        //直接下载，弹出进度条
        final String saveFileLocal = getLocalFilePath();
        if (ToolsUtil.isFileExist(saveFileLocal, mVersionInfo)) {
            //弹出窗口，直接安装
            Log.i(TAG, "弹出窗口，直接安装");
            // A complete local APK skips the download and goes straight to install and application
            // exit.
            forceUpdateApplication(saveFileLocal);
        } else {
            Log.i(TAG, "本地apk文件不存在或者MD5不匹配");
            //删除可能残留的文件
            File file = new File(saveFileLocal);
            if (file != null && file.isFile() && file.exists()) {
                file.delete();
            }

            //进行下载
            if (ToolsUtil.checkNetwork(this)) {

                // A patch URL, when present, is fetched first to the patch path, and the listener
                // then builds the APK from it; otherwise the full package goes straight to
                // getLocalFilePath. Both show the progress layout.
                if (TextUtils.isEmpty(mVersionInfo.patch_download_url)) {
                    download(mVersionInfo.download_url, getLocalFilePath());
                    setStatus(UPDATE_STATUS.DOWNLOADING);

                } else {

                    download(mVersionInfo.patch_download_url, getLocalPatchPath());
                    setStatus(UPDATE_STATUS.DOWNLOADING);

                }
            }

        }
    }

    /**
     * Starts one DataTransfer download and keeps its id in mDownloadTaskId. The patch and full
     * cases are told apart by comparing remoteUrl with patch_download_url. On any patch failure
     * the method calls itself with download_url, so when the two URLs differ there is at most one
     * fallback.
     */
    private void download(final String remoteUrl, final String localPath) {
        try {

            DataProcessOptions options = new DataProcessOptions.Builder().fileDownloader(new BaseFileDownLoader()).dataProcessor(new DefaultDataProcessorForDownFile()).build();

            mDownloadTaskId = DataTransfer.getInstance().downFile(remoteUrl, localPath, new IDataProcessListener() {
                @Override
                public void onNotifyBeginExecute(String milestoneId, String tag, boolean isDownload) {

                }

                @Override
                public void onNotifyProgress(String milestoneId, String tag, boolean isDownload, long loaded, long total) {
                    // Percentage from byte counts: 512 of 2048 bytes gives 512 × 100 / 2048 = 25.
                    // Multiplying before dividing keeps the long result from truncating to 0.
                    setDownloadProgress((int) (loaded * 100 / total));
                }

                @Override
                public void onNotifyPostExecute(String milestoneId, String tag, boolean isDownload, Object result) {

                    //patch_download_url下载地址
                    if (TextUtils.equals(remoteUrl, mVersionInfo.patch_download_url)) {

                        //拼apk
                        String filePath = ToolsUtil.patch(DownloadActivity.this, mVersionInfo);
                        // An empty path from ToolsUtil.patch means the APK could not be built from
                        // the patch, so the full package is downloaded instead and this callback
                        // returns.
                        if (TextUtils.isEmpty(filePath)) {
                            //下载完整包
                            download(mVersionInfo.download_url, getLocalFilePath());
                            return;
                        }
                    }

                    //判断apk是否存在
                    if (!ToolsUtil.isFileExist(getLocalFilePath(), mVersionInfo)) {
                        //删除可能残留的文件
                        File file = new File(getLocalFilePath());
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        // Both the full and patch cases are judged by the file at
                        // getLocalFilePath, not the path ToolsUtil.patch returned. On failure the
                        // leftover file has been removed, the retry layout shows, and the id is
                        // cleared so onDestroy has nothing to stop.
                        setStatus(UPDATE_STATUS.DOWNLOAD_FAILED);
                        mDownloadTaskId = "";
                        return;
                    }

                    //弹出窗口，直接安装
                    forceUpdateApplication(getLocalFilePath());
                    mDownloadTaskId = "";

                }

                // A failed patch download falls back to the full package; a failed full download
                // shows the retry layout and clears the id.
                @Override
                public void onNotifyPostFail(String milestoneId, String tag, boolean isDownload, Exception e) {
                    //patch_download_url下载地址
                    if (TextUtils.equals(remoteUrl, mVersionInfo.patch_download_url)) {
                        //下载完整包
                        download(mVersionInfo.download_url, getLocalFilePath());
                    } else {
                        setStatus(UPDATE_STATUS.DOWNLOAD_FAILED);
                        mDownloadTaskId = "";
                    }
                }

            }, options);
        } catch (Exception e) {
            // An exception thrown by downFile itself is handled like a failure callback: a patch
            // falls back to the full package, and a full download goes to the failed state.
            Logger.w(TAG, "下载失败：" + e.getMessage());

            if (TextUtils.equals(remoteUrl, mVersionInfo.patch_download_url)) {
                //下载完整包
                download(mVersionInfo.download_url, getLocalFilePath());
            } else {
                setStatus(UPDATE_STATUS.DOWNLOAD_FAILED);
                mDownloadTaskId = "";
            }
        }

    }

    /**
     * 强制更新，安装应用
     *
     * @param file
     */
    private void forceUpdateApplication(String file) {
        // Installation is started, then exitApplication sends the exit broadcast and finishes this
        // dialog.
        Tools.installApk(file, this);

        //关闭应用程序
        exitApplication();
    }

    /**
     * 获取版本信息对应的文件绝对路径
     *
     * @return
     */
    private String getLocalFilePath() {
        return ToolsUtil.getLocalPathFromVersion(this, mVersionInfo);
    }

    /**
     * 获取patch文件路径
     *
     * @return
     */
    private String getLocalPatchPath() {
        return ToolsUtil.getLocalPatchFromVersion(this, mVersionInfo);
    }

    /**
     * 判断sd是否可写
     *
     * @return
     */
    private boolean isSdCanWrite() {
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated as not writable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 退出应用程序
     */
    private void exitApplication() {
        // ToolsUtil sends the application exit broadcast, then this activity finishes itself.
        ToolsUtil.sendExitApplicationBroadcast(this);

        finish();
    }

    /**
     * Dialog states shown by setStatus; FORCE_UPDATE and DOWNLOAD_FAILED share the retry layout
     * and differ in its button label and the failure tip.
     */
    public enum UPDATE_STATUS {
        FORCE_UPDATE,
        UNFORCE_UPDATE,
        DOWNLOADING,
        DOWNLOAD_FAILED,
    }

    /**
     * Hides all four state views first, so afterwards exactly one of the three layouts is visible;
     * mStatus records the state passed in.
     */
    private void setStatus(UPDATE_STATUS status) {
        mStatus = status;
        mRetryLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mUnforceUpdateLayout.setVisibility(View.GONE);
        mTVDownloadFailedTip.setVisibility(View.GONE);
        switch (status) {
            case FORCE_UPDATE: {
                mRetryLayout.setVisibility(View.VISIBLE);
                mBtnRetry.setText(getString(R.string.maincomponent_update_now));
                break;
            }
            case UNFORCE_UPDATE: {
                mUnforceUpdateLayout.setVisibility(View.VISIBLE);
                break;
            }
            case DOWNLOADING: {
                mProgressLayout.setVisibility(View.VISIBLE);
                break;
            }
            case DOWNLOAD_FAILED: {
                mRetryLayout.setVisibility(View.VISIBLE);
                mTVDownloadFailedTip.setVisibility(View.VISIBLE);
                mTVDownloadFailedTip.setText(getString(R.string.maincomponent_download_file_failed));
                mBtnRetry.setText(getString(R.string.maincomponent_retry));
                break;
            }
        }
    }
}
