/*
 * Zips the app's backup logs, uploads the zip through ContentService and reports the outcome to
 * the server, with all progress tracked in one shared singleton. A caller starts with checkUpLoad
 * or doUpLoadFile; upLoadingFile then requests an upload session and hands the file to
 * ContentService. transmitListener reacts to the transfer by calling responseResult, which posts
 * the feedback. The zip path and feedback id are kept in shared preferences so an upload that did
 * not finish can be retried later with the same id; both are cleared after success. Progress and
 * outcome go to the caller's Handler as message codes.
 */
package com.nd.ui.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceException;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.io.FileHelper;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.log.ConfigureLog4J;
import com.nd.ui.networkutils.SharePrefHelp;
import com.nd.ui.processor.CsFeedBackInfo;
import com.nd.ui.processor.CsInfo;
import com.nd.ui.processor.CsSession;
import com.nd.ui.processor.command.CsFbCommand;
import com.nd.ui.processor.command.CsSessionCommand;
import com.nd.ui.processor.dao.CsSessionRequestsDao;

import java.io.File;
import java.io.IOException;

/**
 * 上传日志类
 */
public enum UpLoadLogService {
    /**
     * The only instance, so the flags, msg_id and handler below are shared by every caller.
     */
    instance;
    private final static String TAG = "UpLoadLogService";
    /**
     * True from the start of an upload until its success or failure path runs; checkUpLoad refuses
     * to start while it is set.
     */
    private boolean mIsRunning = false;
    /**
     * True while the feedback request is in flight; checkUpLoad treats this as busy too.
     */
    private boolean mReponseIsRunning = false;
    /**
     * Copy of the useOld argument, read later by genCsInfo (also during a session refresh) to
     * decide whether to send the stored feedback id.
     */
    private boolean mUserOld = false;
    /**
     * Feedback id from the current session reply; responseResult sends it with the result.
     */
    private String msg_id;
    /**
     * Receives message codes: 2 when busy or starting, 3 on every failure path, 4 after a
     * successful upload's feedback, 5 when a saved zip is still waiting.
     */
    private Handler mHandler;

