/*
 * The data layer reads two answers here: the service address and the mock switch.
 */
package com.nd.hy.android.ele.platform.data.config;

/**
 * 描述：平台环境（服务地址，是否使用模拟数据）
 */
public interface IBasePlatform {

    String getBaseUrl();

    boolean isMock();
}
