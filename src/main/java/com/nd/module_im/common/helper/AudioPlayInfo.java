/*
 * Identifies one playable audio clip by message id and file path, and carries the callback that
 * reports its playback state. Equality and hashing use both fields, so two instances built
 * separately from the same message match. This lets list lookups and play-state checks find the
 * playing clip. Once the callback is set from a message, it records start, stop and completion as
 * an extension value on that message.
 */
package com.nd.module_im.common.helper;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class AudioPlayInfo {
    private String mPath;
    private String mAudioId;
    /**
     * Key under which the callback stores one of the three status values below on the message.
     */
    public static final String PLAY_STATUS = "playStatus";
    public static final String PLAY_START = "startPlay";
    public static final String PLAY_STOP = "stopPlay";
    public static final String PLAY_COMPLETION = "completion";
    private PlayCallback mPlayCallback;


    /**
     * Never returns null: without a prior setPlayCallback it hands back a fresh no-op callback on
     * each call, which is not stored, so callers can invoke it unconditionally.
     */
    public PlayCallback getPlayCallback() {
        if (mPlayCallback != null) {
            return mPlayCallback;

        }
        PlayCallback callback = new PlayCallback() {
            @Override
            public void startPlay() {

            }

            @Override
            public void stopPlay() {

            }

            @Override
            public void completion() {

            }
        };
        return callback;

    }

    /**
     * Replaces any earlier callback. Each event overwrites the same PLAY_STATUS key, so the
     * message holds only the latest status; for example, startPlay then completion leaves
     * "completion".
     */
    public void setPlayCallback(ISDPMessage pISDPMessage) {
        mPlayCallback = new PlayCallback() {
            @Override
            public void startPlay() {
                pISDPMessage.addExtValue(PLAY_STATUS, PLAY_START, false);

            }

            @Override
            public void stopPlay() {
                pISDPMessage.addExtValue(PLAY_STATUS, PLAY_STOP, false);

            }

            @Override
            public void completion() {
                pISDPMessage.addExtValue(PLAY_STATUS, PLAY_COMPLETION, false);

            }
        };
    }

    public AudioPlayInfo(final String audioId, final String path) {
        mAudioId = audioId;
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public String getAudioId() {
        return mAudioId;
    }

    public void setAudioId(String mAudioId) {
        this.mAudioId = mAudioId;
    }

    @Override
    public int hashCode() {
        // Null fields hash to 0 and the two hashes are XORed, which stays consistent with equals,
        // where two nulls also count as equal.
        return (this.mAudioId == null ? 0 : this.mAudioId.hashCode()) ^ (this.mPath == null ? 0 : this.mPath.hashCode());
    }

    @Override
    public boolean equals(final Object o) {
        boolean isEqual = false;
        if (o != null && o instanceof AudioPlayInfo) {
            AudioPlayInfo other = (AudioPlayInfo) o;
            if ((mAudioId == null ? other.mAudioId == null : mAudioId.equals(other.mAudioId))
                    && (mPath == null ? other.mPath == null : mPath.equals(other.mPath))) {
                isEqual = true;
            }
        }
        return isEqual;

    }

    public interface PlayCallback {
        void startPlay();

        void stopPlay();

        void completion();
    }
}
