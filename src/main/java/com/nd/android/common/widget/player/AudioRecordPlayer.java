/*
 * Plays one local audio file at a time through a single shared MediaPlayer, pausing other apps'
 * music and keeping the screen on. playVoice stores the path, callback and play-mode strategy from
 * the config. reStartMusic then resets and prepares the player on an io thread and starts it on
 * the main thread. Completion, pause, stop and failed preparation each resume background music
 * through setBackgroundMusicPlay and clear the keep-screen-on flag. All but completion also clear
 * mPath. The strategy can report a mode change, which rewinds the current playback to the start.
 */
package com.nd.android.common.widget.player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.IPlayModeStrategy;
import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.PlayModeSwitchCallBack;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 录音播放器<br/>
 * 功能为：< br/>
 * 播放音频<br/>
 * 重置音频<br/>
 */
public enum AudioRecordPlayer {
    INSTANCE;

    private MediaPlayer mMediaPlayer;
    private PlayerCallBack mPlayerCallback;

    /**
     * Path of the current request; isPlaying compares against it; pause, stop and a failed
     * preparation null it, while natural completion leaves it set.
     */
    private String mPath ;

    private Context mContext;

    /**
     * setBackgroundMusicPlay nulls this, which is how playVoice tells whether an earlier session
     * is still open.
     */
    private IPlayModeStrategy mModeStrategy;
    /**
     * Tracks the pending preparation; reStartMusic starts a new one only when this is null or
     * unsubscribed, so a call made while one is pending does nothing.
     */
    private Subscription subscriber;

    AudioRecordPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion runs the same cleanup as stop, except that mPath stays set.
                if(mPlayerCallback != null){
                    mPlayerCallback.onPlayerCompletion();
                }
                setBackgroundMusicPlay();
                if(mContext != null && mContext instanceof Activity){
                    ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    public void playVoice(Context pContext, @NonNull String pPath,@Nullable AudioRecordPlayerConfig pConfig){
        this.mContext = pContext;

        // A null or non-Activity context throws here, after mContext has been assigned but before
        // anything else changes.
        if(mContext == null|| !(mContext instanceof  Activity)){
            throw new RuntimeException("Context is not null!");
        }
        if(pConfig == null){
            pConfig = new AudioRecordPlayerConfig.Builder().build();
        }
        mPlayerCallback = pConfig.getAudioRecordPlayerCallback();
        // With a strategy still held, the earlier session already paused background music, so only
        // its mode is closed; otherwise background music is paused now.
        if(mModeStrategy!=null){
            mModeStrategy.closeMode();
        }else{
            PauseBackgroundMusicUtil.pauseBackgroundMusic(mContext);

        }

        mModeStrategy = pConfig.getModeStrategy();
        mModeStrategy.closeMode();
        if(pContext instanceof Activity) {
            ((Activity)pContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mPath = pPath;
        // false makes the success handler open the play mode; this is the only call, and it always
        // passes false.
        reStartMusic(false);
    }

    public void pause(){
        if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
            // The callback and the background-music resume happen only if audio was actually
            // playing; the screen flag and mPath are cleared either way.
            mPlayerCallback.onPlayerPause();
            setBackgroundMusicPlay();
        }
        if(mContext != null && mContext instanceof  Activity) {
            ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mPath = null;
    }

    public void stop(){
        if(mMediaPlayer != null&&mMediaPlayer.isPlaying()){
            mMediaPlayer.stop();
            setBackgroundMusicPlay();
            mPlayerCallback.onPlayerStop();
        }
        if(mContext != null && mContext instanceof  Activity) {
            ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mPath = null;
    }

    public boolean isPlaying(String pPath){
        return mPath!= null && mPath.equals(pPath);
    }

    private void setBackgroundMusicPlay(){
        if(mModeStrategy != null){
            mModeStrategy.closeMode();
            mModeStrategy = null;
        }
        if(mContext != null){
            PauseBackgroundMusicUtil.replyBackgroundMusic(mContext);
        }
    }

    private void reStartMusic(final boolean isModeChange){//isModeChange 是否切换播放模式
        if((subscriber == null || subscriber.isUnsubscribed()) && mMediaPlayer != null){
            subscriber = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        // reset returns the player to its idle state, so setDataSource is valid
                        // again after an earlier play, stop or failure.
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(mPath);
                        // prepare blocks until the file is ready, which is why this runs on
                        // Schedulers.io() and start waits for observeOn to switch back to the main
                        // thread.
                        mMediaPlayer.prepare();
                        // onNext fires only when prepare succeeded; on failure onError runs
                        // instead, so start and onPlayerStart never happen.
                        subscriber.onNext(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if(!isModeChange){
                                mModeStrategy.openPlayMode(mContext,mModeChangeCallBack);
                            }
                            mMediaPlayer.start();
                            mPlayerCallback.onPlayerStart();
                            // Unsubscribing marks the preparation as finished, so the next
                            // playVoice can start another.
                            subscriber.unsubscribe();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // Preparation failed: this undoes what playVoice set up and reports it
                            // to the callback as a stop.
                            setBackgroundMusicPlay();
                            if(mContext != null && mContext instanceof Activity){
                                ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                            mPath = null;
                            if(mPlayerCallback != null){
                                mPlayerCallback.onPlayerStop();
                            }
                        }
                    });
        }
    }

    /**
     * Handed to the strategy in openPlayMode; when the strategy calls change during playback, the
     * file restarts at 0 and the callback is notified.
     */
    PlayModeSwitchCallBack mModeChangeCallBack = new PlayModeSwitchCallBack() {
        @Override
        public void change() {
            if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
                try {
                    mMediaPlayer.seekTo(0);
                    mPlayerCallback.onPlayModeChange();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    };
}
