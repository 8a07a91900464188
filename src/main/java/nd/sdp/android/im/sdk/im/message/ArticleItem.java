/*
 * Serializable data holder for one item of a mixed text-and-picture message: title, subtitle,
 * thumbnail picture, summary and link.
 */
package nd.sdp.android.im.sdk.im.message;

import java.io.Serializable;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;

/**
 * 图文混合消息
 */
public class ArticleItem implements Serializable {

    /** 标题 */
    public String title;

    /** 副标题 */
    public String subTitle;

    /** 图片的thumb */
    public PictureFileImpl pictureFile;

    public String summary;

    public String href;
}
