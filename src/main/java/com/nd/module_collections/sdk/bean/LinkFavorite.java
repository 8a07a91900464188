/*
 * Favorite for a link whose Content can also carry a preview image. The full constructor sets
 * content_type to "LINK" and fills link, image, text, linkWeb, md5 and title. The image setters
 * then add mime, width, height, size and alt, each creating Content first if it is null.
 */
package com.nd.module_collections.sdk.bean;

/**
 * 链接
 *
 */
public class LinkFavorite extends Favorite {
    /**
     * Creates an empty Content but, unlike the full constructor, leaves content_type null, so
     * ContentType.getTypeByString returns null for it and the dentry helpers return null.
     */
    public LinkFavorite() {
        if (content == null) {
            content = new Content();
        }
    }

    public LinkFavorite(String pLink, String pImage, String pText,
                        String pLinkWeb, String pMd5, String pTitle) {
        content_type = ContentType.LINK_TYPE;
        if (content == null) {
            content = new Content();
        }
        content.link = pLink;
        content.image = pImage;
        content.text = pText;
        content.linkWeb = pLinkWeb;
        content.md5 = pMd5;
        content.title = pTitle;
    }

    public void setImageMime(String pMime) {
        if (content == null) {
            content = new Content();
        }
        content.mime = pMime;
    }

    public void setImageWidth(int pWidth) {
        if (content == null) {
            content = new Content();
        }
        content.width = pWidth;
    }

    public void setImageHeight(int pHeight) {
        if (content == null) {
            content = new Content();
        }
        content.height = pHeight;
    }

    public void setImageSize(long pSize) {
        if (content == null) {
            content = new Content();
        }
        content.size = pSize;
    }

    public void setImageAlt(String pAlt) {
        if (content == null) {
            content = new Content();
        }
        content.alt = pAlt;
    }
}
