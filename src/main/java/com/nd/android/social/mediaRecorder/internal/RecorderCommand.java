package com.nd.android.social.mediaRecorder.internal;

import android.os.Bundle;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;

/**
 * What the recording screen asks of its recorder: the camera preview, recording, the camera and
 * flash in use, the state kept across a restart, and what was recorded.
 */
public interface RecorderCommand {
    boolean startCameraPreview();

    void startRecordMedia();

    void stopRecordMedia();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void setVideoInfo(VideoInfo videoInfo);

    void setMediaRecordListener(MediaRecordListener listener);

    boolean isFontCamera();

    void release();

    boolean isRecording();

    boolean isRecorded();

    /** Seconds recorded. */
    int getRecordDuration();

    String getVideoFilePath();

    boolean switchCamera();

    void setRecorderOption(RecorderOption recorderOption);

    int getRecordStatus();

    String getFlashMode();

    void setFlashMode(String flashMode);

    void setFlashModeEnable(boolean flashModeEnable);
}
