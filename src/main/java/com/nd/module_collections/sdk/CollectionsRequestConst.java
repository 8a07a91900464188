package com.nd.module_collections.sdk;

/**
 * 请求接口字段
 */
public class CollectionsRequestConst {
    /**获取session */
    public static final String SESSION = "/session";

    /** 获取收藏列表或者获取我的标签内容*/
    public static final String GET_FAVORITES = "/favorites?";

    /** 添加收藏 */
    public static final String ADD_FAVORITES = "/favorites";

    /** 编辑收藏 */
    public static final String EDIT_FAVORITES = "/favorites/_favId_";

    /** 删除收藏 */
    public static final String DELETE_FAVORITES = "/favorites/_favId_";


    /** 获取收藏信息 */
    public static final String POST_SOURCES = "/sources";

    /** 获取收藏某内容的用户 */
    public static final String GET_SOURCES_USER = "/sources/_sourceId_/users?";
}
