package com.nd.module_cloudalbum.sdk;

/**
 * 接口地址链接类
 */
public class CloudalbumRequestConst {

    /**
     * session
     */
    public static final String SESSION = "/session";

    /**
     * albums
     * get请求（查询相册列表）
     */
    public static final String GET_ALBUMS = "/albums?";

    /**
     * albums
     * post请求（新建相册）
     */
    public static final String POST_ALBUM = "/albums";

    /**
     * albums
     * delete请求（删除相册）
     */
    public static final String DELETE_ALBUM = "/albums/_albumId_";


    /**
     * albums
     * patch请求（编辑相册）
     */
    public static final String PATCH_ALBUM_DETAIL = "/albums/_albumId_";

    /**
     * albums
     * patch请求（获取多个相册的交互信息.用户是否赞过）
     */
    public static final String PATCH_ALBUM_INTERACTIONS = "/albums/interactions";


    /**
     * photos
     * get请求（查询相片列表）
     */
    public static final String GET_PHOTOS = "/photos?";

    /**
     * photos
     * get请求（查询相片列表）
     */
    public static final String GET_PHOTOS_EXTS = "/photos/exts?";

    /**
     * photos
     * patch请求（删除相片）
     */
    public static final String PATCH_DELETE_PHOTOS = "/photos";

    /**
     * photos
     * patch请求（获取多个图片的交互信息.用户是否赞过）
     */
    public static final String PATCH_PHOTOS_INTERACTIONS = "/photos/interactions";

    /**
     * photo
     * get请求（获取照片下载地址）
     */
    public static final String GET_DOWNLOAD_PHOTO = "/photos/_photoId_/actions/download";

    /**
     * photo
     * post请求（上传照片）
     */
    public static final String POST_PHOTO = "/photos";

    /**
     * photo
     * patch请求（编辑照片）
     */
    public static final String PATCH_EDIT_PHOTO = "/photos/_photoId_";


    /**
     * photos
     * get请求（获取点赞列表）
     */
    public static final String GET_LIKES = "/photos/_photoId_/likes?";


    /**
     * photo
     * post请求（相片点赞）
     */
    public static final String POST_LIKES = "/photos/_photoId_/likes";

    /**
     * photos
     * get请求（获取评论列表）
     */
    public static final String GET_COMMENTS = "/photos/_photoId_/comments?";

    /**
     * photo
     * post请求（添加相片评论）
     */
    public static final String POST_COMMENTS = "/photos/_photoId_/comments";

    /**
     * photo
     * delete请求（删除相片评论）
     */
    public static final String DELETE_COMMENTS = "/photos/_photoId_/comments/_commentId_";

    /**
     * erp
     * get请求（获取远景照片任务状态）
     */
    public static final String GET_ERP_SELFIES_STATUS = "/tasks/selfie";

    /**
     * timeline
     * get请求（获得时光轴数据）
     */
    public static final String GET_TIMELINE = "/timeline?";

    /**
     * portraits
     * get请求（获取用户头像信息）
     */
    public static final String GET_USER_PORTRAIT_INFO = "/portraits?";

    /**
     * users
     * 用户头像链接地址
     */
    public static final String GET_DOWNLOAD_PORTRAITS = "/users/_uri_/actions/portray";

    /**
     * portraits
     * post请求（设置头像）
     */
    public static final String POST_SET_PORTRAIT = "/portraits";

}
