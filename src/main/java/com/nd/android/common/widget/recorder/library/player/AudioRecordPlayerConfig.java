/*
 * Holds the file path and callback for one play call. Builder fills them in and supplies a default
 * callback when none was given.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;

/**
 * 一次播放的配置：文件路径和回调
 */
public class AudioRecordPlayerConfig {
    private String mFilePath;
    private IAudioRecordPlayerCallback mAudioRecordPlayerCallback;

    public String getFilePath() {
        return mFilePath;
    }

    public IAudioRecordPlayerCallback getAudioRecordPlayerCallback() {
        return mAudioRecordPlayerCallback;
    }

    public static class Builder {
        /**
         * Used only to build the default callback.
         */
        private final Context mContext;
        private final AudioRecordPlayerConfig mConfig = new AudioRecordPlayerConfig();

        public Builder(Context pContext) {
            mContext = pContext;
        }

        public Builder setFilePath(String pFilePath) {
            mConfig.mFilePath = pFilePath;
            return this;
        }

        public Builder setAudioRecordPlayerCallback(IAudioRecordPlayerCallback pCallback) {
            mConfig.mAudioRecordPlayerCallback = pCallback;
            return this;
        }

        /**
         * Without a callback the player still switches speaker/earpiece by the proximity sensor.
         */
        public AudioRecordPlayerConfig build() {
            // The default is created only when no callback was set before build, and build returns
            // the same instance each time.
            if (mConfig.mAudioRecordPlayerCallback == null) {
                mConfig.mAudioRecordPlayerCallback = new SensorPlayerCallback(mContext);
            }
            return mConfig;
        }
    }
}
