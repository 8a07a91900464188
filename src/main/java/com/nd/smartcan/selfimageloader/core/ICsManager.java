package com.nd.smartcan.selfimageloader.core;

import java.util.List;

/**
 * 图片加载库使用的Content服务信息：下载失败时切换的备用host，以及下载地址占位参数名
 */
public interface ICsManager {
    /**
     * @param isPrivate 是否私有文件
     * @return 备用下载host
     */
    List<String> getDownloadHost(boolean isPrivate);

    /**
     * @return host对应的下载服务地址
     */
    String toPreHost(String host);

    /**
     * @return 下载服务地址的全局参数名
     */
    String getCONTENT_DOWN_BASEURL_KEY();
}
