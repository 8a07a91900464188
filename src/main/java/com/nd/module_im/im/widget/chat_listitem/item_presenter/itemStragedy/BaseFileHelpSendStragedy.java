/*
 * For sent files, tapping the failed icon resends the message stored by setMessage through its
 * conversation, or shows a connection-failure toast when no network is available. setMessage has
 * to be called before failedIconClick, because the message field stays null until then.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class BaseFileHelpSendStragedy implements IBaseFileHelperStragedy {
    private Context mContext;
    private ISDPMessage mMessage;
    public BaseFileHelpSendStragedy(@NonNull Context context){
        mContext = context;
    }

    @Override
    public void failedIconClick() {
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            ToastUtils.display(mContext, R.string.im_chat_connect_failuer_toast);
        } else {
            // If no conversation exists for the message's conversation ID, the tap quietly does
            // nothing.
            IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
            if (conversation != null) {
                conversation.sendMessage(mMessage);
            }
        }
    }

    @Override
    public void setMessage(@NonNull ISDPMessage message) {
        mMessage = message;
    }
}
