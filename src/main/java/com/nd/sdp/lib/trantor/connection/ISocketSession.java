package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.enumConst.SessionStatus;

import java.net.InetSocketAddress;

public interface ISocketSession {

    /**
     * 获取当前会话标识
     *
     * @return 长整型唯一标识
     */
    long getID();

    /**
     * 返回SessionInfo
     *
     * @return String类型的描述，用来跟踪
     */
    String getSessionInfo();

    /**
     * 为这个Session建立连接
     *
     * @param target 目标地址
     */
    boolean connectToServer(InetSocketAddress target) throws Exception;

    /**
     * 为这个Session建立连接
     *
     * @param serverHost 服务器地址
     * @param port       端口
     */
    boolean connectToServer(String serverHost, int port) throws Exception;

    /**
     * 发送一个包
     *
     * @param packet 要发送的包
     */
    boolean sendPacket(ISendPacket packet);

    /**
     * 发送心跳包请求
     * @param packet sendpacket
     * @return ret
     */
    boolean sendHeartBeatRequest(ISendPacket packet);

    /**
     * 获取Session的状态
     *
     * @return 当前Session状态
     */
    SessionStatus getStatus();

    /**
     * 获取Seesion的配置
     *
     * @return Session配置信息
     */
    ITrantorSessionConfig getSessionConfig();

    /**
     * 获取当前Session的空闲时间
     *
     * @return 空闲时间
     */
    long getSessionIdleTime();

    /**
     * 关闭当前Session
     *
     * @return 是否关闭成功
     */
    boolean close();

    IPacketProcessor getPacketProcessor();
}
