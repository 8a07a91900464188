package com.nd.smartcan.appfactory.businessInterface;

/**
 * 改变本地assets化资源读取路径(语言环境文件夹)的策略
 */
public interface IGetAsertsStrategy {

    /**
     * @return assets/app_factory 下的语言环境文件夹名称，例如 zh-CN
     */
    String getLocalConfig();
}
