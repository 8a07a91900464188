/*
 * Lists the seven kinds of favorite content and converts between three forms: the enum constant,
 * its int code (TEXT=1 through GPS=7) and the upper-case type string stored in
 * Favorite.content_type. getType maps a code to a constant, and getTypeByString maps a string to a
 * constant, ignoring case. getStringValue maps a constant back to its string. isSupportedType
 * checks a string against the list built in the static block.
 */
package com.nd.module_collections.sdk.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 收藏类型
 */
public enum  ContentType {
    /** 文本常量 */
    TEXT(1),
    /** 链接常量 */
    LINK(2),
    /** 图片常量 */
    IMAGE(3),
    /** 音频常量 */
    AUDIO(4),
    /** 视频常量 */
    VIDEO(5),
    /** 文件常量 */
    FILE(6),
    /** 位置常量 */
    GPS(7),
    ;
    /** 文本类型字符串 */
    public static final String TEXT_TYPE = "TEXT";
    /** 链接类型字符串 */
    public static final String LINK_TYPE = "LINK";
    /** 图片类型字符串 */
    public static final String IMAGE_TYPE = "IMAGE";
    /** 音频类型字符串 */
    public static final String AUDIO_TYPE = "AUDIO";
    /** 视频类型字符串 */
    public static final String VIDEO_TYPE = "VIDEO";
    /** 文件类型字符串 */
    public static final String FILE_TYPE = "FILE";
    /** 位置类型字符串 */
    public static final String GPS_TYPE = "GPS";

    /** 内容类型值 */
    private int mValue;
    /**
     * Filled once in the static block with all seven type strings; checks against it are
     * case-sensitive, unlike getTypeByString.
     */
    private static final ArrayList<String> sSupportedContentTypes = new ArrayList<>();
    static {
        sSupportedContentTypes.add(TEXT_TYPE);
        sSupportedContentTypes.add(LINK_TYPE);
        sSupportedContentTypes.add(IMAGE_TYPE);
        sSupportedContentTypes.add(AUDIO_TYPE);
        sSupportedContentTypes.add(VIDEO_TYPE);
        sSupportedContentTypes.add(FILE_TYPE);
        sSupportedContentTypes.add(GPS_TYPE);
    }

    /**
     * Constructor
     *
     * @param pValue 内容类型值
     */
    private ContentType(int pValue) {
        this.mValue = pValue;
    }

    /**
     * 获取值
     *
     * @return 值
     */
    public int getValue() {
        return this.mValue;
    }

    /**
     * 值转类型
     *
     * @param pValue 值
     * @return 类型
     */
    public static ContentType getType(int pValue) {
        // Linear search over values(); a code outside 1 to 7 returns null, so getType(8) gives
        // null.
        ContentType type = null;

        ContentType[] array = ContentType.values();
        for (ContentType t : array) {
            if (t.mValue == pValue) {
                type = t;
                break;
            }
        }

        return type;
    }

    /**
     * 字符串转类型
     *
     * @param pValue 字符串
     * @return 类型
     */
    public static ContentType getTypeByString(String pValue) {
        // Null, empty and unmatched strings all give null. Matching ignores case, so "image" and
        // "Image" both give IMAGE.
        if (!TextUtils.isEmpty(pValue)) {
            if (pValue.equalsIgnoreCase(TEXT_TYPE)) {
                return TEXT;
            } else if (pValue.equalsIgnoreCase(LINK_TYPE)) {
                return LINK;
            } else if (pValue.equalsIgnoreCase(IMAGE_TYPE)) {
                return IMAGE;
            } else if (pValue.equalsIgnoreCase(AUDIO_TYPE)) {
                return AUDIO;
            } else if (pValue.equalsIgnoreCase(VIDEO_TYPE)) {
                return VIDEO;
            } else if (pValue.equalsIgnoreCase(FILE_TYPE)) {
                return FILE;
            } else if (pValue.equalsIgnoreCase(GPS_TYPE)) {
                return GPS;
            }
        }

        return null;
    }

    /**
     * 类型转字符串
     *
     * @return 字符串
     */
    public String getStringValue() {
        String value = null;

        // mValue always belongs to one of the constants, so getType never returns null here. For
        // example, IMAGE has mValue 3, getType(3) is IMAGE, and the result is "IMAGE". No constant
        // reaches the default branch.
        switch (ContentType.getType(mValue)) {
            case TEXT:
                value = TEXT_TYPE;
                break;
            case LINK:
                value = LINK_TYPE;
                break;
            case IMAGE:
                value = IMAGE_TYPE;
                break;
            case AUDIO:
                value = AUDIO_TYPE;
                break;
            case VIDEO:
                value = VIDEO_TYPE;
                break;
            case FILE:
                value = FILE_TYPE;
                break;
            case GPS:
                value = GPS_TYPE;
                break;
            default:
                value = TEXT_TYPE;
        }

        return value;
    }
    public static boolean isSupportedType(String contentType) {
        // Needs the exact upper-case string: "IMAGE" is supported, "image" is not, and null gives
        // false.
        return contentType != null && sSupportedContentTypes.contains(contentType);
    }
}
