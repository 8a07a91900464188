/*
 * Key names shared between callers and the share component. The share_ keys name entries in the
 * parameter map of the post-share and authorize-callback events. The camel-case keys name entries
 * of the present-menu event.
 */
package com.nd.android.socialshare.config;

public class Const {
    /**
     * The value stored here is expected to be a Context that can be turned into an Activity.
     */
    public static final String SHARE_ACTIVITY_INST = "share_activity_inst";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_TARGET_URL = "share_target_url";
    public static final String SHARE_IMAGE_URL = "share_image_url";
    /**
     * Read back as an Integer, unlike the String-valued keys around it.
     */
    public static final String SHARE_IMAGE_RES_ID = "share_image_res_id";
    /**
     * Request code, result code and data serve the authorize callback and are read as Integer,
     * Integer and Intent.
     */
    public static final String SHARE_REQUEST_CODE = "share_request_code";
    public static final String SHARE_RESULT_CODE = "share_result_code";
    public static final String SHARE_DATA = "share_data";
    public static final String SHARE_VIDEO_URL = "share_video_url";   //视频地址
    public static final String SHARE_APP_WEBSITE_URL = "share_app_website_url"; //应用官网路径
    public static final String SHARE_AUDIO_URL = "share_audio_url"; //音频url

    /**
     * Read by the present-menu handler, which ignores any value whose type does not match instead
     * of failing.
     */
    public static final String SOCIAL_SHARE_TITLE = "shareTitle";
    public static final String SOCIAL_SHARE_CONTENT = "shareContent";
    public static final String SOCIAL_SHARE_IMAGE_URL = "shareImgURL";
    public static final String SOCIAL_SHARE_IMAGE_RES_ID = "shareImgResId";
    public static final String SOCIAL_SHARE_IMAGE_DENTRY_ID = "shareImgDentryId";
    public static final String SOCIAL_SHARE_CMP_URL = "shareJumpCmpURL";
    public static final String SOCIAL_SHARE_WEB_URL = "shareJumpWebURL";
    public static final String SOCIAL_SHARE_INPUT_CONTENT = "inputContent";
    public static final String SOCIAL_SHARE_BIZ_TYPE = "shareBizType";
}
