/*
 * String keys for collection item fields: title, MIME type, size, content type, identifiers, file
 * name and path, duration, MD5, image size, capture, text, link, icon, source, result and error.
 */
package com.nd.ele.collection.constant;

/**
 * 变量Key定义
 * <p>collection 公共部分</p>
 */

public class ParamKeys {

    public static final String TITLE = "title";
    public static final String MIME = "mime";
    public static final String SIZE = "size";
    public static final String CONTENT_TYPE = "content_type";
    public static final String FAV_ID = "fav_id";
    public static final String FILE_NAME = "filename";
    public static final String DENTRY_ID = "dentryid";
    /**
     * The value is the key text local_path; changing a value alters the key everywhere the
     * constant is used.
     */
    public static final String LOCAK_PATH = "local_path";
    public static final String DURA = "dura";
    public static final String MD5 = "md5";
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    public static final String CAPTURE = "capture";
    public static final String TEXT = "text";
    public static final String LINK = "link";
    public static final String ICON = "icon";
    public static final String SOURCE = "source";
    public static final String SOURCE_ID = "source_id";
    public static final String RESULT = "result";
    public static final String ERROR = "error";

}
