package com.nd.android.weiboui.utils.weibo;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.AttachViewConfig;
import com.nd.smartcan.content.CsManager;

/**
 * 看图、看视频用的地址：编辑中或本地的附件用本地文件，已发出的用内容服务上的地址
 */
public class PhotoViewUtil {

    /**
     * A null config counts as not local, so the service address is used.
     */
    private static boolean isLocal(AttachViewConfig config) {
        return config != null && (config.isEditMode || config.isLocal);
    }

    /** 视频首帧的缩略图 */
    public static String getVideoThumb(AttachInfo attach, AttachViewConfig config) {
        if (isLocal(config)) {
            return "file://" + attach.videoThumbUri;
        }
        return attach.getVideoImageThumbUrl();
    }

    /** 视频首帧的大图 */
    public static String getVideoBigThumb(AttachInfo attach, AttachViewConfig config) {
        // Locally one cover file serves both the thumbnail and the big cover, while the service
        // has a separate one for each.
        if (isLocal(config)) {
            return "file://" + attach.videoThumbUri;
        }
        return attach.getVideoImageOriginal();
    }

    /** 视频文件 */
    public static String getVideoUrl(AttachInfo attach, AttachViewConfig config) {
        if (isLocal(config)) {
            return "file://" + attach.getUri();
        }
        // The video's service address is built from its uri by the content service, not read from
        // the attachment's other fields.
        return CsManager.getDownCsUrlByRangeDen(attach.getUri());
    }

    /** 图片的预览（缩略图，GIF取一帧） */
    public static String getImgPreviewUrl(AttachInfo attach, AttachViewConfig config) {
        if (isLocal(config)) {
            return "file://" + attach.getUri();
        }
        return attach.getImageThumbUrlWithJpg();
    }

    /** 图片原图 */
    public static String getImgOrigUrl(AttachInfo attach, AttachViewConfig config) {
        // For a local picture the preview and the original are the same file.
        if (isLocal(config)) {
            return "file://" + attach.getUri();
        }
        return attach.getImageOriginal();
    }
}
