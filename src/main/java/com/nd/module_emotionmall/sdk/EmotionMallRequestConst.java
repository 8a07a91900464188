/*
 * Request paths appended to the emotion mall base URL. Callers replace underscore-wrapped tokens
 * such as _pkgId_ and _file_ with replaceAll. Paths that already hold ?platform=ANDROID take
 * further parameters with &, while the favorites list path starts its query with ?.
 */
package com.nd.module_emotionmall.sdk;

public class EmotionMallRequestConst {
    public static final String GET_PACKAGES = "/packages?platform=ANDROID";
    public static final String GET_PACKAGES_INFO = "/packages/_pkgId_?platform=ANDROID";
    public static final String GET_PACKAGES_EMOTIONS = "/packages/_pkgId_/emotions?platform=ANDROID";
    public static final String GET_PACKAGES_EMOTONE = "/emot?code=_codeId_&platform=ANDROID";

    public static final String SESSION = "/session";

    public static final String GET_DOWNLOAD_PACKAGES_FILE = "/packages/_pkgId_/files/_file_?platform=ANDROID";

    //////////////////////////////Favorite相关//////////////////////////////////////
    public static final String POST_FAV_SESSION = "/fav/sessions/_type_";
    public static final String GET_FAV_EMOTION_LIST = "/fav/emotions";
    public static final String POST_FAV_EMOTION_ADD = "/fav/emotions";
    public static final String POST_FAV_EMOTION_DELETE = "/fav/emotions/actions/delete";
}
