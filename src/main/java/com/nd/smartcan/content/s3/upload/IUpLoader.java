/*
 * Contract for sending a file or stream to storage using the token fields in the result map. A
 * whole object goes in one put. A multipart upload first gets an uploadId from
 * initiateMultipartUpload, then uploads each part to collect its ETag, and finally passes the
 * collected ETags to completeMultipartUpload.
 */
package com.nd.smartcan.content.s3.upload;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 上传接口：按上传 Token(Date、Authorization、Url、Host)把文件传到存储，
 * 单个文件直接上传，大文件分片上传(初始化、逐片上传、合片)
 */
public interface IUpLoader {

    /**
     * 获取Token时的参数格式
     * @param uploadType 0 普通小文件, 1 普通大文件, 2 分片, 3 初始化及合片
     */
    String getTokenParams(int uploadType);

    /**
     * 上传整个文件，成功返回 "success"，失败返回空串
     */
    String putObject(Map<String, Object> resultStr, File file);

    String putObject(Map<String, Object> resultStr, InputStream inputStream, Long actualLength);

    /**
     * 分片上传初始化，返回 uploadId，失败返回空串
     */
    String initiateMultipartUpload(Map<String, Object> resultStr);

    /**
     * 上传一个分片，返回该片的 ETag，失败返回空串
     */
    String multipartUploadPartByFile(Map<String, Object> resultStr, String uploadId, File partFile);

    /**
     * Stream counterpart of multipartUploadPartByFile: the part's bytes come from inputStream
     * instead of a file.
     */
    String multipartUploadPartByStream(Map<String, Object> resultStr, String uploadId, InputStream inputStream, Long actualLength);

    /**
     * 合片，失败抛出异常
     */
    void completeMultipartUpload(Map<String, Object> resultStr, String uploadId, ArrayList<String> etags) throws Exception;
}
