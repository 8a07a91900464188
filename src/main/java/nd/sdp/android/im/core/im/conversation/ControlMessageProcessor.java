/*
 * Singleton that sends each control message to the processor registered for its ControlType and
 * reports whether it was handled.
 */
package nd.sdp.android.im.core.im.conversation;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.conversation.impl.BurnMessageProcessor;
import nd.sdp.android.im.core.im.conversation.impl.RecallMessageProcessor;
import nd.sdp.android.im.core.im.conversation.interfaces.IControlMessageProcessor;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 控制消息处理器，根据controltype，找到对应的message处理器
 */
public enum  ControlMessageProcessor {
    INSTACNE;

    /**
     * Filled once in the enum constructor with RECALL_MESSAGE and BURN processors; any other type
     * finds no entry.
     */
    private Map<ControlType, IControlMessageProcessor> mProcessorMap = new HashMap<>();
    ControlMessageProcessor(){
        mProcessorMap.put(ControlType.RECALL_MESSAGE, new RecallMessageProcessor());
        mProcessorMap.put(ControlType.BURN, new BurnMessageProcessor());
    }

    /**
     * @param message
     * @param conversation
     * @return 如果message 被处理，返回true;如果message未被处理，则返回false
     */
    public boolean processMessage(ISDPMessage message, ConversationImpl conversation){
        // Null or non-control messages return false, so the caller treats them as ordinary
        // messages.
        if(message == null  || (!(message instanceof IControlMessage))){
            return false;
        }
        ControlType controlType = ((IControlMessage) message).getControlType();
        // A control message without a type is reported as unhandled.
        if(controlType == null){
            return false;
        }
        IControlMessageProcessor controlMessageProcessor = mProcessorMap.get(controlType);
        if(controlMessageProcessor == null){
            return false;
        }
        // The processor's own result is returned; for example a RECALL_MESSAGE control message
        // returns whatever RecallMessageProcessor decides.
        return controlMessageProcessor.processControlMessage(message, conversation);
    }
}
