package com.nd.sdf.activityui;

/**
 * 配置接口
 */
public interface IActUICfg
{
    /**
     * 获取活动URL
     * 
     * @return 活动服务地址
     */
    String getActBaseUrl();
}