    private ContentServiceTransmitListener transmitListener = new ContentServiceTransmitListener() {
        @Override
        public void onSuccess(String inParam, String outParam, String md5) {
            // ContentService's output parameter is taken as the uploaded file's dentry id.
            String dentry_id = outParam;
            responseResult(true, "success", dentry_id);
            // The saved path and id are cleared only here on success, so a failed upload leaves
            // them in place for a retry.
            removeLogFilePath();
            mIsRunning = false;
        }

        @Override
        public void onProgressed(String inParam, long cur, long total) {

        }

        @Override
        public void onFail(String inParam, String reason, int result) {
            Logger.e(TAG, "ContentService onFail:" + reason);
            // An empty reason is replaced so the feedback always carries a message.
            String s = TextUtils.isEmpty(reason) ? "up cs Fail" : reason;
            responseResult(false, s, null);
            mIsRunning = false;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException {
            // Called when the upload session needs renewing; getSession fetches a new one
            // synchronously and writes it into the same entity.
            getSession(entity);
        }

        // Returns false, so the upload is never cancelled here; the running flag and the result
        // are left to onSuccess and onFail.
        @Override
        public boolean isCancelled(String inParam) {
            Logger.w(TAG, "ContentService Cancelled:");
            return false;
        }
    };

    /**
     * 将上传结果反馈给服务端
     *
     * @param sucess 上传是否成功
     * @param reason 结果描述
     * @param dentry_id 上传后的文件ID
     */
    private void responseResult(boolean sucess, String reason, String dentry_id) {
        // Set before posting so checkUpLoad reports busy until one of the feedback callbacks runs.
        mReponseIsRunning = true;
        CsFeedBackInfo csFeedBackInfo = new CsFeedBackInfo();
        csFeedBackInfo.success = sucess;
        csFeedBackInfo.msg = reason;
        // Reads the msg_id field captured from the session reply, not preferences, so onSuccess
        // clearing preferences right after this call does not affect it.
        csFeedBackInfo.msg_id = msg_id;
        if (dentry_id != null) {
            csFeedBackInfo.dentry_id = dentry_id;
        }
        CsFbCommand csFbCommand = new CsFbCommand(csFeedBackInfo);
        // Both callbacks clear the busy flag and pass the upload's own result to showToastSucess,
        // so message 4 depends only on whether the file upload succeeded, not on the feedback
        // request.
        csFbCommand.post(new CommandCallback<CsFeedBackInfo>() {
            @Override
            public void onSuccess(CsFeedBackInfo result) {
                mReponseIsRunning = false;
                showToastSucess(sucess);
                Logger.d(TAG, "responseResult onSuccess");
            }

            @Override
            public void onFail(Exception e) {
                mReponseIsRunning = false;
                showToastSucess(sucess);
                Logger.e(TAG, "responseResult onFail");
            }
        });
    }

    /**
     * Sends message 4 only for a successful upload and only while a handler is attached.
     */
    private void showToastSucess(boolean show) {
        if (show && mHandler != null) {
            mHandler.sendEmptyMessage(4);
        }
    }


    /**
     * Starts an upload without the busy check: with useOld true it resends the zip at the saved
     * path and genCsInfo adds the stored feedback id; with false it builds a fresh zip. A missing
     * file ends in message 3 inside upLoadingFile.
     */
    public void doUpLoadFile(Handler handler, boolean useOld) {
        mHandler = handler;
        // Marked running before the file is prepared, so a concurrent checkUpLoad reports busy.
        mIsRunning = true;
        Logger.d("xxxxx", "mIsRunning is true");
        File upLoadFile;
        if (useOld) {
            upLoadFile = getFileByLogFilePath();
        } else {
            upLoadFile = getMAFLogFile();
        }
        upLoadingFile(upLoadFile, useOld);
    }


    /**
     * Handles a request to upload by reporting busy, reporting that an earlier zip is still saved,
     * or building and uploading a new one.
     */
    public void checkUpLoad(Handler handler) {
        Logger.d("xxxxx", "checkUpLoad");
        mHandler = handler;
        //找到原来的上传的文件
        File upLoadFile = getFileByLogFilePath();
        // Busy if an upload or feedback is running here, or ContentService is still sending the
        // saved file; each case sends message 2 and returns without starting anything.
        if (mIsRunning || ((upLoadFile != null && upLoadFile.exists()) && ContentService.instance.isUploading(upLoadFile.getAbsolutePath())) || mReponseIsRunning) {
            if (mHandler != null) mHandler.sendEmptyMessage(2);
            Logger.d("xxxxx", "UpLoading now");
            return;
        }
        // A saved zip that still exists means an earlier upload did not reach onSuccess; message 5
        // is sent and no upload starts here.
        if (upLoadFile != null && upLoadFile.exists()) {
            mReponseIsRunning = false;
            mHandler.sendEmptyMessage(5);
        } else {
            Logger.d("xxxxx", "UpLoad Log");
            mHandler.sendEmptyMessage(2);
            mIsRunning = true;
            //生成新的完整日志
            if (upLoadFile == null || !upLoadFile.exists()) {
                // Drops a saved path whose file is gone, along with its feedback id, before
                // getMAFLogFile saves the new path.
                removeLogFilePath();
                upLoadFile = getMAFLogFile();
            }
            upLoadingFile(upLoadFile, false);
        }
    }

    /**
     * 上传文件
     */
    private void upLoadingFile(final File upLoadFile, final boolean useOld) {
        Logger.d("xxxxx", "begin UpLoad Log");
        //开始上传 使用ContentService
        if (upLoadFile == null || !upLoadFile.exists()) {
            Logger.d("xxxxx", "file is no exist");
            removeLogFilePath();
            mIsRunning = false;
            if (mHandler != null) mHandler.sendEmptyMessage(3);
            return;
        }
        // Must be set before genCsInfo, which reads it to decide whether to include the stored
        // feedback id.
        mUserOld = useOld;
        CsInfo csInfo = genCsInfo();

        final CsSessionCommand csSessionCommand = new CsSessionCommand(csInfo);
        csSessionCommand.post(new CommandCallback<CsSession>() {
            @Override
            public void onSuccess(CsSession result) {
                Logger.d("xxxxx", "getSessionSuccess");
                // A null session reply counts as failure; the flag is cleared so a later check can
                // start again.
                if (result == null) {
                    mIsRunning = false;
                    if (mHandler != null) mHandler.sendEmptyMessage(3);
                } else {
                    ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
                    entity.uploadType = 0;
                    entity.file = upLoadFile;
                    entity.session = result.getSession();
                    entity.path = result.getPath();
                    entity.fileName = result.getFile_name();
                    // Kept in memory for responseResult and in preferences so a later retry with
                    // useOld can send it back.
                    msg_id = result.getMsg_id();
                    savePrefMsgId(msg_id);

                    try {
                        // Transfer progress and results arrive on transmitListener; errors raised
                        // inside ContentService go to the exception listener, which ends the run
                        // like other failures.
                        ContentService.instance.doUpload(AppFactory.instance().getApplicationContext(), entity,
                                transmitListener, new ContentServiceExceptionListener() {

                                    @Override
                                    public void onException(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                                        e.printStackTrace();
                                        mIsRunning = false;
                                        if (mHandler != null) mHandler.sendEmptyMessage(3);
                                        Logger.i(TAG, "ContentServiceExceptionListener onException : remoteUrl = " + remoteUrl + ", localFilePath = "
                                                + localFilePath + ", isDownFile = " + isDownFile + ", e = " + e.toString());
                                    }

                                });
                    } catch (ContentServiceException e) {
                        // If doUpload throws, the run ends here with message 3 and the saved path
                        // stays for a retry.
                        e.printStackTrace();
                        Logger.e(TAG, "ContentServiceException upLogFail");
                        if (mHandler != null) mHandler.sendEmptyMessage(3);
                        mIsRunning = false;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Session request failed, so nothing was uploaded and the run ends with message 3.
                Logger.e(TAG, "getSessionFail");
                if (mHandler != null) mHandler.sendEmptyMessage(3);
                mIsRunning = false;
            }
        });
    }

    /**
     * Fetches a fresh session synchronously on the calling thread and copies its session, path and
     * file name into the entity ContentService passed in.
     */
    private void getSession(ContentServiceUploadEntity entity) {
        CsInfo csInfo = genCsInfo();

        CsSession csSession = null;
        try {
            csSession = new CsSessionRequestsDao().post(csInfo, null, CsSession.class);
        } catch (DaoException e) {
            // A failed request is only printed; with no reply the entity keeps its old session
            // values.
            e.printStackTrace();
        }
        if (entity == null) {
            entity = new ContentServiceUploadEntity();
        }
        entity.uploadType = 0;
        if (csSession != null) {
            entity.session = csSession.getSession();
            entity.path = csSession.getPath();
            entity.fileName = csSession.getFile_name();
        }
    }

    /**
     * Collects the device details sent with each session request: model, IMEI, active network
     * type, app version and platform, plus the stored feedback id when reusing an old upload.
     */
    private CsInfo genCsInfo() {
        CsInfo csInfo = new CsInfo();
        csInfo.model = Build.MODEL;
        TelephonyManager tm = (TelephonyManager) AppFactory.instance().getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        csInfo.imei = imei; //imei

        ConnectivityManager connectivitymanager = (ConnectivityManager) AppFactory.instance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if (networkinfo != null) {
            // Left null when there is no active network.
            csInfo.network_type = networkinfo.getTypeName(); //网络类型
        }
        try {
            String pkgname = AppFactory.instance().getApplicationContext().getPackageName();// 获取包名
            PackageInfo info = AppFactory.instance().getApplicationContext().getPackageManager().getPackageInfo(pkgname,
                    PackageManager.GET_CONFIGURATIONS); // 获取包对象信息
            // os_ver is filled with this app's versionName from the package info; it stays null if
            // the lookup fails.
            csInfo.os_ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        csInfo.platform_type = "android";
        if (mUserOld) {
            // Reusing an old upload reloads the in-memory msg_id from preferences and sends it
            // with the request.
            msg_id = getPrefMsgId();
            csInfo.msg_id = msg_id;
        }
        return csInfo;
    }

    /**
     * 生成已压缩的日志文件
     */
    private File getMAFLogFile() {
        // Builds the zip in a folder on external storage: the folder is created if missing and
        // emptied so only files from this call remain, Log4J's backup logs are moved in, and the
        // first entry whose name contains .zip is saved as the upload path and returned.
        File sdCardDir = Environment.getExternalStorageDirectory();
        //创建备份文件夹
        File backLogDir = new File(sdCardDir, "smartcanTestBackuplog");
        if (!backLogDir.exists()) backLogDir.mkdirs();
        //清空文件夹
        FileHelper.deleteDir(backLogDir, false);
        //获得压缩文件
        try {
            // An IOException is only logged; the folder scan below still runs.
            ConfigureLog4J.getInstance().moveBackupLogs(backLogDir.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "gen mafLog IOException");
        }
        //获取压缩文件
        File[] files = backLogDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The first match in listFiles order wins; with no zip the method returns null and
                // saves nothing, which upLoadingFile turns into message 3.
                if (file != null && file.getName().contains(".zip")) {
                    Logger.v(TAG, "gen mafLog success");
                    saveLogFilePath(file.getAbsolutePath());
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * 保存输出的日志地址
     */
    private void saveLogFilePath(String path) {
        // Key up_log_path is read back by getFileByLogFilePath and cleared by removeLogFilePath.
        SharePrefHelp.saveString(AppFactory.instance().getApplicationContext(), "up_log_path", path);
    }

    /**
     * 清空日志地址
     */
    private void removeLogFilePath() {
        // The feedback id is cleared together with the path because the id belongs to that upload.
        SharePrefHelp.removeKey(AppFactory.instance().getApplicationContext(), "up_log_path");
        SharePrefHelp.removeKey(AppFactory.instance().getApplicationContext(), "up_msg_id");
    }

    /**
     * 获取log文件
     */
    private File getFileByLogFilePath() {
        String path = SharePrefHelp.getString(AppFactory.instance().getApplicationContext(), "up_log_path", null);
        // Null when no path is saved; the File may point to a file that no longer exists, so
        // callers check exists().
        return path != null ? new File(path) : null;
    }

    /**
     * 保存反馈id
     */
    private void savePrefMsgId(String msg_id) {
        // Key up_msg_id, read by getPrefMsgId when retrying and cleared by removeLogFilePath.
        SharePrefHelp.saveString(AppFactory.instance().getApplicationContext(), "up_msg_id", msg_id);
    }

    /**
     * 获取旧的反馈ID
     */
    private String getPrefMsgId() {
        String msg_id = SharePrefHelp.getString(AppFactory.instance().getApplicationContext(), "up_msg_id", null);
        return msg_id;
    }

    public void clearHandler() {
        // Detaches the handler; callbacks that check for null then send nothing.
        mHandler = null;
    }
}
