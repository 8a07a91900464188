/*
 * Holds the play-mode strategy and the player callback that AudioRecordPlayer.playVoice reads; a
 * config is assembled with Builder. Each getter fills in a default on first call: a
 * DefaultPlayModeStrategy, or a callback whose methods do nothing. Neither getter ever returns
 * null, so the player calls them without checks.
 */
package com.nd.android.common.widget.player;

import android.support.annotation.NonNull;

import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.DefaultPlayModeStrategy;
import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.IPlayModeStrategy;

import java.io.Serializable;

/**
 * 录音播放自定义配置
 */
public class AudioRecordPlayerConfig implements Serializable {
    private IPlayModeStrategy mStrategy;
    private PlayerCallBack mAudioRecordPlayerCallback;

    @NonNull
    public IPlayModeStrategy getModeStrategy(){
        // The default is stored, so repeated calls return the same instance.
        if(mStrategy == null){
            mStrategy = new DefaultPlayModeStrategy();
        }
        return mStrategy;
    }

    @NonNull
    public PlayerCallBack getAudioRecordPlayerCallback(){
        if(mAudioRecordPlayerCallback == null){
            mAudioRecordPlayerCallback = new PlayerCallBack() {
                @Override
                public void onPlayerCompletion() {

                }

                @Override
                public void onPlayerStart() {

                }

                @Override
                public void onPlayerStop() {

                }

                @Override
                public void onPlayerPause() {

                }

                @Override
                public void onPlayModeChange() {

                }
            };
        }
        return mAudioRecordPlayerCallback;
    }
    public static class Builder{
        /**
         * build returns this same object rather than a copy, so setters called after build still
         * change the config that was returned.
         */
        private AudioRecordPlayerConfig mConfig = new AudioRecordPlayerConfig();

        public Builder() {
        }

        public Builder setPlayMode(IPlayModeStrategy pStrategy){
            mConfig.mStrategy = pStrategy;
            return this;
        }
        public Builder setAudioRecordPlayerCallback(PlayerCallBack pAudioRecordPlayerCallback){
            mConfig.mAudioRecordPlayerCallback = pAudioRecordPlayerCallback;
            return this;
        }

        public AudioRecordPlayerConfig build(){
            return mConfig;
        }

    }
}
