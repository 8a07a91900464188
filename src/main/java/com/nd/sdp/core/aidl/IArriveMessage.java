/*
 * Read-only view of an inbox message: its ids, sequence, sender, conversation, owner, platform and
 * the read, ack, listen and recall flags.
 */
package com.nd.sdp.core.aidl;

/**
 * 到达的消息（收件箱消息）
 */
public interface IArriveMessage {
    String getSenderUri();

    String getContent();

    long getMsgId();

    long getTime();

    long getInboxMsgId();

    String getConversationId();

    boolean isRead();

    int getConvType();

    boolean isNeedAck();

    boolean isListen();

    boolean isRecall();

    int getPlatformType();

    long getOwnerUid();

    long getMsgSeq();

    int getFlag();

    int getQosFlag();
}
