package com.nd.sdp.core.aidl;

/**
 * Message fields shared by BaseSdpMessage and the messages that are copied into it.
 */
public interface IMessage {
    /**
     * 会话消息体内容
     *
     * @return
     */
    public String getSendContent();

    /**
     * 生成的消息ID
     *
     * @return
     */
    public long getMsgId();


    /**
     * 消息发送的时间
     *
     * @return
     */
    public long getTime();

    /**
     * 会话ID
     *
     * @return
     */
    public String getConversationId();

    /**
     * 会话的seq
     *
     * @return
     */
    public int getSeq();


    /**
     * 消息ID对应的收件箱中的消息ID
     *
     * @return
     */
    public long getInboxMsgId();

    /**
     * 重发次数
     *
     * @return
     */
    public int getResend();

    /**
     * Only setter in this interface. BaseSdpMessage implements it as a plain field assignment.
     */
    public void setResendAndSave(int pResend);

    /**
     * qosFlag 禀值
     * @return
     */
    public int getQosFlag();

    /**
     * 消息本地ID
     *
     * @return
     */
    public String getLocalMsgID();

    /**
     * 消息所标识的类型，用于分发
     *
     * @return
     */
    public String getContentType();

    /**
     * 是否需要服务器返回回执
     *
     * @return
     */
    public boolean isNeedFeedback();

    public long getMsgSeq();

}
