/*
 * Handles the response to a recall request. The error string is mapped to a recall flag. On
 * success, the message is saved, its picture key is deleted when needed, and its upload info is
 * removed. Whatever the flag, the conversation and MessageDispatcher are then told about the
 * recall. Messages that are not SDPMessageImpl, or whose conversation is not found, are ignored.
 */
package nd.sdp.android.im.core.crossprocess.notification;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;

/**
 * Description:抽象撤回消息类型通知事件
 */
public abstract class BaseRecallMsgNotificationProcessor extends BaseMessageNotificationProcessor {

    public BaseRecallMsgNotificationProcessor(Context pContext, ICacheOperator pCache, int pCode) {
        super(pContext, pCache, pCode);
    }

    /**
     * 消息撤回回调
     *
     * @param msg
     * @param strErrMsg
     */
    protected void onRecallMessageResponse(IMessage msg, String strErrMsg) {
        // Only an SDPMessageImpl carries the recall flag used below, so any other message type is
        // skipped.
        if(msg == null || !(msg instanceof SDPMessageImpl)){
            return;
        }
        //如果是会话不存在的消息，直接跳过
        IConversation conversation = _IMManager.instance.getConversation(msg.getConversationId());
        if (conversation == null) {
            return;
        }
        SDPMessageImpl message = (SDPMessageImpl) msg;
        // getRecallFlag writes the flag into the message instead of returning it, so it must run
        // before the flag is read on the next line.
        getRecallFlag(message, strErrMsg);
        if (message.getRecallFlag() == RecallFlag.RECALL_SUCCESS.getValue()) {
            // Only a successful recall is persisted. Timeout and failed flags are set in memory
            // only and passed on to the conversation and listeners.
            MessageDbOperator.saveOrUpdate(message);
            if(IMSDKMessageUtils.isNeedSavePictureKey(message))
            {
                PictureKeyTableOperator.deletePictureKey(message, message.getConversationId(), true);
            }
                //删除上传的常规文件、语音和图片消息
            IMSDKMessageUtils.removeUploadInfo(message);
            }
        ((ConversationImpl) conversation).onMessageRecalled(message);
        //抛出事件
        MessageDispatcher.instance.onMessageRecalled(message);
    }

    /**
     * 获取返回错误码
     *
     * @param strErrorMessage
     */
    protected void getRecallFlag(SDPMessageImpl message, String strErrorMessage) {
        //如果没有错误信息，说明消息撤回成功
        if (TextUtils.isEmpty(strErrorMessage)) {
            Logger.d("chatDebug", "invokeCallBackWithErrorMessage:null error message:" + message.getMsgId());

            message.setRecallFlag(RecallFlag.RECALL_SUCCESS.getValue());
        } else if (strErrorMessage.equalsIgnoreCase("IMCORE/DISP_RECALL_MSG_TIMEOUT")) {
            // This branch matches "IMCORE/DISP_RECALL_MSG_TIMEOUT" ignoring case, so a lower-case
            // form also matches. It is the only path that gives RECALL_TIMEOUT.
            Logger.d("chatDebug", "invokeCallBackWithErrorMessage:DISP_RECALL_MSG_TIMEOUT:" + message.getMsgId());
            message.setRecallFlag(RecallFlag.RECALL_TIMEOUT.getValue());
        } else if (strErrorMessage.equalsIgnoreCase("IMCORE/DISP_RECALL_MSG_FAILED")) {
            Logger.d("chatDebug", "invokeCallBackWithErrorMessage:DISP_RECALL_MSG_FAILED:" + message.getMsgId());
            message.setRecallFlag(RecallFlag.RECALL_FAILED.getValue());
        } else {
            // Any other non-empty error, including unknown codes, gets the same RECALL_FAILED flag
            // as an explicit failure.
            Logger.d("chatDebug", "invokeCallBackWithErrorMessage:" + strErrorMessage + ":" + message.getMsgId());
            message.setRecallFlag(RecallFlag.RECALL_FAILED.getValue());
        }
    }


}
