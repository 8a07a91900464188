package com.nd.android.social.mediaRecorder.internal;

/**
 * Hears a recording: started, its seconds as it goes, stopped (too short or not), failed.
 */
public interface MediaRecordListener {
    void onStart(String videoFilePath);

    void onRecordingUpdate(String videoFilePath, int recordDuration);

    void onStop(String videoFilePath, boolean isTooShort);

    void onError(String videoFilePath, String message, String extra);
}
