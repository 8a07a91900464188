/*
 * Constants shared by the IM module: request codes, image sizes, broadcast action names, URI
 * scheme prefixes, limits and string keys. The class is final and has a private constructor, so it
 * is only a holder of static values.
 */
package com.nd.module_im;

import com.nd.smartcan.content.CsManager;

public final class IMConst {

    /**
     * The three request codes are distinct, so each returned result can be matched to the page
     * that was opened.
     */
    public static final class REQUEST_CODE {
        /** 跳转到写信页面 */
        public static final int REQUEST_CODE_WRITING = 4098;

        /** 消息搜索 */
        public static final int REQUEST_CODE_SEARCH_MSG = 4099;
        /** 文件浏览器 */
        public static final int REQUEST_CODE_FILEEXPLORER = 4100;
    }

    /**
     * 以下都是图片分辨时默认值
     */
    public static final int DEFAULT_FULL_SIZE = 0;
    /**
     * These sizes come from the content-service size enum when the class loads, so they follow
     * whatever pixel values that enum defines.
     */
    public static final int DEFAULT_AVATAR_SIZE = CsManager.CS_FILE_SIZE.SIZE_80.getSize();
    public static final int DEFAULT_THUMB_SIZE = CsManager.CS_FILE_SIZE.SIZE_160.getSize();
    public static final int DEFAULT_BIG_SIZE = CsManager.CS_FILE_SIZE.SIZE_960.getSize();
    /** 登录成功的通知 */
    public static final String IM_INTENT_SUCCESS_LOGIN = "IM_INTENT_SUCCESS_LOGIN";
    public static final String IM_INTENT_REFRESH_RECENT_CONTACT = "IM_INTENT_REFRESH_RECENT_CONTACT";

    /** 皮肤安装包路径 */
    public static final String SKIN_APK_PATH = "/sdcard/im-skin.apk";
    /**
     * Scheme prefixes include the trailing "://", so a string can be tested with a plain
     * startsWith.
     */
    public static final String PRE_CMP = "cmp://";
    public static final String PRE_EVENT = "event://";
    public static final String PRE_HTTP = "http://";
    public static final String PRE_HTTPS = "https://";
    /**
     * Upper bound on the length of a text message.
     */
    public static final int MAX_TEXT_MESSAGE_LENGH = 1000;

    /** 聊天界面消息延迟加载时延 */
    public static final int MESSAGE_REFRESH_DELAY = 300;



    /**
     * String keys for message list entries and for caching audio-to-text results.
     */
    public static final class KEY {
        /** 时间分类 */
        public static final String TIME = "time";
        /** 时间分类显示 */
        public static final String TIME_DIVIDER = "timeDivider";
        /** 新消息分类显示 */
        public static final String NEW_MESSAGE_DIVIDER = "newMessageDivider";
        /** 消息已读未读显示 */
        public static final String MESSAGE_READ_KEY = "messageRead";
        /** 缓存语音转文字结果 */
        public static final String CACHED_AUDIO_TO_TEXT_RESULT = "CACHED_AUDIO_TO_TEXT_RESULT";
    }

    /**
     * The private constructor blocks instantiation.
     */
    private IMConst() {
    }
}
