/*
 * Holds shared constants for the IM core, such as the log tag, database version, default message
 * values and retry or size limits; the private constructor keeps the class from being
 * instantiated.
 */
package nd.sdp.android.im.core;

/**
 * 全局常量
 */
public final class IMSDKConst {

    private IMSDKConst() {
        //no instance
    }
    /**
     * Integer flags for yes and no, 1 and 0.
     */
    public static final int YES = 1;
    public static final int NO = 0;
    //log TAG
    public static final String LOG_TAG = "chatLog";
    //db 版本
    public static final int DB_VERSION = 23;
	//阅后即焚默认时间
    public static final int DEFAULT_BURN_TIME = 10;
	//发送消息消息ID初始化
    public static final long DEFAULT_MSG_ID = 2000000l;
	//会话重排重试次数
    public static final int DEAD_LOOP_COUNT = 100;
	//代理同步折叠会话最大条数
    public static final int CONVERSATION_COUNT = 200;
    public static final String UTF8 = "UTF-8";
    public static final String KEY_COMPRESS = "compress";
    public static final int HASH_CODE_FACTOR = 13;

    //上传头像类型 CNF
    public static final int UPLOAD_FILE_TYPE_CNF = 2;



}
