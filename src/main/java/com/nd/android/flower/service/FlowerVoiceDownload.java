/*
 * Downloads a URL into a local file on a background thread and reports start, progress, success or
 * failure to the listener passed to the constructor. The start callback and the bad-argument
 * failure run directly on the caller's thread. Events raised by the worker thread are posted as
 * messages to mProgressHandler, which calls the listener on the thread whose looper it was bound
 * to when this object was built. Two static helpers sit alongside: one reads the total size from a
 * Content-Range header, and one looks up a stored voice metadata value through a session obtained
 * by posting a "/message_voice" dentry.
 */
package com.nd.android.flower.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.dao.DentryDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.UUID;

public class FlowerVoiceDownload {

    /**
     * Bundle keys that carry the byte counts of a PROGRESS message from fetchFile to the handler.
     */
    private static final String CUR_SIZE = "CUR_SIZE";

    private static final String TOTAL_SIZE = "TOTAL_SIZE";

    /**
     * Message.what codes that select which listener method handleMessage calls.
     */
    private static final int PROGRESS = 0x102;

    private static final int FAIL = 0x101;

    private static final int SUCCESS = 0x100;
    
    public interface IProgressListener {
        void onStart();
        void onProgress(long curSize, long totalSize);
        void onSuccess(String filePath);
        void onFail(String error);
    }

    private IProgressListener mProgressListener;

    public FlowerVoiceDownload(IProgressListener listener) {
        mProgressListener = listener;
    }

