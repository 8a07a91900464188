/*
 * Whether a file-list row is an upload or a download.
 */
package com.nd.module_im.chatfilelist.bean;

/**
 * 文件传输方向
 */
public enum FileType {
    UPLOAD,
    DOWNLOAD
}
