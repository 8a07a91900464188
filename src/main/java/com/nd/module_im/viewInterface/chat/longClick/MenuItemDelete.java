/*
 * Long-press menu item that deletes a message from its conversation. isEnable accepts any non-null
 * message that is not a search result, including burn messages, and stores it. onClick then
 * deletes it and stops its voice playback if that audio is playing. For group file messages,
 * onClick also removes the matching upload record.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.UploadDentry;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemDelete implements IChatListLongClickMenu {
    private ISDPMessage mMessage;
    
    /**
     * 获取显示菜单的文字
     * 
     * @return 显示菜单的文字
     */
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_delete);
    }

    /**
     * 响应菜单项点击事件
     */
    @Override
    public void onClick(Context mContext) {
        // Any exception aborts the remaining steps and is only logged, so a missing conversation
        // or a failed deletion also skips the cleanup below.
        try {
            EventAspect.triggerEvent("IM_talk_news", "删除");
            //从消息所属的会话中删除该消息
            IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
            conversation.deleteMessage(mMessage);
            //同时，停止正在播放的语音、删除群文件的上传记录
            if (mMessage instanceof IAudioMessage) {
                String path = ((IAudioMessage) mMessage).getAudioFile().getPath();
                // Stops the player only when this message's audio, identified by local id and
                // path, is the one playing.
                if (MultiAudioPlayerHelper.isPlaying(new AudioPlayInfo(mMessage.getLocalMsgID(), path))) {
                    AudioRecordPlayer.stop();
                }
            }
            if (mMessage instanceof IFileMessage) {
                // Upload records are looked up only for group file messages with a non-empty local
                // message id; if no record exists, there is nothing to delete.
                if (MessageUtils.isGroupMessage(mMessage)) {
                    String msgId = mMessage.getLocalMsgID();
                    if(!TextUtils.isEmpty(msgId)) {
                        UploadDentry uploadDentry = ChatFileSdk.getInstance().getUpload(2).getDbOperator()
                                .dbGetUploadDentryByMsgId(msgId);
                        if (uploadDentry != null) {
                            ChatFileSdk.getInstance().getUpload(2).getDbOperator().dbDelete(uploadDentry);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("MenuItemDelete", " delete error " + e.toString());
        }
    }

    /**
     * 判断此菜单项对某个消息是否可用
     *  @param message 消息
     *
     * @return 是否应该是菜单项
     */
    @Override
    public boolean isEnable(ISDPMessage message) {
        // Unlike the other items, burn messages are not excluded here; only search-result messages
        // are.
        if(message != null && !message.isSearch()){
            mMessage = message;
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Instances are interchangeable: every MenuItemDelete equals every other, consistent with
        // the class-name hashCode.
        if(o == null || !(o instanceof MenuItemDelete)){
            return super.equals(o);
        }else{
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
