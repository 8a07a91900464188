/*
 * Builds image-loader URIs for message pictures and videos. Each method prefers a local file that
 * exists, wrapped with Universal Image Loader's file scheme, and otherwise falls back to a remote
 * URL from IMStringUtils.getFullImageUrl with a size argument. The PictureKeyMessage methods
 * choose between thumbnail and main fields depending on whether the message name marks a video,
 * while the IPictureFile methods always use the picture fields.
 */
package com.nd.module_im.im.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

public final class PictureKeyMessageUtil {
    private PictureKeyMessageUtil() {
    }

    @NonNull
    public static String getBigPath(@NonNull PictureKeyMessage keyMessage) {
        // For a video, the big image comes from the thumbnail path and the thumb URL; the main
        // path and URL are used only for pictures.
        boolean isVideo = PictureKeyTableOperator.isVideo(keyMessage.getName());
        String fullImageUrl;
        String path;
        if (isVideo) {
            path = keyMessage.getThumbPath();
        } else {
            path = keyMessage.getPath();
        }

        String url;
        if (isVideo) {
            url = keyMessage.getThumb();
        } else {
            url = keyMessage.getUrl();
        }

        // The local path is used only if it is non-empty and the file still exists; a deleted
        // cached file falls back to the remote URL.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            fullImageUrl = ImageDownloader.Scheme.FILE.wrap(path);
        } else {
            // 大图使用默认大小，视频使用原图
            fullImageUrl = IMStringUtils.getFullImageUrl(url, isVideo ? 0 : IMConst.DEFAULT_BIG_SIZE);
        }
        return fullImageUrl;
    }

    /**
     * 获取原图路径
     */
    @NonNull
    public static String getOriginalPath(@NonNull PictureKeyMessage keyMessage) {
        String fullImageUrl;
        String path = keyMessage.getPath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            fullImageUrl = ImageDownloader.Scheme.FILE.wrap(path);
        } else {
            // 原图
            fullImageUrl = IMStringUtils.getFullImageUrl(keyMessage.getUrl(), 0);
        }
        return fullImageUrl;
    }

    /**
     * 获取视频、图片缩略图路径
     */
    @NonNull
    public static String getThumbPath(@NonNull PictureKeyMessage keyMessage) {
        String thumbPath;
        String thumb;
        // Like getBigPath, a video reads its thumbnail path here, while a picture reads its full
        // local path.
        if (PictureKeyTableOperator.isVideo(keyMessage.getName())) {
            thumb = keyMessage.getThumbPath();
        } else {
            thumb = keyMessage.getPath();
        }

        if (!TextUtils.isEmpty(thumb) && new File(thumb).exists()) {
            thumbPath = ImageDownloader.Scheme.FILE.wrap(thumb);
        } else {
            // The remote fallback always uses the thumb URL at DEFAULT_THUMB_SIZE, even for
            // pictures.
            String thumbUrl = keyMessage.getThumb();
            thumbPath = IMStringUtils.getFullImageUrl(thumbUrl, IMConst.DEFAULT_THUMB_SIZE);
            // GIF_SUFFIX is appended only to a non-empty remote result that does not begin with
            // "asset".
            if (!TextUtils.isEmpty(thumbPath) && PictureKeyTableOperator.isGif(keyMessage.getName())
                    && !thumbPath.startsWith("asset")) {
                thumbPath = thumbPath + GIF_SUFFIX;
            }
        }
        return thumbPath;
    }

    /**
     * 获取图片缩略图路径
     */
    @NonNull
    public static String getPicThumbPath(@NonNull IPictureFile pictureFile) {
        String thumbPath;
        String thumb;
        // Unlike getThumbPath, the local candidate is the full picture path, and the remote
        // fallback is the main URL requested at thumbnail size.
        thumb = pictureFile.getPath();

        if (!TextUtils.isEmpty(thumb) && new File(thumb).exists()) {
            thumbPath = ImageDownloader.Scheme.FILE.wrap(thumb);
        } else {
            String thumbUrl = pictureFile.getUrl();
            thumbPath = IMStringUtils.getFullImageUrl(thumbUrl, IMConst.DEFAULT_THUMB_SIZE);
            if (!TextUtils.isEmpty(thumbPath) && PictureKeyTableOperator.isGif(pictureFile.getName())
                    && !thumbPath.startsWith("asset")) {
                thumbPath = thumbPath + GIF_SUFFIX;
            }
        }
        return thumbPath;
    }

    @NonNull
    public static String getPicBigPath(@NonNull IPictureFile pictureFile) {
        String fullImageUrl;
        String path = pictureFile.getPath();
        String url = pictureFile.getUrl();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            fullImageUrl = ImageDownloader.Scheme.FILE.wrap(path);
        } else {
            // 大图使用默认大小
            fullImageUrl = IMStringUtils.getFullImageUrl(url, IMConst.DEFAULT_BIG_SIZE);
        }
        return fullImageUrl;
    }

    /**
     * 获取原图路径
     */
    @NonNull
    public static String getPicOriginalPath(@NonNull IPictureFile pictureFile) {
        String fullImageUrl;
        String path = pictureFile.getPath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            fullImageUrl = ImageDownloader.Scheme.FILE.wrap(path);
        } else {
            // 原图
            fullImageUrl = IMStringUtils.getFullImageUrl(pictureFile.getUrl(), 0);
        }
        return fullImageUrl;
    }

    /**
     * Appended by getThumbPath and getPicThumbPath to remote thumbnail URLs of GIF names.
     */
    public static final String GIF_SUFFIX = "&ext=jpg";
}
