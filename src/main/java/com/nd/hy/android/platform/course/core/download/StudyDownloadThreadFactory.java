/*
 * Chooses the download thread for each resource: exercise entries get their own thread type, and
 * everything else is fetched as a plain file, encrypted with the flag given at construction when
 * encryption is on.
 */
package com.nd.hy.android.platform.course.core.download;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadFileThread;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;

/**
 * 下载线程工厂
 */
public class StudyDownloadThreadFactory extends DownloadThreadFactory {
    protected boolean mEncrypt;
    protected String mEncryptFlag;

    /**
     * Leaves encryption off and the flag null.
     */
    public StudyDownloadThreadFactory(){}

    public StudyDownloadThreadFactory(boolean isEncrypt, String encryptFlag){
        this.mEncrypt = isEncrypt;
        this.mEncryptFlag = encryptFlag;
    }
    @Override
    public AbsDownloadResourceThread beforeCreateResourceThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate taskThreadDelegate) {
        AbsDownloadResourceThread downloadFileThread;
        // The null check lets resources without extra data fall through to the file thread;
        // videoExercise resources are the question lists that the video handler adds.
        if (downloadResource.getExtraData() != null && downloadResource.getExtraData().equals("videoExercise")) {
            downloadFileThread = new DefaultDownloadVideoExerciseThread(context, downloadResource, taskThreadDelegate);
        } else {
            downloadFileThread = new DownloadFileThread(context, downloadResource, taskThreadDelegate);
            // Encryption applies only when enabled and the URI has no .jpg in it; the match is
            // case-sensitive, so a .JPG URI is still encrypted.
            if (mEncrypt && !downloadResource.getUri().contains(".jpg")) {
                ((DownloadFileThread) downloadFileThread).setEncrypt(this.mEncrypt, this.mEncryptFlag);
            }
        }
        return downloadFileThread;
    }

    public boolean isEncrypt() {
        return this.mEncrypt;
    }

    public String getEncryptFlag() {
        return this.mEncryptFlag;
    }

    /**
     * Reads the factory back from the parcel as a Serializable and casts it.
     */
    public static final Parcelable.Creator<StudyDownloadThreadFactory> CREATOR = new Parcelable.Creator<StudyDownloadThreadFactory>() {
        @Override
        public StudyDownloadThreadFactory createFromParcel(Parcel source) {
            return (StudyDownloadThreadFactory) source.readSerializable();
        }

        @Override
        public StudyDownloadThreadFactory[] newArray(int size) {
            return new StudyDownloadThreadFactory[size];
        }
    };
}
