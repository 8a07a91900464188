/*
 * Read-only accessors for a conversation message: sender, id, time, content and recall flag.
 */
package com.nd.sdp.core.aidl;

/**
 * 会话中的消息
 */
public interface IConvMessage {
    String getSendUid();

    long getConvMsgID();

    long getMsgTime();

    String getContent();

    boolean isRecall();
}
