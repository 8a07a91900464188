/*
 * Maps each message content kind to a numeric code and a MIME-like type string, and resolves an
 * incoming type string back to a constant. The lookup first compares the input exactly against
 * each constant's string in declaration order. It then folds a few variant strings (the folder and
 * burn-after-read forms) onto their base kinds, and falls back to UNKNOWN for null or unmatched
 * input. Numeric codes run 1 to 16 and then 51 to 55.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.support.annotation.NonNull;

/**
 * 消息类型
 * 
 */
@SuppressWarnings("javadoc")
public enum ContentType {
	/**
	 * 文字
	 * 
	 */
	TEXT(1, ContentType.TEXT_PLAIN),

	/**
	 * 声音
	 * 
	 */
	AUDIO(2, ContentType.AUDIO_XML),

	/**
	 * 视频
	 * 
	 */
	VIDEO(3, ContentType.VIDEO_XML),

	/**
	 * 文件
	 * 
	 */
	FILE(4, ContentType.FILE_XML),

	/**
	 * 图片
	 * 
	 */
	PICTURE(5, ContentType.IMG_XML),

	/**
	 * 文章
	 * 
	 */
	ARTICLE(6, ContentType.ARTICLE_XML),

	/**
	 * 系统消息 - 群组
	 * 
	 */
	SYSTEM(7, "ntf/json"),

	/**
	 * 系统消息 - 个人之间 : (例如属性变更，好友...)
	 * 
	 */
	SYSTEM_P2P(8, ContentType.NTF_JSON),

	/**
	 * 消息盒子
	 * 
	 */
	BOX(9, "box/xml"),

	/**
	 * 音乐,图集
	 * 
	 */
	MEDIA(10, ContentType.MEDIA_XML),

	/**
	 * 语音
	 * 
	 */
	STREAM(11, ContentType.STREAM_XML),

	/**
	 * 命令消息
	 * 
	 */
	CONTROL(12, "ctl/json"),

	/**
	 * 富文本
	 * 
	 */
	RICH(13, "rich/xml"),

	/**
	 * 链接类消息
	 * 
	 */
	LINK(14, "link/xml"),

	/**
	 * 未知消息
	 * 
	 */
	UNKNOWN(15, "unknown"),

	/**
	 * 表情
	 * 
	 */
	SMILEY(16, ContentType.SMILEY_XML),

	/**
	 * 业务层事件
	 * 
	 */
	PSP_EVENT(51, ContentType.EVENT_XML_STRING),

	/**
	 * 业务层事件 - JSON格式
	 * 
	 */
	MODULE_EVENT(52, ContentType.EVENT_JSON_STRING),

	/**
	 * 同步消息
	 * 
	 */
	SYNC(53, ContentType.SYNC_JSON),

	/**
	 * 移动运营商消息
	 * 
	 */
	TEL(54, ContentType.TEL_JSON),

	/**
	 * dispatch 事件
	 * 
	 */
	DISPATCH_EVENT(55, ContentType.DISPATCH_EVENT_STRING);

	/**
	 * Numeric code returned by getValue; getTypeByString never reads it.
	 */
	private int mValue;

	/**
	 * Type string compared exactly in getTypeByString and returned by getStringValue.
	 */
	private String mStringValue;

	/**
	 * Matched only in the fallback step of getTypeByString, where it resolves to FILE rather than
	 * to a constant of its own.
	 */
	public static final String FOLDER_XML = "folder/xml";

	public static final String ARTICLE_XML = "article/xml";

	public static final String AUDIO_XML = "audio/xml";

	public static final String IMG_XML = "img/xml";
	/**
	 * No constant carries a burn-after-read variant like this one; getTypeByString folds each onto
	 * its base kind, e.g. this string yields PICTURE.
	 */
	public static final String IMG_XML_BURN = "img-burnAfterRead/xml";

	public static final String FILE_XML = "file/xml";

	public static final String VIDEO_XML = "video/xml";
    public static final String VIDEO_XML_BURN = "video-burnAfterRead/xml";

    public static final String AUDIO_XML_BURN = "audio-burn/xml";

	public static final String MEDIA_XML = "media/xml";

	public static final String STREAM_XML = "stream/xml";

	public static final String RICH_XML = "rich/xml";

	public static final String LINK_XML = "link/xml";

	public static final String CTL_JSON = "ctl/json";

	public static final String BOX_XML = "box/xml";

	public static final String NTF_JSON = "ntf/json";

	public static final String TEXT_PLAIN = "text/plain";

	public static final String TEXT_PLAIN_BURN = "text-burn/plain";

	public static final String EVENT_XML_STRING = "event/xml";

	public static final String EVENT_JSON_STRING = "event/json";

	public static final String DISPATCH_EVENT_STRING = "event";

	public static final String SYNC_JSON = "docsync/json";

	public static final String TEL_JSON = "tel/json";

	public static final String UNKNOWN_TEXT = "unknown";

	private static final String SMILEY_XML = "smiley/xml";

	ContentType(int intValue, @NonNull String stringValue) {
		mValue = intValue;
		mStringValue = stringValue;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return mValue;
	}

	/**
	 * 通过类型值获取类型
	 * 
	 * @param type
	 *            类型值
	 * @return 类型
	 */
	public static ContentType getTypeByString(String type) {
		if (null != type) {
			// Comparison here is case-sensitive and stops at the first hit in declaration order,
			// so "ntf/json", shared by SYSTEM and SYSTEM_P2P, always returns SYSTEM.
			for (ContentType tmp : ContentType.values()) {
				if (tmp.mStringValue.equals(type)) {
					return tmp;
				}
			}
			// Variant forms are compared ignoring case, unlike the loop above; e.g.
			// "TEXT-BURN/PLAIN" gives TEXT, while "TEXT/PLAIN" misses both steps and gives
			// UNKNOWN.
			if (FOLDER_XML.equalsIgnoreCase(type)) {
				return FILE;
			}
			if(IMG_XML_BURN.equalsIgnoreCase(type)) {
                return PICTURE;
            }
            if(TEXT_PLAIN_BURN.equalsIgnoreCase(type)) {
                return TEXT;
            }
            if(AUDIO_XML_BURN.equalsIgnoreCase(type)) {
                return AUDIO;
            }
            if(VIDEO_XML_BURN.equalsIgnoreCase(type)) {
                return VIDEO;
            }
		}
		// Reached for null input and for any string matching neither step.
		return UNKNOWN;
	}

	/**
	 * @return the stringValue
	 */
	public String getStringValue() {
		return mStringValue;
	}
}
