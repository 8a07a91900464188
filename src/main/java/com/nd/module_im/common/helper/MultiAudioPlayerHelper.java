/*
 * Plays unheard incoming voice messages one after another. notifyDataChanged scans the message
 * list and queues each audio message that was received, not yet marked played, not recalled and
 * not burn-after-read, and attaches a callback that writes play status onto the message. play
 * starts a clip on the shared AudioRecordPlayer. When a clip completes, it is removed from the
 * queue and the clip that followed it is played next. The currently playing clip is held in a
 * static field, so isPlaying and the static stopPlay methods see the same state across all helper
 * instances.
 */
package com.nd.module_im.common.helper;

import android.content.Context;
import android.widget.Toast;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.android.common.widget.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.player.PlayerCallBack;
import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 管理语音播放列表和播放Listener.
 */
public class MultiAudioPlayerHelper {
    private final List<ISDPMessage> mMsgList;
    private List<AudioPlayInfo> mToPlayList = new ArrayList<AudioPlayInfo>();
    public final static String PLAY = "PLAY";
    /**
     * Static, so it is shared by every helper. It is set when the player reports start and cleared
     * on stop, on completion or by clear.
     */
    private static AudioPlayInfo mPlayInfo;

    /**
     * Marks a message as heard. Only the first call adds the key, and notifyDataChanged skips any
     * message that has it.
     */
    public static void setIsPlayed(ISDPMessage pMessage) {
        if (!MessageUtils.hasKey(pMessage, PLAY)) {
            pMessage.addExtValue(PLAY, "done", true);
        }
    }

    public AudioPlayInfo getPlayingInfo() {
        return mPlayInfo == null ? null : mPlayInfo;
    }

    public void clear() {
        mPlayInfo = null;
        mToPlayList.clear();
    }

    /**
     * If the file is missing, a toast is shown and none of the callbacks fire, so the queue and
     * the listener are left untouched.
     */
    public void play(final Context pContext, final AudioPlayInfo pPlayInfo) {

        String playingPath = pPlayInfo.getPath();
        File f = new File(playingPath);
        if (!f.exists()) {
            Toast.makeText(pContext,
                    R.string.audio_record_file_not_exist,
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        AudioRecordPlayerConfig mConfig = new AudioRecordPlayerConfig.Builder()
                .setAudioRecordPlayerCallback(new PlayerCallBack() {

                    @Override
                    public void onPlayerStop() {
                        // The queue entry is found through the static playing info, while the
                        // status callback goes to the clip this call was made for.
                        int index = mToPlayList.indexOf(mPlayInfo);
                        if (index >= 0) {
                            mToPlayList.remove(index);
                        }
                        pPlayInfo.getPlayCallback().stopPlay();
                        mPlayInfo = null;
                        if (mPlayListener != null) {
                            mPlayListener.onStopPlay();
                        }

                    }

                    @Override
                    public void onPlayerStart() {
                        mPlayInfo = pPlayInfo;
                        pPlayInfo.getPlayCallback().startPlay();
                        if (mPlayListener != null) {
                            mPlayListener.onStartPlay();
                        }
                    }

                    @Override
                    public void onPlayerPause() {
                    }

                    @Override
                    public void onPlayerCompletion() {
                        // The index is taken before removal so that, once the entry is removed,
                        // the same index points at the following clip. For example, with queue
                        // [A,B,C] and A finishing, the index is 0, the queue becomes [B,C], and B
                        // is played. If the finished clip was not queued, the index is -1 and
                        // nothing more plays.
                        int index = mToPlayList.indexOf(mPlayInfo);
                        pPlayInfo.getPlayCallback().completion();
                        if (index >= 0) {
                            mToPlayList.remove(index);
                        }
                        int size = mToPlayList.size();
                        if (size > index && index >= 0) {
                            mPlayInfo = mToPlayList.get(index);
                            play(pContext, mPlayInfo);
                        }
                        mPlayInfo = null;
                        if (mPlayListener != null) {
                            mPlayListener.onCompletePlay();
                        }

                    }

                    @Override
                    public void onPlayModeChange() {
                    }
                })
                .build();

        AudioRecordPlayer.INSTANCE.playVoice(pContext, pPlayInfo.getPath(), mConfig);

    }

    public MultiAudioPlayerHelper(List<ISDPMessage> pMsgList) {
        mMsgList = pMsgList;
        notifyDataChanged();

    }

    public void setPlayListener(final PlayListener pPlayListener) {
        this.mPlayListener = pPlayListener;
    }

    public static boolean isPlaying(AudioPlayInfo pPlayInfo) {
        return pPlayInfo != null && mPlayInfo != null && mPlayInfo.equals(pPlayInfo);
    }

    /**
     * Stops the global player only when this message's clip is the one playing, comparing by local
     * id and audio path, and returns true in that case. Null or non-audio messages return false.
     */
    public static boolean stopPlay(final ISDPMessage pMessage) {
        if (pMessage == null) {
            return false;
        }

        if (!(pMessage instanceof IAudioMessage)) {
            return false;
        }

        String pPlayingPath = ((IAudioMessage) pMessage).getAudioFile().getPath();
        String localId = pMessage.getLocalMsgID();
        AudioPlayInfo pPlayInfo = new AudioPlayInfo(localId, pPlayingPath);


        if (isPlaying(pPlayInfo)) {
            AudioRecordPlayer.INSTANCE.stop();
            return true;
        }

        return false;
    }

    /**
     * Stops whatever the shared player is playing, regardless of which helper started it.
     */
    public static void stopPlay() {

        AudioRecordPlayer.INSTANCE.stop();

    }

    public PlayListener mPlayListener;

    public void notifyDataChanged() {
        // Rebuilt from scratch on each call, so clips that were marked played or recalled since
        // the last call drop out of the queue.
        this.mToPlayList = new ArrayList<AudioPlayInfo>();
        for (final ISDPMessage pMessage : mMsgList) {
            if (pMessage instanceof IAudioMessage) {
                IAudioMessage pAudioMessage = (IAudioMessage) pMessage;
                if (!pMessage.isFromSelf() && !MessageUtils.hasKey(pAudioMessage, PLAY)
                        && !MessageUtils.isRecalledMessage(pAudioMessage) && !pMessage.isBurn()) {
                    String path = pAudioMessage.getAudioFile().getPath();
                    AudioPlayInfo pAudioPlayInfo = new AudioPlayInfo(pAudioMessage.getLocalMsgID(), path);
                    pAudioPlayInfo.setPlayCallback(pMessage);
                    mToPlayList.add(pAudioPlayInfo);
                }

            }
        }
    }

    public interface PlayListener {
        void onStartPlay();

        void onStopPlay();

        void onCompletePlay();
    }

}
