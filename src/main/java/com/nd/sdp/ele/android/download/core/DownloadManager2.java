package com.nd.sdp.ele.android.download.core;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.IDownloadLogger;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * Public API of the download manager: configuration, task creation and lookup, and start, pause,
 * delete and re-download by task id.
 */
interface DownloadManager2 {
    /***
     * 设置下载根目录
     * @param directory 文件夹路径
     * @return 是否设置成功
     */
    boolean setRootDownloadDirectory(String directory);

    /***
     * 设置最大下载线程数
     * @param count 线程数
     */
    void setMaxDownloadThreadCount(int count);

    /***
     * 为仓库类型配置自定义的实现
     * @param type 仓库类型
     * @param handler AbsRepositoryHandler实现
     */
    void setRepositoryHandler(String type, AbsRepositoryHandler handler);

    /***
     * 添加默认的仓库类型
     * @param handler AbsRepositoryHandler实现
     */
    void setDefaultRepositoryHandler(AbsRepositoryHandler handler);

    /***
     * 添加下载监听器
     * @param listener 监听器
     */
    void addDownloadListener(DownloadListener listener);

    /***
     * 删除下载监听器
     * @param listener 监听器
     */
    void removeDownloadListener(DownloadListener listener);

    /***
     * 设置是否在网络切换时暂停
     * @param isPause 是否
     */
    void setPauseOnNetworkChange(boolean isPause);

    /***
     * 设置是否之允许wifi网络下下载文件
     * @param isOnlyWifi 是否
     */
    void setDownloadOnlyWifi(boolean isOnlyWifi);

    /***
     * 设置单一任务是否可插队进行
     * @param isCutInLine 是否
     */
    void setCutInLineMode(boolean isCutInLine);

    /***
     * HTTP:DNS解析开关
     * @param analyzeDNS 是否
     */
    void setAnalyzeDNS(boolean analyzeDNS);

    /***
     * 设置下载日志接口
     * @param logger 日志接口实现
     */
    void setLogger(IDownloadLogger logger);

    /***
     * 设置下载批量处理的线程池工厂
     * @param downloadThreadFactory 线程池工厂
     */
    void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    /***
     * 获取下载批量处理的线程池工厂
     * @return 线程池工厂
     */
    @Deprecated
    DownloadThreadFactory getDownloadThreadFactory();

    /***
     * 获取当前服务类型
     * @return 服务类型
     */
    ServiceType getServiceType();

    /***
     * 获取根目录
     * @return 根目录
     */
    String getRootDownloadDirectory();

    /***
     * 是否在切换网络时暂停
     * @return 是否
     */
    boolean isPauseOnNetworkChange();

    /***
     * 是否允许wifi网络下下载文件
     * @return 是否
     */
    boolean isDownloadOnlyWifi();

    /***
     * 单一任务是否可插队进行
     * @return 是否
     */
    boolean isCutInLineMode();

    /***
     * 是否开启HTTP:DNS解析
     * @return 是否
     */
    boolean isAnalyzeDNS();

    /**
     * Tells whether a handler is registered for the given repository type.
     */
    boolean hasRepositoryHandler(String type);

    /**
     * Context the manager was set up with.
     */
    Context getContext();

    /***
     * 增加下载任务
     * @param taskCreator 下载任务创建器
     * @return 下载任务
     */
    DownloadTask add(TaskCreator taskCreator);

    /***
     * 根据条件查询下载任务
     * @param condition 条件语句
     * @return 下载任务列表
     */
    List<DownloadTask> getDownloadTasks(String condition);

    /***
     * 根据taskId查询下载任务
     * @param taskId 任务ID
     * @return 下载任务
     */
    DownloadTask getDownloadTask(long taskId);

    /**
     * Broadcast action that download events are sent under; listeners filter incoming broadcasts
     * on it.
     */
    String getBroadcastActionFilter();

    /***
     * 开始下载
     * @param taskId 下载任务ID
     */
    void start(long taskId);

    /***
     * 插队下载
     * @param taskId 下载任务ID
     */
    void startRightNow(long taskId);

    /***
     * 批量开始下载
     * @param taskIdList 下载任务ID列表
     */
    void start(List<Long> taskIdList);

    /***
     * 批量插队下载
     * @param taskIdList 下载任务ID列表
     */
    void startRightNow(List<Long> taskIdList);

    /***
     * 暂停下载
     * @param taskId 下载任务ID
     */
    void pause(long taskId);

    /***
     * 暂停所有下载
     */
    void pauseAll();

    /***
     * 批量暂停下载
     * @param taskIdList 下载任务ID列表
     */
    void pause(List<Long> taskIdList);

    /***
     * 删除下载任务
     * @param taskId 下载任务ID
     * @param deleteFile 是否删除文件
     */
    void delete(long taskId, boolean deleteFile);

    /***
     * 批量删除下载任务
     * @param taskIdList 下载任务ID列表
     * @param deleteFile 是否删除文件
     */
    void delete(List<Long> taskIdList, boolean deleteFile);

    /***
     * 重置下载状态并重新下载
     * @param taskId 下载任务ID
     */
    void reDownload(long taskId);

    /***
     * 批量重置下载状态重新下载
     * @param taskIdList 下载任务ID列表
     */
    void reDownload(List<Long> taskIdList);

    /***
     * 获取当前下载的任务数
     * @return 当前下载的任务数
     */
    int getDownloadingCount();

    /***
     * 获取当前在等待中的任务数
     * @return 当前在等待中的任务数
     */
    int getWaitingCount();

    /***
     * 停止下载服务
     */
    void finish();
}
