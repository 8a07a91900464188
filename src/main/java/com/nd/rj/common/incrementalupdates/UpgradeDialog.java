/*
 * Builds the upgrade prompt in code. On "upgrade now" it downloads the new package on a background
 * thread and opens the system installer on it. download tries the incremental route first: it
 * fetches a patch, checks its MD5 and merges it with the installed package through ApplyPatch. If
 * that route fails, it fetches the full package. Status and progress travel as
 * DownloadProgress.Downloaded events on the default EventBus, and a DownloadProgress is registered
 * there for the length of the download. The ignore button and cancelling exist only when the
 * upgrade is not forced.
 */
package com.nd.rj.common.incrementalupdates;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rj.common.incrementalupdates.serverinterface.ManualUpgradeParam;
import com.nd.rj.common.incrementalupdates.serverinterface.PackageInfo;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInfo;
import com.nd.rj.common.incrementalupdates.utils.LogUtil;
import com.nd.rj.common.incrementalupdates.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * 升级对话框：显示新版本和更新说明；“立即升级”在后台下载（已安装且有增量包时先下载补丁与已安装包合并，
 * 失败再下载全量包），校验md5后打开安装界面，通知栏显示进度；“忽略”交给调用方的监听（强制升级时没有）。
 */
public class UpgradeDialog extends Dialog {

    private final ManualUpgradeParam mParam;
    /**
     * Base name for the downloaded files when the full package carries no MD5; when this is empty
     * too, the name "upgrade" is used.
     */
    private final String mOtherMd5;
    private final TextView mHistory;
    /**
     * Held only for getTag and setTag; the dialog never reads it.
     */
    private Object mTag;

