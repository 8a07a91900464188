/*
 * Builds the attachment list for a microblog and works out display sizes for its images. For a
 * local post, generateAttachList takes audio, video and image paths from its PostParam. For other
 * posts it builds entries from the stored ids and fills durations, sizes and video thumbnail data
 * from the addition JSON. resizeImageSize takes the original size from the file header of a local
 * image, or from the stored width and height otherwise. It then applies the detail or list sizing
 * rule, and both rules return a two-element array holding width, then height.
 */
package com.nd.android.weiboui.widget.weibo;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对附件数据做处理的工具类
 */
public class MultiMediaDisplayProcess {

    /**
     * 封装与微博相关的附件数据
     * 
     * @param microblog
     * @param mIsLocalMicroblog
     *            是否为本地微博
     */
    public static ArrayList<AttachInfo> generateAttachList(
            MicroblogInfoExt microblog, boolean mIsLocalMicroblog) {
        // The order is audio, then video, then images in both branches; a local post without a
        // PostParam gives an empty list, and the microblog itself must not be null.
        ArrayList<AttachInfo> attachList = new ArrayList<AttachInfo>();
        if (mIsLocalMicroblog) {
            PostParam postParam = microblog.getPostParam();
            if (postParam != null) {
                // 音频
                if (postParam.getAudioInfo() != null) {
                    attachList.add(postParam.getAudioInfo());
                }
                // 视频
                if (postParam.getVideoInfo() != null) {
                    attachList.add(postParam.getVideoInfo());
                }
                // 图片
                if (postParam.getLocalImgPathList() != null) {
                    for (String imagePath : postParam.getLocalImgPathList()) {
                        attachList.add(new AttachInfo(AttachInfo.TYPE_IMAGE,
                                imagePath));
                    }
                }
            }
        } else {
            // Stays null when there is no addition or it is not valid JSON; the error is only
            // printed, and audio and video entries are still added without duration, size or
            // thumbnail data.
            JSONObject addition = null;
            try {
                if (microblog.getAddition() != null) {
                    addition = new JSONObject(microblog.getAddition());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 音频
            String audioId = microblog.getAudioId();
            if (!TextUtils.isEmpty(audioId)) {
                AttachInfo audio = new AttachInfo(AttachInfo.TYPE_AUDIO, audioId);
                if (addition != null && addition.has("audio")) {
                    JSONObject audioJson = addition
                            .optJSONObject("audio");
                    if (audioJson != null) {
                        // optInt gives 0 for a missing or non-numeric key, so an absent field
                        // reads as zero.
                        audio.duration = audioJson.optInt("duration");
                        audio.size = audioJson.optInt("size");
                    }
                }
                attachList.add(audio);
            }
            // 视频
            String videoId = microblog.getVideoId();
            if (!TextUtils.isEmpty(videoId)) {
                AttachInfo video = new AttachInfo(AttachInfo.TYPE_VIDEO, videoId);
                if (addition != null && addition.has("video")) {
                    JSONObject videoJson = addition
                            .optJSONObject("video");
                    if (videoJson != null) {
                        video.duration = videoJson.optInt("duration");
                        video.size = videoJson.optInt("size");
                        // The nested image object describes the video's first frame, and its id,
                        // width and height are stored on the video entry.
                        JSONObject jsonObject = videoJson.optJSONObject("image");
                        if(jsonObject != null){
                            video.videoThumbUri = jsonObject.optString("imageid");
                            video.width = jsonObject.optInt("width");// 视频第一帧图像宽度
                            video.height = jsonObject.optInt("height");// 视频第一帧图像高度
                        }
                    }
                }
                attachList.add(video);
            }
            // 图片
            if (microblog.getMicroblogImages() != null) {
                for (MicroblogImage img : microblog.getMicroblogImages()) {
                    // The stored width and height set here are what resizeImageSize later reads
                    // for a non-local image.
                    AttachInfo image = new AttachInfo(AttachInfo.TYPE_IMAGE, img.getId(),
                            img.getImageExt());
                    image.width = img.getImageWidth();
                    image.height = img.getImageHeight();
                    attachList.add(image);
                }
            }
        }
        return attachList;
    }


    /**
     * 重新计算图片宽高
     *
     * @param image
     *            原图尺寸
     * @param maxLength
     *            最终尺寸的最大边长
     * @param isLocal
     *            原图是否来自于本地
     * @param isDetail
     *            当前界面是否是微博详情界面
     */
    public static int[] resizeImageSize(AttachInfo image, int maxLength,
                                        boolean isLocal, boolean isDetail) {

        int imgOriginalWidth = 0;
        int imgOriginalHeight = 0;

        if (isLocal) {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes only the header, so outWidth and outHeight are filled without loading the
            // pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getUri(), opts);
            imgOriginalWidth = opts.outWidth;
            imgOriginalHeight = opts.outHeight;

        } else {
            // A zero width or height here leads to the half-size square in both sizing rules.
            imgOriginalWidth = image.width;
            imgOriginalHeight = image.height;
        }

        return resizeImageSize(maxLength, imgOriginalWidth,
                imgOriginalHeight, isDetail);
    }

    public static int[] resizeImageSize(int maxLength, int width, int height,
            boolean isDetail) {

        int[] size = null;

        if (isDetail) {
            size = resizeImageSizeInDetail(maxLength, width, height);
        } else {
            size = resizeImageSizeInList(maxLength, width, height);
        }

        return size;
    }

    /**
     * 微博详情界面，调整图片尺寸
     */
    private static int[] resizeImageSizeInDetail(int maxLength, int width,
            int height) {

        int w = maxLength;
        int h = 0;

        // Unknown size gives a square of half the maximum; maxLength 600 gives 300 x 300.
        if (width == 0 || height == 0) {
            w = maxLength / 2;
            h = w;
        } else {
            // An image whose width is within maxLength keeps its own size; the height is not
            // compared here.
            if (width <= w || width <= w) {
                w = width;
                h = height;
            } else {// 宽图和高图的处理方式都一样
                // Wider images are scaled to width maxLength with the ratio kept: maxLength 600
                // and 1200 x 900 give scale 1.333 and 600 x 450.
                float whScale = (float) width / height;
                w = maxLength;
                h = (int) (w / whScale);
            }
        }

        int[] size = { w, h };
        return size;
    }

    /**
     * 微博列表界面，调整图片尺寸
     */
    private static int[] resizeImageSizeInList(int maxLength, int width,
            int height) {

        // 图片默认长宽
        int w = maxLength;
        int h = 0;

        if (width == 0 || height == 0) {
            w = maxLength / 2;
            h = w;
        } else {
            // Images that fit inside a maxLength square keep their own size.
            if (width <= w && height <= w) {
                w = width;
                h = height;
            } else {
                // 长宽同时大于设置的最大尺寸
                boolean isBothExceed = width > maxLength
                        && height > maxLength;
                // Both sides too large gives a fixed 4:3 box, not the true ratio: with maxLength
                // 400, 1000 x 800 gives 400 x 300, while 800 x 1000 or a square 800 x 800 gives
                // 300 x 400.
                if (isBothExceed) {// 按4:3显示
                    if (width > height) {// 宽图
                        w = maxLength;
                        h = w * 3 / 4;
                    } else {// 长图
                        h = maxLength;
                        w = h * 3 / 4;
                    }
                } else {// 有一边不大于最大尺寸
                    // Only one side exceeds here, and it is always the longer one, so that side
                    // becomes maxLength with the ratio kept: maxLength 400 and 800 x 300 give 400
                    // x 150, and 300 x 800 gives 150 x 400.
                    if (width > height) {// 宽图
                        float whScale = (float) width / maxLength;
                        w = maxLength;
                        h = (int) (height / whScale);
                    } else {// 长图
                        float hwScale = (float) height / maxLength;
                        w = (int) (width / hwScale);
                        h = maxLength;
                    }
                }
            }
        }

        int[] size = { w, h };
        return size;
    }

}
