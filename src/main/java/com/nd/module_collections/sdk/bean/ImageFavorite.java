/*
 * Favorite for an image. Both constructors set content_type to "IMAGE", but only the full one
 * creates a Content and fills the image id, alt, mime, width, height, md5 and size, so content
 * stays null after the no-argument constructor.
 */
package com.nd.module_collections.sdk.bean;

/**
 * 图片
 *
 */
public class ImageFavorite extends Favorite {
    public ImageFavorite() {
        content_type = ContentType.IMAGE_TYPE;
    }

    public ImageFavorite(String pImage, String pAlt, String pMime, int pWidth,
                         int pHeight, String pMd5, long pSize) {
        content_type = ContentType.IMAGE_TYPE;
        if (content == null) {
            content = new Content();
        }
        content.image = pImage;
        content.alt = pAlt;
        content.mime = pMime;
        content.width = pWidth;
        content.height = pHeight;
        content.md5 = pMd5;
        content.size = pSize;
    }
}
