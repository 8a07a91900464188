/*
 * Favorite for a file. The full constructor sets content_type to "FILE" and fills a new Content
 * with the file id, title, mime, size and md5; the no-argument constructor sets neither.
 */
package com.nd.module_collections.sdk.bean;

/**
 * 文件
 *
 */
public class FileFavorite extends Favorite {
    public FileFavorite() {
    }

    public FileFavorite(String pFile, String pTitle, String pMime, long pSize,
                        String pMd5) {
        content_type = ContentType.FILE_TYPE;
        if (content == null) {
            content = new Content();
        }
        content.title = pTitle;
        content.md5 = pMd5;
        content.file = pFile;
        content.mime = pMime;
        content.size = pSize;
    }
}
