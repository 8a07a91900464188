/*
 * Uploads a local voice file through the content service and blocks the calling thread until the
 * upload's success or failure callback fires. First, posting a "/message_voice" dentry supplies
 * the target path and session for the upload entity. The callbacks set the volatile flag and
 * notify the per-instance LOCK, and uploadVoice waits on LOCK in a loop. On success the returned
 * set holds the entry id, local path, MD5, file size and a duration from getAmrDuration, which
 * walks AMR frame headers.
 */
package com.nd.android.flower.service;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.dao.DentryDao;
import com.nd.android.flower.bean.FlowerMsgSet;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FlowerVoiceUpload {

    /**
     * LOCK belongs to this instance, so a notify only wakes a thread waiting on this instance's
     * upload.
     */
    private final Object LOCK = new Object();
    private volatile boolean isUploadFinish = false;
    
    public FlowerMsgSet uploadVoice(Context context,  final String voicePath) throws DaoException {
        // The result object is built first, but an empty path or a missing file returns null
        // instead.
        final FlowerMsgSet res = new FlowerMsgSet();
        res.setMsgType(FlowerMsgSet.MSG_TYPE_VOICE);
        if(TextUtils.isEmpty(voicePath)){
            return null;
        }
        File file = new File(voicePath);
        if(!file.exists()){
            return null;
        }

        final File voiceFile = file;
        final ContentServiceUploadEntity uploadEntity = new ContentServiceUploadEntity();
        uploadEntity.file = file;
        uploadEntity.fileName = file.getName();

        final DentryDao dentryDao  = new DentryDao();
        final BPDentry bpDentry = new BPDentry();
        bpDentry.setPath("/message_voice");
        // This supplies the path and session copied into the upload entity. A DaoException here
        // propagates to the caller before any upload starts.
        final BPDentry returnBPDentry = dentryDao.post(bpDentry, null, BPDentry.class);

        uploadEntity.path = returnBPDentry.getPath();
        uploadEntity.session = returnBPDentry.getSession();

        Logger.i("test", "session: "+returnBPDentry.getSession());
        Logger.i("test", "return path: "+uploadEntity.path);

        // The flag is cleared before each upload, so a true value left by an earlier call on this
        // instance cannot skip the wait.
        isUploadFinish = false;

        new ContentService_Upload().doUpload(context, uploadEntity, new ContentServiceTransmitListener()
        {
            @Override
            public void onSuccess(final String localPath, final String entryId, final String md5Str)
            {
                res.setMsgText(entryId);
                res.setMsgPath(localPath);
                res.setMd5(md5Str);

                if(!TextUtils.isEmpty(localPath) && new File(localPath).exists()){
                    res.setSize(new File(localPath).length());
                }
                // The duration is measured on the original voice file, not on the path the service
                // reports.
                res.setDuration(getAmrDuration(voiceFile));

                // The flag is set inside the lock before notify. If this runs before the caller
                // reaches wait, the caller's while check sees true and skips waiting, so no
                // wake-up is lost.
                if(LOCK!=null) {
                    synchronized (LOCK) {
                        isUploadFinish = true;
                        LOCK.notify();
                    }
                }
            }

            @Override
            public void onRefreshSession(final ContentServiceUploadEntity arg0) throws ResourceException
            {
            }

            @Override
            public void onFail(final String localVoicePath, final String errorMsg, final int errorType)
            {
                // On failure only the flag is set, so the caller gets res with nothing but its
                // message type.
                if(LOCK!=null) {
                    synchronized (LOCK) {
                        isUploadFinish = true;
                        LOCK.notify();
                    }
                }
            }

            // Returning false means this caller never cancels the upload.
            @Override
            public boolean isCancelled(final String localVoicePath)
            {
                return false;
            }

            @Override
            public void onProgressed(final String localVoicePath, final long uploaded, final long count)
            {
            }
        }, new ContentServiceExceptionListener()
        {
            @Override
            public void onException(final String s, final String s1, final boolean b, final Exception e)
            {
                Logger.e("giveItem", "s=" + s + ", s1=" + s1 + ", b=" + b);
                e.printStackTrace();
            }
        });

        //通过 wait 等待附件上传的结果
        if(!isUploadFinish){
            synchronized (LOCK) {
                while(!isUploadFinish){
                    try {
                        LOCK.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        final FlowerMsgSet failed = new FlowerMsgSet();
                        failed.setMsgType(FlowerMsgSet.MSG_TYPE_VOICE);
                        return failed;
                    }
                }
            }
        }

        return res;
    }
    public void downloadVoice(){
    }


    /**
     * 计算 AMR 文件的播放时间
     * @return  如果file为Null或无法打开，则为-1；否则为获取播放长度
    */
    public static long getAmrDuration(File file){
        long duration = -1;
        int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,
                0, 0 };
        RandomAccessFile randomAccessFile = null;
        // A null file throws inside the try, the exception is caught, and -1 is returned.
        try {randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();//文件的长度
            int pos = 6;//设置初始位置
            int frameCount = 0;//初始帧数
            int packedPos = -1;

            byte[] datas = new byte[1];//初始数据值
            while (pos < length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    // When a read comes up short, duration is replaced by an estimate from the
                    // file length, which is then used instead of the per-frame total.
                    duration = length > 0 ? ((length - 6)/ 650) : 0;
                    break;
                }
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }

            // A value of -1 here means no short read happened, so the frame count times 20 ms is
            // used.
            duration = duration < 0 ? frameCount * 20 : duration;//帧数*20
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(randomAccessFile != null){
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }
	
}