    private boolean mIsDisconnected = false;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * that thread must have a looper. Messages are dropped silently when the listener is null.
     */
    private Handler mProgressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgressListener != null) {
                switch (msg.what) {
                    case SUCCESS:
                        String filePath = (String) msg.obj;
                        mProgressListener.onSuccess(filePath);
                        break;
                    case FAIL:
                        String error = (String) msg.obj;
                        mProgressListener.onFail(error);
                        break;
                    case PROGRESS:
                        long curSize = msg.getData().getLong(CUR_SIZE);
                        long totalSize = msg.getData().getLong(TOTAL_SIZE);
                        mProgressListener.onProgress(curSize, totalSize);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * On an empty url or a null file this calls onFail synchronously and starts no thread.
     * Otherwise onStart runs before the worker thread exists, so it always precedes any handler
     * callback.
     */
    public void startDownload(final String url, final File file){
    	if(TextUtils.isEmpty(url) || file == null){
    		mProgressListener.onFail("null url or file");
    		return;
    	}
        mProgressListener.onStart();
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				fetchFile(url, file);				
			}
		}).start();
    }

    /**
     * Runs on the worker thread, and every outcome reaches the listener only through
     * mProgressHandler messages.
     */
    private void fetchFile(String url, File file) {
        if (file != null) {
            HttpURLConnection urlConnection = null;
            BufferedInputStream inputStream = null;
            FileOutputStream fos = null;
            StringBuilder sb = new StringBuilder();
            // The flag is reset for each download, so a value left over from an earlier run cannot
            // end this one.
            mIsDisconnected = false;
            try {
                // The target is deleted and recreated so that the written bytes start from an
                // empty file.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                URL httpurl = new URL(url);
                urlConnection = (HttpURLConnection) httpurl.openConnection();
                inputStream = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
                long curSize = 0;
                long lastSize = 0;
                // getContentLength returns -1 when the length is unknown, and in that case the
                // total is taken from the Content-Range header instead.
                long totalSize = urlConnection.getContentLength();
                if (totalSize <= 0) {
                    totalSize = getContentLength(urlConnection);
                }
                fos = new FileOutputStream(file.getPath());
                FileLock fl = fos.getChannel().tryLock();
                if (fl != null && fl.isValid()) {
                    byte data[] = new byte[4096];
                    int hasRead;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((hasRead = inputStream.read(data)) > 0) {
                        if (mIsDisconnected) {
                            fos.close();
                            sendFailMessage("network disconnected");
                        }
                        fos.write(data, 0, hasRead);
                        // Progress is reported only when a total is known, because the threshold
                        // below divides by it.
                        if (totalSize > 0) {
                            curSize += hasRead;
                            // Shifting left by 4 multiplies the bytes received since the last
                            // report by 16, so a report fires once more than 1/16 of the total has
                            // arrived. For example, with a total of 160000, three 4096-byte reads
                            // give 12288 bytes, and 12288 × 16 = 196608 > 160000, so a report is
                            // sent.
                            long percent = (curSize - lastSize) << 4;
                            if (percent > totalSize) {
                                Bundle bundle = new Bundle();
                                bundle.putLong(CUR_SIZE, curSize);
                                bundle.putLong(TOTAL_SIZE, totalSize);
                                Message msg = mProgressHandler.obtainMessage();
                                msg.what = PROGRESS;
                                msg.setData(bundle);
                                mProgressHandler.sendMessage(msg);
                                lastSize = curSize;
                            }
                        }
                    }
                    fl.release();
                    fos.close();
                } else {
                    fos.close();
                }
                // The success message carries the absolute path for onSuccess.
                Message msg = mProgressHandler.obtainMessage();
                msg.obj = file.getAbsolutePath();
                msg.what = SUCCESS;
                mProgressHandler.sendMessage(msg);
            } catch (FileNotFoundException fe) {
                sb.append("server file not found:").append(url);
                if (file.exists()) {
                    file.delete();
                }
                sendFailMessage(sb.toString());
            } catch (Exception e) {
                sb.append("Exception:").append(e.getMessage());
                if (file.exists()) {
                    file.delete();
                }
                sendFailMessage(sb.toString());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                // Closing the output stream also closes its channel, which releases the file lock.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        debug(e.getMessage());
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        debug(e.getMessage());
                        sendFailMessage(sb.toString());
                    }
                }
            }
        }
    }

    /**
     * Empty here; it is protected so a subclass can receive the messages of close errors.
     */
    protected void debug(String msg) {

    }

    private void sendFailMessage(String info) {
        Message msg = mProgressHandler.obtainMessage();
        msg.obj = info;
        msg.what = FAIL;
        mProgressHandler.sendMessage(msg);
    }

    /** 
     * The content range in the HTTP response header: 
     * Content-Range = bytes (unit first byte pos) - [last byte pos]/[entity legth]
     * such as: Content-Range: bytes 500-999/1234 
     */
    public static long getContentLength(HttpURLConnection connection ){
        // The header is split on "/" and the part after it is parsed, so "bytes 500-999/1234"
        // yields 1234. The method returns 0 when the header is absent or that part is not a
        // number.
        String contentRange = connection.getHeaderField("Content-Range");
        long contentLength=0;
        if(!TextUtils.isEmpty(contentRange)){
            String lengthTmp[] =contentRange.split("/");
            try{
                contentLength = Long.parseLong(lengthTmp[1]);
            }catch (NumberFormatException e){
                Logger.d("debug", String.format( "The HttpResponse contains an invalid instance-length: %s" , contentRange));
            }
        }
        return contentLength;
    }


    /**
     * 获取附件或语音的配置信息（如大小、时长）
     * */
    public static String getVoiceMeta(String dentryId,String metaKey) throws DaoException {
        // A dentry is posted for "/message_voice" only to obtain a session, and the stored dentry
        // is then loaded by id under that session. dentryId must be a UUID string, or
        // UUID.fromString throws. The method returns "" when there is no inode, no meta map, no
        // such key, or a null value.
        final DentryDao dentryDao  = new DentryDao();
        final BPDentry bpDentry = new BPDentry();
        bpDentry.setPath("/message_voice");
        final BPDentry returnBPDentry = dentryDao.post(bpDentry, null, BPDentry.class);
        Dentry dentry = Dentry.get(UUID.fromString(dentryId), UUID.fromString(returnBPDentry.getSession()));
        INode iNode = dentry.getINode();
        if(iNode!=null && iNode.getMeta()!=null){
            Map<String, Object> metaMap = iNode.getMeta();
            if(metaMap.containsKey(metaKey)){
                Object metaObject = metaMap.get(metaKey);
                if(metaObject!=null){
                    return  metaObject.toString();
                }
            }
        }
        return "";
    }




}
