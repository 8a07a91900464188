package com.nd.sdp.ele.android.download.core.service.thread.strategy;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;

/**
 * 文件存储命名策略
 * <br/>实现此接口并实现相关方法，可批量设置文件名称
 */

public interface IDownloadFileNamingStrategy {

    /**
     * 根据资源的远端地址，生成新的本地路径。
     * @param downloadResource 待分发的DownloadResource
     * @return 本地路径
     * @throws DownloadException
     */
    String getFilePath(DownloadResource downloadResource) throws DownloadException;

    /**
     * 因文件命名冲突，获取下一个新的本地路径。
     * @param absolutelyFilePath 被占用的旧的本地路径
     * @return 新的本地路径
     * @throws DownloadException
     */
    String onConflict(String absolutelyFilePath) throws DownloadException;


}
