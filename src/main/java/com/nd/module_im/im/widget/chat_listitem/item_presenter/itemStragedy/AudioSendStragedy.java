/*
 * Send-side counterpart of the receive audio strategy: start shows the themed send play animation
 * and stop restores the static send icon, both on the view given at construction. Unlike the
 * receive side, start ignores the message and marks nothing as played.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.AudioPresenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class AudioSendStragedy implements IAudioStragedy {
    private AudioPresenter.View mView;

    public AudioSendStragedy(AudioPresenter.View view) {
        this.mView = view;
    }

    @Override
    public void start(ISDPMessage message, Context context) {
        mView.setAnimationViewResource(ThemeUtils.getAttrResourceId(context,R.attr.im_chat_voice_send_play_animation));
    }

    @Override
    public void stop(Context context){
        mView.setAnimationViewResource(ThemeUtils.getAttrResourceId(context,R.attr.im_chat_voice_icon_send_three));
    }
}
