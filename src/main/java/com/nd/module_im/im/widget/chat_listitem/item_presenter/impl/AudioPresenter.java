/*
 * Drives an audio message bubble. The constructor picks a send or receive strategy. setData sizes
 * the bubble, shows the duration, and then either asks the file manager to download a missing
 * local file or matches the playing animation to MultiAudioPlayerHelper. playClick returns a
 * playable local file or starts a download, and startPlay and stopPlay pair each strategy call
 * with the view's animation drawable.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.AudioReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.AudioSendStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IAudioStragedy;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class AudioPresenter {
    private IAudioStragedy mAudioStragedy;
    /**
     * Divisor that turns the audio file's duration into seconds: for example, 3500 / 1000 = 3.5,
     * which getDuration floors to 3.
     */
    public static final float DURA = 1000f; // 声音单位
    private View mView;

    public interface View {
        void resetWidgetWidth(int width);
        void setDuration(String str);
        /**
         * 获取播放音频的动画资源
         * @return 动画
         */
        Drawable getAnimationDrawable();
        /**
         * 设置动画的资源
         */
        void setAnimationViewResource(@DrawableRes int resId);

        /**
         * 消息已读
         */
        void read();

        /**
         * 消息未读
         */
        void unRead();

    }

    /**
     * isSend is fixed for the presenter's lifetime: sent items use AudioSendStragedy and received
     * items use AudioReceiveStragedy.
     */
    public AudioPresenter(View view, boolean isSend) {
        mView = view;
        if (isSend) {
            mAudioStragedy = new AudioSendStragedy(view);
        } else {
            mAudioStragedy = new AudioReceiveStragedy(view);
        }
    }

    public void setData(Context context, ISDPMessage message, BaseItemFileManager fileManger, ISDPFile sdpFile) {
        int duration = getDuration(sdpFile);
        mView.resetWidgetWidth(duration);
        // Shows whole seconds followed by a double quote, so a duration of 3 appears as 3 and then
        // a quote mark.
        mView.setDuration(String.format("%d\"", duration));

        File voiceFile;
        File localFile =  fileManger.getLocalFileIfReady();
        // A null file or an empty path counts as not ready. Otherwise the file must exist and be
        // non-empty before it is used.
        if(localFile == null || TextUtils.isEmpty(localFile.getAbsolutePath())){
            voiceFile = null;
        }else{
            voiceFile = new File(localFile.getAbsolutePath());
            voiceFile = (!voiceFile.exists() || voiceFile.length() <= 0) ? null : voiceFile;
        }

        // When the file is missing, any animation is stopped and a download is requested with
        // false. Otherwise the animation follows whether the shared player is currently playing
        // this message id and path.
        if(voiceFile == null){
            stopPlay(context); // 停止动画
            fileManger.download(false); // 下载
        }else if(MultiAudioPlayerHelper.isPlaying(new AudioPlayInfo(message.getLocalMsgID(), voiceFile.getAbsolutePath()))){
            startPlay(message, context);
        }else{
            stopPlay(context);
        }
    }

    public File playClick(BaseItemFileManager fileManger){
        File voiceFile =  fileManger.getLocalFileIfReady();
        // Uses the same readiness test as setData but requests download(true). Returning null
        // tells the caller there is nothing to play yet.
        if(voiceFile == null || !voiceFile.exists() || voiceFile.length() == 0){
            fileManger.download(true);
            return null;
        }
        return voiceFile;
    }

    public void startPlay(ISDPMessage message, Context context) {
        mAudioStragedy.start(message, context);
        // Here getAnimationDrawable must return an AnimationDrawable for the cast to work, whereas
        // stopPlay accepts any drawable.
        AnimationDrawable animate = (AnimationDrawable) mView.getAnimationDrawable();
        animate.start();
    }

    public void stopPlay(Context context) {
        Drawable animationDrawable = mView.getAnimationDrawable();
        if (animationDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animationDrawable).stop();
        }
        mAudioStragedy.stop(context);
    }

    private int getDuration(ISDPFile sdpFile) {
        // Defaults to 2 seconds when the file is not an IAudioFile. For audio, a duration of 2999
        // gives 2.999, which floors to 2.
        int duration = 2;
        if (sdpFile instanceof IAudioFile) {
            float fDuration = ((float) ((IAudioFile) sdpFile).getDuration()) / DURA;
            // 音频长度向下取整(秒)
            duration = (int)Math.floor(fDuration);
        }
        return duration;
    }
}
