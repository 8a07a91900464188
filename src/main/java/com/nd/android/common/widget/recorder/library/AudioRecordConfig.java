/*
 * Settings that AudioRecordTouchListener reads on every press and on every tick. They are set only
 * through Builder. The defaults are 60 s at most, 1 s at least and a volume tick every 200 ms.
 */
package com.nd.android.common.widget.recorder.library;

/**
 * 录音配置，时间单位为毫秒
 */
public class AudioRecordConfig {
    private long mMaxRecordTime = 60000L;
    private long mMinRecordTime = 1000L;
    private long mVolumeChangeDuration = 200L;
    /**
     * Has no default; without a generator the listener reports a recordError instead of recording.
     */
    private IFileNameGenerator mRecordPathGenerator;
    /**
     * Has no default, and the listener calls it without a null check, so a callback must be set.
     */
    private IAudioRecordCallback mCallback;

    public long getMaxRecordTime() {
        return mMaxRecordTime;
    }

    public long getMinRecordTime() {
        return mMinRecordTime;
    }

    public long getVolumeChangeDuration() {
        return mVolumeChangeDuration;
    }

    public IFileNameGenerator getRecordPathGenerator() {
        return mRecordPathGenerator;
    }

    public IAudioRecordCallback getCallback() {
        return mCallback;
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, and build returns that same object. A setter
         * called after build therefore changes a config that has already been handed out.
         */
        private final AudioRecordConfig mConfig = new AudioRecordConfig();

        public Builder setMaxRecordTime(long pMaxRecordTime) {
            mConfig.mMaxRecordTime = pMaxRecordTime;
            return this;
        }

        public Builder setMinRecordTime(long pMinRecordTime) {
            mConfig.mMinRecordTime = pMinRecordTime;
            return this;
        }

        public Builder setVolumeChangeDuration(long pVolumeChangeDuration) {
            mConfig.mVolumeChangeDuration = pVolumeChangeDuration;
            return this;
        }

        public Builder setRecrodPathGenerator(IFileNameGenerator pGenerator) {
            mConfig.mRecordPathGenerator = pGenerator;
            return this;
        }

        public Builder setCallback(IAudioRecordCallback pCallback) {
            mConfig.mCallback = pCallback;
            return this;
        }

        public AudioRecordConfig build() {
            return mConfig;
        }
    }
}
