/*
 * Holds the part size limit used by multipart uploads.
 */
package com.nd.smartcan.content.upload;

/**
 * 上传的附加参数：分片上传时每片的最大长度(字节，不大于0时用默认的 5M)
 */
public class ExtraUploadParam {
    public int maxUploadLength;
}
