/*
 * Uploads a file entry to a remote content store, first getting a session from the caller's
 * listener when asked, and getting a new one when the server rejects the session. doUpload wraps
 * uploadFile, which checks the name and path, fills in an MD5, builds the upload options and
 * starts the Dentry upload with an UploadDataListener callback. That callback turns progress,
 * success and failure into calls on the ContentServiceRequestListener. On a session rejection it
 * clears the session and runs uploadFile again on a new thread. The session refresh, both retry
 * paths and the success callback share the instance fields mRetryCount and mCurMD5.
 */
package com.nd.contentService.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.contentService.ContentServiceException;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.R;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class ContentServiceUploader {
    /**
     * Read limit of 60 * 1000 = 60000, passed to the sized upload call when the caller gives a
     * zero or negative maxReadTime.
     */
    public static final int DEFAULT_MAX_READ_TIME = 60 * 1000;
    /**
     * Upload length of 1024 * 1024 = 1048576, used in place of a zero or negative maxUploadLength
     * in the sized upload call.
     */
    public static final int DEFAULT_MAX_UPLOAD_LENGTH = 1024 * 1024;
    /**
     * Connect limit of 20 * 1000 = 20000, used in place of a zero or negative maxConnectTime in
     * the sized upload call.
     */
    public static final int DEFAULT_MAX_CONNECT_TIME = 20 * 1000;
    /**
     * Upper bound for mRetryCount; once two refreshes have been counted, checkSessionValid throws
     * instead of asking the listener for another session.
     */
    private static final int MAX_RETRY_COUNT = 2;
    private static final String TAG = "ContentServiceUploader";
    /**
     * Incremented only in checkSessionValid and never reset in this class, so the limit covers
     * every upload run through the same instance, including retries on the callback's background
     * thread.
     */
    private int mRetryCount = 0;
    /**
     * Hash of the file in the latest uploadFile call; onNotifyPostExecute reports it when the
     * server's answer has no MD5.
     */
    private String mCurMD5 = "";

    /**
     * Any exception thrown while starting the upload reaches the listener through onException with
     * an empty remote URL, and with an empty local path when no file is set. Success and later
     * failures arrive through UploadDataListener.
     */
    public void doUpload(Context context, ContentServiceUploadEntity uploadEntity, int maxUploadLength, int maxConnectTime, int maxReadTime, ContentServiceRequestListener contentServiceRequestListener, boolean needCheckSession) {

        try {
            uploadFile(context, uploadEntity, maxUploadLength, maxConnectTime, maxReadTime, contentServiceRequestListener, needCheckSession);
        } catch (Exception e) {
            if(contentServiceRequestListener != null){
                contentServiceRequestListener.onException("", uploadEntity.file == null ? "" : uploadEntity.file.getAbsolutePath(),false,e);
            }
        }
    }

    /**
     * Streams the file through MD5 in 1024-byte blocks and closes the stream in the finally block,
     * even when a read fails. A runtime without MD5 gets a RuntimeException rather than a checked
     * one.
     */
    @Deprecated
    public static String getFileEncryptString(File file) throws IOException {
        MessageDigest messageDigestMD5;
        try {
            messageDigestMD5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "getFileEncryptString : No MD5 algorithm.");
            throw new RuntimeException("No MD5 algorithm.");
        }
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] b = new byte[1024];
            int len;
            while ((len = in.read(b, 0, b.length)) != -1) {
                messageDigestMD5.update(b, 0, len);
            }
        } finally {
            in.close();
        }
        return getHashString(messageDigestMD5);
    }

    /**
     * Writes each digest byte as two lowercase hex digits, high nibble first. For example, the
     * byte 0xA5 (-91) gives (b >> 4) & 0xf = 10, shown as "a", and b & 0xf = 5, so the output is
     * "a5". A 16-byte MD5 gives 32 characters.
     */
    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();

        for (byte b : digest.digest()) {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }

        return builder.toString();
    }

    /**
     * Starts one upload attempt and may call itself again after a synchronous session rejection.
     * It throws ContentServiceException when the session cannot be got, or when fileName or path
     * is empty.
     */
    void uploadFile(Context context, ContentServiceUploadEntity uploadEntity, int maxUploadLength, int maxConnectTime, int maxReadTime, ContentServiceRequestListener contentServiceRequestListener, boolean needCheckSession) throws ContentServiceException, ResourceException, DaoException, IOException {

        if(needCheckSession) {
            // Passing true makes checkSessionValid ask the listener for a session before anything
            // else when the entity has none.
            if (!checkSessionValid(context, uploadEntity, contentServiceRequestListener, true)) {
                Logger.e(TAG, "checkSessionValid error");
                throw new ContentServiceException(getFailMsg(context));
            }
        }
        
        if(!TextUtils.isEmpty(uploadEntity.fileName) && !TextUtils.isEmpty(uploadEntity.path)){
            Dentry request = new Dentry.DentryBuilder().setName(uploadEntity.fileName).setOtherName(uploadEntity.fileName).setScope(uploadEntity.scope).setPath(uploadEntity.path).build();

            try {
                INode node = new INode();
                // A caller-supplied fileMd5 skips hashing the file. The hash is still kept in
                // mCurMD5 even when it is not sent.
                mCurMD5 = uploadEntity.fileMd5;
                if(TextUtils.isEmpty(mCurMD5)){
                    mCurMD5 = getFileEncryptString(uploadEntity.file);
                }
                // The MD5 goes into the request only for flash send, so the server can match
                // existing content; otherwise the node is sent without it.
                if(uploadEntity.isNeedFlashSend) {
                    node.setMd5(mCurMD5);
                }
                android.util.Log.e(TAG,"md5 : "+node.getMd5());
                request.setINode(node);

            } catch (IOException e) {
                String msg = e.getMessage();
                if(TextUtils.isEmpty(msg)){
                    Logger.e(TAG,"getFileEncryptString error : message is null");
                }else{
                    Logger.e(TAG, "getFileEncryptString error : " + msg);
                }
            }
            ExtendUploadData extendUploadData = new ExtendUploadData();
            extendUploadData.setExpireDays(uploadEntity.expiredays);
            extendUploadData.setMetaJson(uploadEntity.metaJson);
            extendUploadData.setInfoJson(uploadEntity.infoJson);

            try {
                // When both limits are zero or negative, the short overload is used and
                // maxReadTime is ignored. Otherwise each non-positive value falls back to its
                // default: for example 0, 5000, -1 becomes 1048576, 5000, 60000.
                if(maxUploadLength<=0
                        &&maxConnectTime<=0){
                    // A session that is not UUID-formatted makes UUID.fromString throw
                    // IllegalArgumentException. That is not a session error, so the catch below
                    // rethrows it.
                    request.upload(uploadEntity.file == null ? "" : uploadEntity.file.getAbsolutePath(), extendUploadData,context, UUID.fromString(uploadEntity.session), new UploadDataListener(context,uploadEntity,maxUploadLength,maxConnectTime,maxReadTime,contentServiceRequestListener,needCheckSession));
                }else {
                    // Both branches of the nested condition give "" when file is null, so the path
                    // is empty exactly when no file is set.
                    request.upload((uploadEntity.file == null && !TextUtils.isEmpty(uploadEntity.fileMd5)) ? "" : uploadEntity.file == null ? "" : uploadEntity.file.getAbsolutePath(), extendUploadData, context, UUID.fromString(uploadEntity.session), new UploadDataListener(context, uploadEntity, maxUploadLength, maxConnectTime, maxReadTime, contentServiceRequestListener, needCheckSession), maxUploadLength <= 0 ? DEFAULT_MAX_UPLOAD_LENGTH : maxUploadLength, maxConnectTime <= 0 ? DEFAULT_MAX_CONNECT_TIME : maxConnectTime, maxReadTime <= 0 ? DEFAULT_MAX_READ_TIME : maxReadTime);
                }
            } catch (Exception e) {
                // On a synchronous session error, the session is cleared, refreshed once more
                // and the upload is restarted, and an error is rethrown when
                // retries are exhausted or session checking is off.
                if(checkIsSessionInValid(e)) {
                    // Clearing the session makes the next checkSessionValid call, with
                    // needGetSessionFirst false, take its counted refresh branch.
                    uploadEntity.session = "";
                    if (mRetryCount < MAX_RETRY_COUNT && needCheckSession) {
                        if (checkSessionValid(context, uploadEntity, contentServiceRequestListener, false)) {
                            // The retry recurses on the current thread. Each level first passes
                            // through checkSessionValid, which counts the refresh or throws, so
                            // the recursion stops after at most two refreshes.
                            uploadFile(context, uploadEntity, maxUploadLength, maxConnectTime, maxReadTime, contentServiceRequestListener, needCheckSession);
                        }
                    } else {
                        throw e;
                    }
                }else{
                    throw e;
                }
            }
        }else{
            // The message is read from the SdkManager application context rather than from the
            // context argument.
            String msg = SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_upload_file_name_path_empty);
            if(TextUtils.isEmpty(msg)){
                Logger.e(TAG,"file is empty");
            }else{
                Logger.e(TAG,"getFileEncryptString error : "+msg);
            }
            throw new ContentServiceException(msg);
        }
    }

    /**
     * Reads a whole file into memory in 1000-byte chunks; a read failure skips the close calls.
     */
    private byte[] getBytes(String filePath) throws IOException {
        File file = new File(filePath);

        FileInputStream fis = new FileInputStream(file);

        ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
        byte[] b = new byte[1000];
        int n;
        while ((n = fis.read(b)) != -1) {
            bos.write(b, 0, n);
        }
        fis.close();
        bos.close();
        byte[] data = bos.toByteArray();
        return data;
    }

    /**
     * Holds the arguments of the uploadFile call that created it, so a retry repeats the upload
     * with the same entity, limits and listener. The refresh flag is the caller's
     * needCheckSession.
     */
    private class UploadDataListener implements IDataProcessListener {
        private Context context;
        private ContentServiceUploadEntity uploadEntity;
        private int maxUploadLength;
        private int maxConnectTime;
        private int maxReadTime;
        private boolean refresh;
        private ContentServiceRequestListener listener;

        public UploadDataListener(Context context, ContentServiceUploadEntity uploadEntity, int maxUploadLength, int maxConnectTime, int maxReadTime, ContentServiceRequestListener contentServiceRequestListener, boolean refresh) {
            this.context = context;
            this.uploadEntity = uploadEntity;
            this.maxUploadLength = maxUploadLength;
            this.maxConnectTime = maxConnectTime;
            this.maxReadTime = maxReadTime;
            this.refresh = refresh;
            this.listener = contentServiceRequestListener;
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long value, long total) {
            Log.v(TAG, "localFilePath:" + localFilePath + " onNotifyProgress:" + value+"total:"+total);
            if(listener != null){
                listener.onProgressed(localFilePath,value,total);
            }
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception exp) {
            Log.v(TAG, "onNotifyPostFail");
            // A null exception is only logged and the listener is not told of the failure.
            if(exp == null){
                Logger.e(TAG,"onNotifyPostFail : message is null");
            }else{

                // A session rejection is retried only when session checking was requested. The
                // session is cleared even when the retry limit has already been reached.
                if (checkIsSessionInValid(exp) && refresh) {
                    uploadEntity.session = "";
                    if (mRetryCount < MAX_RETRY_COUNT) {
                        // The refresh and re-upload run on a new thread, outside the transfer
                        // callback. Any exception there, including running out of retries in
                        // checkSessionValid, reaches the listener as onException.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    if(checkSessionValid(context, uploadEntity, listener, false)) {
                                        uploadFile(context, uploadEntity, maxUploadLength, maxConnectTime, maxReadTime, listener, refresh);
                                    }
                                } catch (Exception e) {
                                    if (listener != null) {
                                        listener.onException("", uploadEntity.file == null ? "" : uploadEntity.file.getAbsolutePath(), false, e);
                                    }
                                }
                            }
                        }).start();
                        // Returning here keeps the original rejection from also being reported
                        // while the retry runs.
                        return;
                    }
                }
                if(listener != null){
                    listener.onException("", uploadEntity.file == null ? "" : uploadEntity.file.getAbsolutePath(),false,exp);
                }
            }
        }

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
            Log.v(TAG, "onNotifyBeginExecute");
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
            Log.v(TAG, "onNotifyPostExecute");
            // Unknown JSON properties are ignored, so extra fields in the server reply do not fail
            // parsing into Dentry.
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            Dentry dentry = null;
            try {
                if(result instanceof Dentry){
                    Log.e("onNotifyPostExecute","result is Dentry");
                    dentry = (Dentry) result;
                }else if( result instanceof String){
                    Log.e("onNotifyPostExecute","result is String "+result+"---"+result.toString());
                    dentry = mapper.readValue(result.toString(),Dentry.class);
                }else if((result instanceof Boolean) && (Boolean)result == false){
                    Logger.e(TAG , "onNotifyPostExecute result is false");
                    if(listener != null){
                        listener.onException(remoteUrl, localFilePath, isDownFile , new ContentServiceException(getFailMsg(null)));
                    }
                    return;
                }

                if (dentry != null) {
                    android.util.Log.e(TAG,"dentry :" + dentry.toString());
                    // An entry without an id counts as a failed upload, even though the server
                    // returned a body.
                    if (dentry.getDentryId() != null) {

                        String newMd5 = "";
                        // The server's MD5 is preferred. When it is empty, mCurMD5 is used, which
                        // holds the hash from the latest uploadFile call on this uploader.
                        INode node = dentry.getINode();
                        newMd5 = node.getMd5();
                        if(TextUtils.isEmpty(newMd5)){
                            newMd5 = mCurMD5;
                        }

                        android.util.Log.e(TAG,"onNotifyPostExecute : md5 = " + newMd5);

                        if(listener != null){
                            listener.onUploadSuccess(localFilePath, dentry,newMd5);
                        }
                    } else {
                        Logger.e(TAG,"onNotifyPostExecute dentryId is null");
                        if(listener != null){
                            listener.onException(remoteUrl, localFilePath, isDownFile , new ContentServiceException(getFailMsg(null)));
                        }
                    }
                } else {
                    Logger.e(TAG , "onNotifyPostExecute dentry is null");
                    if(listener != null){
                        listener.onException(remoteUrl, localFilePath, isDownFile , new ContentServiceException(getFailMsg(null)));
                    }
                }
            } catch (IOException e) {
                String msg = e.getMessage();
                if(TextUtils.isEmpty(msg)){
                    Logger.e(TAG,"onNotifyPostExecute IOException : message is null");
                }else{
                    Logger.e(TAG,"onNotifyPostExecute IOException : " + msg);
                }
                if(listener != null){
                    listener.onException(remoteUrl, localFilePath, isDownFile , new ContentServiceException(getFailMsg(null)));
                }
            }
        }
    }

    /**
     * Returns true or throws; it never returns false. A null listener is rejected at once, since
     * every session comes from its onRefreshSession call.
     */
    public boolean checkSessionValid(Context context, ContentServiceUploadEntity uploadEntity, ContentServiceRequestListener contentServiceRequestListener, boolean needGetSessionFirst) throws ContentServiceException, ResourceException, DaoException, IOException {

        if (contentServiceRequestListener == null) {
            throw new ContentServiceException(getFailMsg(context));
        }else if(needGetSessionFirst&&TextUtils.isEmpty(uploadEntity.session)){
            // Errors from this first refresh are both reported to the listener and rethrown, so
            // uploadFile stops before any upload.
            try {
                contentServiceRequestListener.onRefreshSession(uploadEntity);
            } catch (Exception e) {
                e.printStackTrace();
                if (contentServiceRequestListener != null) {
                    contentServiceRequestListener.onException("", uploadEntity.file == null ? "" : uploadEntity.file.getAbsolutePath(), false, e);
                }
                throw e;
            }
        }

        if (TextUtils.isEmpty(uploadEntity.session)) {
            // Each refresh in this branch counts against MAX_RETRY_COUNT. With two already
            // counted, it throws without calling the listener.
            if (mRetryCount >= MAX_RETRY_COUNT) {
                Logger.e(TAG,"onRefreshSession , session is empty ， mRetryCount = " + mRetryCount);
                throw new ContentServiceException(getFailMsg(context));
            }
            mRetryCount++;
            // The session is set to a fixed non-empty string before the listener is asked. If the
            // listener leaves the field unchanged, the emptiness check below passes with that
            // string.
            uploadEntity.session = "session";
            try {
                contentServiceRequestListener.onRefreshSession(uploadEntity);
            } catch (Exception e) {
                e.printStackTrace();
                if (contentServiceRequestListener != null) {
                    contentServiceRequestListener.onException("", uploadEntity.file == null ? "" : uploadEntity.file.getAbsolutePath(), false, e);
                }
            }
        }

        if (TextUtils.isEmpty(uploadEntity.session)) {
            Logger.e(TAG,"after onRefreshSession , session is empty");
            throw new ContentServiceException(getFailMsg(context));
        }
        return true;
    }

    /**
     * A null context falls back to the SdkManager application context. Any exception while reading
     * the resource returns that exception's message instead, which may be null.
     */
    public String getFailMsg(Context context) {
        String msg = "";
        try{
            if(context == null){
                context = SdkManager.sharedManager().getApp().getApplicationContext();
            }
            msg = context.getString(R.string.contentservicesdk_is_upload_fail);
        }catch (Exception e){
            msg = e.getMessage();
        }
        return msg;
    }

    /**
     * True only for a DaoException or ResourceException with status 403 and an extra error code
     * containing "SESSION" in any case. For example, code "invalid_session" is upper-cased to
     * "INVALID_SESSION" and matches; a 401 or a null status does not.
     */
    private boolean checkIsSessionInValid(Exception exp) {

        if(exp != null){
            if(exp instanceof DaoException){
                DaoException err = ((DaoException) exp);
                if(err.getStatus() != null && err.getStatus().getCode() == 403 && err.getExtraErrorInfo() != null){
                    String errorCode = err.getExtraErrorInfo().getCode();
                    if(!TextUtils.isEmpty(errorCode)){
                        if(errorCode.toUpperCase().contains("SESSION")){
                            return true;
                        }
                    }
                }
            }else if(exp instanceof ResourceException){
                ResourceException err = ((ResourceException) exp);
                if(err.getStatus() != null && err.getStatus().getCode() == 403 && err.getExtraErrorInfo() != null){
                    String errorCode = err.getExtraErrorInfo().getCode();
                    if(!TextUtils.isEmpty(errorCode)){
                        if(errorCode.toUpperCase().contains("SESSION")){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
