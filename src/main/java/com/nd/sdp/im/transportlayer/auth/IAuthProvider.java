package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.lib.trantor.codec.ISendPacket;

/**
 * 认证数据加密处理器
 */

public interface IAuthProvider {


    /**
     * 数据加密
     *
     * @param op     命令字
     * @param source 执行加密数据的数据域本身
     * @return 加密完成的二进制字节数组
     */
    public byte[] encodeData(int op, byte[] source);

    /**
     * 数据解密
     *
     * @param op              命令字
     * @param bytesRawContent 数据域加密后安全数据
     * @param nRawContentLength 安全数据长度（包括填充位长度）。
     */
    public MsgData decodeData(byte op, byte[] bytesRawContent, int nRawContentLength);

    /**
     * 用户认证请求包
     */
    public ISendPacket genAuthRequestPacket(String pUid, ILoginInfoProvider pProvider);

}
