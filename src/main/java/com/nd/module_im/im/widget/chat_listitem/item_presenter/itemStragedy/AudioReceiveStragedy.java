/*
 * Drives the icon of a received voice message through playback: start swaps in the themed
 * receive-side play animation and records the message as played, while stop puts back the static
 * receive icon. Both calls act on the view passed at construction.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.AudioPresenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class AudioReceiveStragedy implements IAudioStragedy {
    private AudioPresenter.View mView;

    public AudioReceiveStragedy(AudioPresenter.View view) {
        this.mView = view;
    }

    @Override
    public void start(ISDPMessage message, Context context) {
        mView.setAnimationViewResource(ThemeUtils.getAttrResourceId(context, R.attr.im_chat_voice_receive_play_animation));
        // Only the receive side records played state; the send strategy skips this step entirely.
        MultiAudioPlayerHelper.setIsPlayed(message);
        mView.read();
    }

    @Override
    public void stop(Context context){
        mView.setAnimationViewResource(ThemeUtils.getAttrResourceId(context,R.attr.im_chat_voice_icon_receive_three));
    }
}
