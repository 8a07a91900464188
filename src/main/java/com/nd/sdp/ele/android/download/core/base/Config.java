/*
 * Holds download settings as statics: fixed suffix, file name and process constants, plus a root
 * directory and service type that are null until assigned.
 */
package com.nd.sdp.ele.android.download.core.base;

import com.nd.sdp.ele.android.download.core.service.ServiceType;

/**
 * 下载器配置类
 */
public class Config {

    /**
     * Only static values; never instantiated.
     */
    private Config() {

    }

    /**
     * 下载缓存文件后缀
     */
    public static final String TEMP_SUFFIX = ".download";

    /**
     * 默认文件名
     */
    public static final String DEFAULT_FILENAME = "defaultFileName";

    /**
     * 下载进程名后缀
     */
    public static final String DOWNLOAD_PROCESS_SUFFIX = ":hy_download";

    /**
     * 下载根目录
     */
    public static String DOWNLOAD_ROOT_DIRECTORY;

    /**
     * 服务配置
     */
    public static ServiceType SERVICE_TYPE;
}
