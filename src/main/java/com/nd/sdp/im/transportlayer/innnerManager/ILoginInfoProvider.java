package com.nd.sdp.im.transportlayer.innnerManager;

/**
 * 获取登陆需要的数据的提供器定义
 */

public interface ILoginInfoProvider {

    /**
     * 设置是否开启加密传输标识
     * @param pEncrypt 开启加密传输标识
     */
    void setEncryptTransport(boolean pEncrypt);

    /**
     * 返回是否开启加密传输标识
     * @return true：开启 false:不开启
     */
    boolean isEncryptTransport();

    /**
     * 返回Uc uid
     * @return uid
     */
    long getUserID();

    /**
     * 返回设备名称
     * @return 设备名称
     */
    String getDeviceName();

    /**
     * 返回网络类型
     * @return 网络类型
     */
    String getNetworkType();

    /**
     * 返回版本名称
     * @return 版本名称
     */
    String getAppVersion();

    /**
     * 返回ACCesToken
     * @return accesToken
     */
    String getAccessToken();

    /**
     * 返回mac
     * @return mac
     */
    String getMac();

    /**
     * 返回Nonce
     * @return Nonce
     */
    String getNonce();

    /**
     * 设置客户端信息
     * @param pAppVersion APP版本
     * @param pDeviceName 设备名称
     * @param pNetworkType 网络类型
     */
    void setClientInfoData(String pAppVersion, String pDeviceName, String pNetworkType);

    /**
     * 设置鉴权源数据
     * @param pUid uid值
     * @param pAccessToken AcessToekn值
     * @param pLoginTime 登陆时间
     * @param pCurrentTime 当前登陆时间
     * @param pMacKey 用于计算Mac的秘钥
     */
    void setAuthSourceData(long pUid, String pAccessToken, long pLoginTime, long pCurrentTime, String pMacKey);

    /**
     * 计算Nonce和Mac (必须先手动调用setAuthSourceData(...)设置好鉴权数据)
     */
    void calcAuthData();

    /**
     * 清除所有鉴权和客户端数据
     */
    void clearData();

    /**
     *  判断鉴权数据是否合法
     *  @return true：合法  false：不合法
     */
    boolean isAuthArgumentValid();
}