    public UpgradeDialog(Context context, ManualUpgradeParam param, final DialogInterface.OnClickListener negativeListener,
                         String otherMd5) {
        super(context);
        mParam = param;
        mOtherMd5 = otherMd5;
        UpgradeInfo info = param.upgradeInfo;
        // A null app name or version name becomes empty, so the title never shows "null".
        setTitle(context.getString(R.string.inc_upgrade_dialog_title, param.appName == null ? "" : param.appName,
                info.getNewestVersionName() == null ? "" : info.getNewestVersionName()));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels with the screen density; for example, density 2.0 gives 32 px
        // of padding on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mHistory = new TextView(context);
        mHistory.setText(info.getNewestVersionHistory());
        root.addView(mHistory);
        Button upgrade = new Button(context);
        upgrade.setText(R.string.inc_upgrade_now);
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the work starts; the download thread uses the
                // application context, not this dialog.
                dismiss();
                startUpgrade();
            }
        });
        root.addView(upgrade);
        // With the force flag set, no ignore button is added, and the dialog is also made
        // non-cancelable further down.
        if (!info.isForceFlag()) {
            Button ignore = new Button(context);
            ignore.setText(R.string.inc_upgrade_ignore);
            ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; the dialog is dismissed whether or not one is set.
                    if (negativeListener != null) {
                        negativeListener.onClick(UpgradeDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dismiss();
                }
            });
            root.addView(ignore);
        }
        setCancelable(!info.isForceFlag());
        setContentView(root);
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /** 更新说明（异步取到后设置） */
    public void updateVersionHistory(String history) {
        mHistory.setText(history);
    }

    private void startUpgrade() {
        // Uses the application context because the thread runs after the dialog is gone and calls
        // startActivity, which is why FLAG_ACTIVITY_NEW_TASK is added.
        final Context ctx = getContext().getApplicationContext();
        final DownloadProgress progress = new DownloadProgress(ctx, mParam.appName == null ? "" : mParam.appName);
        // Registered before the thread starts so it receives every event the download posts; the
        // thread unregisters it after either outcome.
        progress.registerEvent(EventBus.getDefault());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = null;
                try {
                    apk = download(ctx);
                } catch (IOException e) {
                    LogUtil.e(UpgradeManager.TAG, "upgrade download failed: " + e.getMessage());
                }
                DownloadProgress.Downloaded state = new DownloadProgress.Downloaded();
                if (apk == null) {
                    state.setFailedStatus();
                    EventBus.getDefault().post(state);
                } else {
                    // The clear status is posted before the installer is opened on the verified
                    // file.
                    state.setClearStatus();
                    EventBus.getDefault().post(state);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
                progress.unRegisterEvent(EventBus.getDefault());
            }
        }).start();
    }

    /** 下载并校验新安装包，失败时为null */
    File download(Context ctx) throws IOException {
        UpgradeInfo info = mParam.upgradeInfo;
        PackageInfo full = info.getFullPackageInfo();
        String fullMd5 = full == null ? null : full.getPackageMd5();
        String name = !TextUtils.isEmpty(fullMd5) ? fullMd5 : (TextUtils.isEmpty(mOtherMd5) ? "upgrade" : mOtherMd5);
        File dir = ctx.getExternalCacheDir() != null ? ctx.getExternalCacheDir() : ctx.getCacheDir();
        File apk = new File(dir, name + ".apk");

        PackageInfo patch = info.getIncrementalPackageInfo();
        if (mParam.appInstalled && patch != null && !TextUtils.isEmpty(patch.getPackageUrl())
                && !TextUtils.isEmpty(mParam.appPath) && new File(mParam.appPath).exists() && ApplyPatch.canUseNative()) {
            File patchFile = new File(dir, name + ".patch");
            boolean fetched;
            try {
                fetched = fetch(patch.getPackageUrl(), patchFile);
            } catch (IOException e) {
                LogUtil.e(UpgradeManager.TAG, "patch download failed: " + e.getMessage());
                fetched = false;
            }
            // The merge runs only on a fetched patch whose MD5 matches; the merged file must then
            // match the full package's MD5, or the full package is fetched over it.
            if (fetched && md5Matches(patchFile, patch.getPackageMd5())) {
                DownloadProgress.Downloaded merging = new DownloadProgress.Downloaded();
                // Posts a merge status so the progress display shows the merging phase.
                merging.setMergeStatus();
                EventBus.getDefault().post(merging);
                int rc = ApplyPatch.applyPatch(mParam.appPath, patchFile.getAbsolutePath(), apk.getAbsolutePath());
                // The patch file is deleted right after merging, whatever the result.
                patchFile.delete();
                // A return code of 0 from applyPatch counts as success.
                if (rc == 0 && md5Matches(apk, fullMd5)) {
                    return apk;
                }
                LogUtil.e(UpgradeManager.TAG, "patch merge failed (" + rc + "), downloading the full package");
            }
        }
        // Evaluation order matters: with no full package or URL nothing is fetched; an HTTP error
        // status makes fetch return false; only a fetched file has its MD5 checked.
        if (full != null && !TextUtils.isEmpty(full.getPackageUrl()) && fetch(full.getPackageUrl(), apk)
                && md5Matches(apk, fullMd5)) {
            return apk;
        }
        // Removes a partial or mismatching file before reporting failure.
        apk.delete();
        return null;
    }

    private static boolean md5Matches(File file, String md5) {
        // An empty or null expected MD5 accepts any file; the comparison ignores hex letter case.
        return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(Utils.getFileMD5(file));
    }

    /** 下载到文件，并发送下载进度 */
    private static boolean fetch(String url, File to) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(60 * 1000);
        if (conn.getResponseCode() >= 400) {
            conn.disconnect();
            return false;
        }
        // getContentLength gives -1 when the server sends no length; total is then not positive
        // and no progress events follow.
        long total = conn.getContentLength();
        DownloadProgress.Downloaded state = new DownloadProgress.Downloaded();
        EventBus.getDefault().post(state);
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[16 * 1024];
            long done = 0;
            long lastPost = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // Posts only when more than 1% of total has arrived since the last post, or on the
                // last byte. With a total of 1,000,000 the threshold is 10,000 bytes, so every
                // full 16 KB read posts.
                if (total > 0 && (done - lastPost > total / 100 || done == total)) {
                    DownloadProgress.Downloaded p = new DownloadProgress.Downloaded();
                    p.mDownloaded = done;
                    p.mTotalSize = total;
                    EventBus.getDefault().post(p);
                    lastPost = done;
                }
            }
        } finally {
            // Both streams are closed even when a read or write throws.
            in.close();
            out.close();
        }
        return true;
    }
}
