package com.nd.sdp.im.transportlayer;

import com.nd.sdp.core.aidl.ConvMsgInfo;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.core.aidl.PartnerInfo;
import com.nd.sdp.core.aidl.ReceiptInfo;

import java.util.List;

/**
 * 业务层发送消息接口实现
 */
public interface IMessageTransportOperator {
    /**
     * 查询消息发送状态
     * @param msg 发送的消息
     * @return 如果是发送中，或者等待确认返回true，否则为false
     */
    public boolean isMessageSending(IMessage msg);
    
    /**
     * 发送一般的消息
     * @param msg 发送的消息
     * @return true:发送命令已经加入发送队列  false：消息没有加入到发送中
     */
    public boolean sendMessage(IMessage msg);
    
    /**
     * 发送一般的消息
     * @param msg 发送的消息
     * @param receiptInfos 回执列表
     * @param receiptAll 是否全回执
     * @return true:发送命令已经加入发送队列  false：消息没有加入到发送中
     */
    public boolean sendMessage(IMessage msg, List<ReceiptInfo> receiptInfos, boolean receiptAll);
    
    /**
     * 消息确认包
     * @param msg
     */
    public void ackMessage(IMessage msg);
    
    /**
     * 设置已读会话消息
     * @param msg 
     */
    public void markReadConvMessage(IMessage msg);
    
    /**
     * 查询会话中最大已读消息ID
     * @param msg 要发送的消息
     */
    public void getMaxReadConvMessageID(IMessage msg);
    
    /**
     * 分页加载会话消息
     * @param strPartnerId 会话ID
     * @param lMaxMsgID 会话消息ID
     * @param nMaxCount 加载消息条数
     */
    public void getConvHistoryMessage(String strPartnerId, long lMaxMsgID, int nMaxCount);
    
    /**
     * 批量取会话阅读游标 
     * 
     * @param partners
     *            会话ID列表
     */
    public void getConvReadCursorBatch(List<String> partners);
    
    /**
     * 分页加载离线消息
     * @param lStartInboxID 起始inbox ID
     * @param nLimit 加载消息条数
     */
    public void getInboxMessage(long lStartInboxID, int nLimit);
    
    /**
     * 发送登出消息
     */
    public void sendLogoutMessage();

    /**
     * 查询用户在线状态
     * @param uids 对方uid用户列表
     */
    public void queryUserOnlineInfo(List<String> uids);
    
    /**
     * 撤回消息
     * @param msg 撤回的信息
     */
    public void recallMessage(IMessage msg);
    
    /**
     * 阅后即焚消息
     * @param msg 阅后即焚的信息
     */
    public void burnMessage(IMessage msg);
    
    /**
     * 标记消息已下达
     * @param convId 会话Id
     * @param convIdMsgId 当前convId 能够标记为已下达的消息列表
     * */
    public void markDeliveredConvMessage(String convId, List<ConvMsgInfo> convIdMsgId);
    
    /**
     * 获取消息回执汇总信息
     * @param convId 会话ID
     * @param convIdMsgId 要获取哪些消息的回执信息
     * */
    public void getConvMsgReceiptSummary(String convId, long[] convIdMsgId);
    
    /**
     * 批量查询伙伴阅读游标
     * @param partnerInfos 要获取的会话伙伴
     */
    public void getPartnerReadCursorBatch(List<PartnerInfo> partnerInfos);
}
