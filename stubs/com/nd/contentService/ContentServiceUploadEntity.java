package com.nd.contentService;

import java.io.File;

/**
 * Stand-in for the content-service UI SDK's ContentServiceUploadEntity: what one upload sends
 * (the file, its remote path and name, the content-service session, scope, expiry and extra JSON).
 */
public class ContentServiceUploadEntity {
    public File file;
    public String fileName;
    public String path;
    public String session;
    public String fileMd5;
    public int scope;
    public int uploadType;
    public int expiredays;
    public String metaJson;
    public String infoJson;
    public boolean isNeedFlashSend;
}
