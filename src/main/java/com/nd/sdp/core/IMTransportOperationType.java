/*
 * Enumerates the kinds of send operations the SDK performs, from normal messages to acks,
 * mark-read, recall, max-read-ID queries and burn messages. Each constant has a fixed integer code
 * from 0 to 6, so the kind can travel as a plain int and be turned back with getType.
 */
package com.nd.sdp.core;

/**
 * SDK的消息相关的发送消息的逻辑类型
 */
public enum IMTransportOperationType {
    Unknown(0),//未知的无效类型
    /**
     * 通用的消息发送
     */
    SendNormalMessage(1),
    /**
     * 发送已读消息响应
     */
    SendAckMessage(2),
    /**
     * 发送会话标记已读（独立的接口方法）
     */
    SendMarkReadConvMessage(3),
    /**
     * 发送会话撤回消息（独立的接口方法）
     */
    SendRecallMessage(4),
    /**
     * 发送获取指定会话中的最大已读消息Id
     */
    SendGetMaxReadConvMessageID(5),
    /**
     * 发送会话燃烧消息
     */
    SendBurnMessage(6);

    private int mValue;

    IMTransportOperationType(int pValue) {
        mValue = pValue;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Linear search over all constants; for example 3 gives SendMarkReadConvMessage, 0 gives
     * Unknown, and an unlisted code such as 7 gives null.
     */
    public static IMTransportOperationType getType(int pValue) {
        for (IMTransportOperationType type : values()) {
            if (type.mValue == pValue) {
                return type;
            }
        }
        return null;
    }
}
