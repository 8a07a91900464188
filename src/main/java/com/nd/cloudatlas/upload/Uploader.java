package com.nd.cloudatlas.upload;

import com.nd.cloudatlas.model.SessionData;

/**
 * 上传一批统计数据
 */
public interface Uploader {

    /** @return 是否已发出 (无数据时也为 true) */
    boolean upload(SessionData sessionData);
}
