/*
 * Builds REST URLs for the cloud album service and sends each one with a ClientResource, returning
 * the decoded response. Each method joins the configured base URL with a path from
 * CloudalbumRequestConst and replaces placeholders such as _albumId_ or _photoId_. It then appends
 * query parameters and adds the contact header before the blocking get, post, patch or delete
 * call. CloudalbumGlobalParam is shared state: when the viewer is not the current user, its uri is
 * sent as the "u" parameter so the request targets that user's data. Failures surface as
 * ResourceException to the caller.
 */
package com.nd.module_cloudalbum.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.enumConst.ImageSize;
import com.nd.module_cloudalbum.sdk.model.RequestDeletePhotos;
import com.nd.module_cloudalbum.sdk.model.ResultGetAlbums;
import com.nd.module_cloudalbum.sdk.model.ResultGetComments;
import com.nd.module_cloudalbum.sdk.model.ResultGetDownload;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotos;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.model.ResultGetTimeLine;
import com.nd.module_cloudalbum.sdk.model.ResultPatchAlbumInteractions;
import com.nd.module_cloudalbum.sdk.model.ResultPatchPhotoInteractions;
import com.nd.module_cloudalbum.sdk.util.CloudalbumClientResourceTool;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云相册请求
 */
public class CloudalbumHttpCom {

    /**
     * Lazily created by getInstance; the class has no fields of its own, so every caller shares a
     * stateless object.
     */
    private static CloudalbumHttpCom INSTANCE;

    private CloudalbumHttpCom() {
    }

    public static CloudalbumHttpCom getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CloudalbumHttpCom();
        }
        return INSTANCE;
    }

    /**
     * 获取用户相册列表
     *
     * @param category
     * @param offset   分页偏移量
     * @param limit    读取相册数量
     * @return
     * @throws ResourceException
     */
    public ResultGetAlbums getAlbumsList(String category, int offset, int limit) throws ResourceException {

        // GET_ALBUMS already ends in "?", so "u=" is appended with no separator and the later
        // parameters all start with "&". For the current user with category "a", offset 0 and
        // limit 20 this gives "/albums?&category=a&$offset=0&$limit=20".
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.GET_ALBUMS);

        // u is sent only when another user's albums are being viewed and that user's uri is
        // non-empty; otherwise the server gets no user parameter.
        if (!CloudalbumGlobalParam.isCurrentUser() && !TextUtils.isEmpty(CloudalbumGlobalParam.getUri())) {
            url.append("u=" + CloudalbumGlobalParam.getUri());
        }

        if (!TextUtils.isEmpty(category)) {
            url.append("&category=" + category);
        }
        // Offset and limit are always sent, even when zero, so paging is fully controlled by the
        // caller.
        url.append("&$offset=").append(offset);
        url.append("&$limit=").append(limit);
        // Logs the complete request URL, including any u value, at error level.
        Log.e("aa", "url=" + url.toString());
        ClientResource cr = new ClientResource(url.toString());
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        // Decodes the response body into ResultGetAlbums; network or HTTP failures are thrown as
        // ResourceException instead of returning null here.
        ResultGetAlbums resultGetAlbumList = cr.get(ResultGetAlbums.class);
        return resultGetAlbumList;
    }

    /**
     * 新建相册
     *
     * @param album
     * @return
     * @throws ResourceException
     */
    public Album postAddAlbum(Album album) throws ResourceException {
        String url = CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.POST_ALBUM;
        ClientResource cr = new ClientResource(url);
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        // The album is serialized as the request body, and the Album decoded from the response is
        // returned rather than the argument.
        Album al = cr.post(album, Album.class);
        return al;
    }

    /**
     * 删除相册
     *
     * @param albumId
     * @throws ResourceException
     */
    public void deleteAlbum(String albumId) throws ResourceException {
        // replaceAll treats the id as a regex replacement string, so a '$' or '\' in it is
        // interpreted rather than copied. A null id becomes the text "null". recursive=true is
        // always appended.
        String url = CloudalbumConfig.INSTANCE.getBaseUrl()
                + CloudalbumRequestConst.DELETE_ALBUM.replaceAll("_albumId_", String.valueOf(albumId)) + "?recursive=true";
        ClientResource cr = new ClientResource(url);
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        cr.delete();
    }

    /**
     * 获取多个相册的交互信息(用户是否赞过)
     *
     * @param albumIdList
     * @return
     * @throws ResourceException
     */
    public ResultPatchAlbumInteractions patchAlbumInteractions(List<String> albumIdList) throws ResourceException {
        //请求接口
        String url = CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.PATCH_ALBUM_INTERACTIONS;
        // The ids travel in the PATCH body under "album_ids", not in the query string.
        Map<String, Object> params = new HashMap<>();
        params.put("album_ids", albumIdList);

        // Here u is added whenever the viewer is not the current user, without the emptiness check
        // that the list queries use. Since the path has no "?", this call supplies it.
        if (!CloudalbumGlobalParam.isCurrentUser()) {

            url += "?u=" + CloudalbumGlobalParam.getUri();

        }
        ClientResource cr = new ClientResource(url);
        CloudalbumClientResourceTool.addContactHeader(cr);
        ResultPatchAlbumInteractions result = cr.patch(params, ResultPatchAlbumInteractions.class);

        return result;
    }


    /**
     * 编辑相册
     *
     * @param pAlbum
     * @throws ResourceException
     */
    public Album patchEditAlbum(Album pAlbum) throws ResourceException {

        //请求接口
        String url = CloudalbumConfig.INSTANCE.getBaseUrl()
                + CloudalbumRequestConst.PATCH_ALBUM_DETAIL.replaceAll("_albumId_", String.valueOf(pAlbum.getAlbumId()));
        // The id placeholder comes from pAlbum itself, so pAlbum must be non-null and carry its
        // album id. The whole album is then sent as the body.
        ClientResource cr = new ClientResource(url);
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        Album result = cr.patch(pAlbum, Album.class);
        return result;
    }


    /**
     * 获取照片列表
     *
     * @param photosType
     * @param orderType
     * @param offset
     * @param limit
     * @return
     * @throws ResourceException
     */
    public ResultGetPhotos getPhotosList(String albumId, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType,
                                         int offset, int limit) throws ResourceException {
        // Same URL pattern as getAlbumsList: GET_PHOTOS ends in "?", so u is appended directly and
        // every other parameter is prefixed with "&".
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.GET_PHOTOS);

        if (!CloudalbumGlobalParam.isCurrentUser() && !TextUtils.isEmpty(CloudalbumGlobalParam.getUri())) {
            url.append("u=" + CloudalbumGlobalParam.getUri());
        }

        if (!TextUtils.isEmpty(albumId)) {
            url.append("&album_id=" + albumId);
        }

        // order_by is sent only when both the photo type and the order are given. Its value comes
        // from OrderTypePhotos.getType, and with either one null the server's default order
        // applies.
        if (photosType != null && orderType != null)
            url.append("&order_by=").append(OrderTypePhotos.getType(photosType, orderType));

        url.append("&$offset=").append(offset);
        url.append("&$limit=").append(limit);
        ClientResource cr = new ClientResource(url.toString());
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        ResultGetPhotos result = cr.get(ResultGetPhotos.class);
        return result;
    }

    /**
     * 获取照片列表
     *
     * @param photosType
     * @param orderType
     * @param offset
     * @param limit
     * @return
     * @throws ResourceException
     */
    public ResultGetPhotoExts getPhotoExtsList(String albumId, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType,
                                               int offset, int limit) throws ResourceException {
        // Builds exactly the same query as getPhotosList against the exts path and decodes
        // ResultGetPhotoExts, so parameter changes should be made in both methods.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.GET_PHOTOS_EXTS);

        if (!CloudalbumGlobalParam.isCurrentUser() && !TextUtils.isEmpty(CloudalbumGlobalParam.getUri())) {
            url.append("u=" + CloudalbumGlobalParam.getUri());
        }

        if (!TextUtils.isEmpty(albumId)) {
            url.append("&album_id=" + albumId);
        }

        if (photosType != null && orderType != null)
            url.append("&order_by=").append(OrderTypePhotos.getType(photosType, orderType));

        url.append("&$offset=").append(offset);
        url.append("&$limit=").append(limit);
        ClientResource cr = new ClientResource(url.toString());
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        ResultGetPhotoExts result = cr.get(ResultGetPhotoExts.class);
        return result;
    }

    /**
     * 删除相片
     *
     * @param photoIds
     * @throws ResourceException
     */
    public void patchDeletePhotos(List<String> photoIds) throws ResourceException {

        // Deletion is a PATCH on the photos collection with the ids in a RequestDeletePhotos body.
        // No u parameter is sent.
        String url = CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.PATCH_DELETE_PHOTOS;
        //传入相片ids
        RequestDeletePhotos req = new RequestDeletePhotos();
        req.setPhotoIds(photoIds);
        ClientResource cr = new ClientResource(url);
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        // No response type is given, so nothing is decoded; success is signalled only by the
        // absence of a ResourceException.
        cr.patch(req);
    }

    /**
     * 获取多个图片的交互信息（用户是否赞过）
     *
     * @param photoIds
     * @return
     * @throws ResourceException
     */
    public ResultPatchPhotoInteractions patchPhotoInteractions(List<String> photoIds) throws ResourceException {
        //请求接口
        String url = CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.PATCH_PHOTOS_INTERACTIONS;
        Map<String, Object> params = new HashMap<>();
        params.put("photo_ids", photoIds);

        if (!CloudalbumGlobalParam.isCurrentUser()) {
            // As in patchAlbumInteractions, the ids go in the body under "photo_ids" and u is
            // added whenever the viewer is not the current user.
            url += "?u=" + CloudalbumGlobalParam.getUri();
        }
        ClientResource cr = new ClientResource(url);
        CloudalbumClientResourceTool.addContactHeader(cr);
        ResultPatchPhotoInteractions result = cr.patch(params, ResultPatchPhotoInteractions.class);
        return result;
    }


    /**
     * 获取照片下载地址
     *
     * @param photoId
     * @return
     * @throws ResourceException
     */
    public ResultGetDownload getDownloadPhoto(String photoId) throws ResourceException {
        // The download path has no query, so u, when needed, is introduced with "?". The returned
        // ResultGetDownload carries what the server answers for the download.
        String url = CloudalbumConfig.INSTANCE.getBaseUrl()
                + CloudalbumRequestConst.GET_DOWNLOAD_PHOTO.replaceAll("_photoId_", String.valueOf(photoId));

        if (!CloudalbumGlobalParam.isCurrentUser()) {
            url += "?u=" + CloudalbumGlobalParam.getUri();
        }

        //请求接口
        ClientResource cr = new ClientResource(url);
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        ResultGetDownload result = cr.get(ResultGetDownload.class);
        return result;
    }


    /**
     * 上传照片
     *
     * @param photo
     * @return
     * @throws ResourceException
     */
    public Photo postUploadPhoto(Photo photo) throws ResourceException {
        String url = CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.POST_PHOTO;
        ClientResource cr = new ClientResource(url);
        //增加contact头
        CloudalbumClientResourceTool.addContactHeader(cr);
        // Sets a read timeout of 10000 for this upload only; other requests keep the
        // ClientResource default.
        cr.setReadTimeout(10000);
        //添加字段
        cr.addField(photo);
        // The photo is sent as fields added through addField rather than as a serialized body, so
        // post takes only the response type.
        return cr.post(Photo.class);

    }

    /**
     * 编辑照片
     *
     * @param photo
     * @return
     * @throws ResourceException
     */
    public Photo patchEditPhoto(Photo photo) throws ResourceException {
        String url = CloudalbumConfig.INSTANCE.getBaseUrl()
                + CloudalbumRequestConst.PATCH_EDIT_PHOTO.replaceAll("_photoId_", String.valueOf(photo.getPhotoId()));
        ClientResource cr = new ClientResource(url);
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        Photo result = cr.patch(photo, Photo.class);
        return result;

    }

    /**
     * 获取点赞列表
     *
     * @param photoId
     * @param offset
     * @param limit
     * @return
     * @throws ResourceException
     */
    public ResultGetPraise getPraiseList(String photoId, int offset, int limit) throws ResourceException {
        // GET_LIKES ends in "?", so the query follows the same "u=" then "&$offset"/"&$limit"
        // pattern as the list calls. The photo id is converted with CommonUtils.valueOf.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.GET_LIKES.
                replaceAll("_photoId_", CommonUtils.valueOf(photoId)));

        if (!CloudalbumGlobalParam.isCurrentUser() && !TextUtils.isEmpty(CloudalbumGlobalParam.getUri())) {
            url.append("u=" + CloudalbumGlobalParam.getUri());
        }

        url.append("&$offset=").append(offset);
        url.append("&$limit=").append(limit);

        ClientResource cr = new ClientResource(url.toString());
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        ResultGetPraise result = cr.get(ResultGetPraise.class);
        return result;
    }

    /**
     * 相片点赞
     *
     * @param photoId
     * @param praiseAction
     * @throws ResourceException
     */
    public void postPraise(String photoId, PraiseAction praiseAction) throws ResourceException {
        // POST_LIKES has no "?", so u is added as "?u=". The decoded PraiseAction response is
        // discarded and the method only throws on failure.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.POST_LIKES
                .replaceAll("_photoId_", CommonUtils.valueOf(photoId)));

        if (!CloudalbumGlobalParam.isCurrentUser() && !TextUtils.isEmpty(CloudalbumGlobalParam.getUri())) {
            url.append("?u=" + CloudalbumGlobalParam.getUri());
        }

        ClientResource cr = new ClientResource(url.toString());
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);

        cr.post(praiseAction, PraiseAction.class);
    }


    /**
     * 获取评论列表
     *
     * @param photoId
     * @param offset
     * @param limit
     * @return
     * @throws ResourceException
     */
    public ResultGetComments getCommentList(String photoId, int offset, int limit) throws ResourceException {
        // Same query layout as getPraiseList, against the comments path.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.GET_COMMENTS.
                replaceAll("_photoId_", CommonUtils.valueOf(photoId)));

        if (!CloudalbumGlobalParam.isCurrentUser() && !TextUtils.isEmpty(CloudalbumGlobalParam.getUri())) {
            url.append("u=" + CloudalbumGlobalParam.getUri());
        }

        url.append("&$offset=").append(offset);
        url.append("&$limit=").append(limit);

        ClientResource cr = new ClientResource(url.toString());
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        ResultGetComments result = cr.get(ResultGetComments.class);
        return result;
    }


    /**
     * 添加相片评论
     *
     * @param photoId
     * @param comment
     * @return
     * @throws ResourceException
     */
    public Comment postAddComment(String photoId, Comment comment) throws ResourceException {
        // Posts the comment as fields with the longer read timeout, following postUploadPhoto, and
        // returns the Comment decoded from the response.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + CloudalbumRequestConst.POST_COMMENTS.replaceAll("_photoId_", CommonUtils.valueOf(photoId)));

        if (!CloudalbumGlobalParam.isCurrentUser() && !TextUtils.isEmpty(CloudalbumGlobalParam.getUri())) {
            url.append("?u=" + CloudalbumGlobalParam.getUri());
        }

        ClientResource cr = new ClientResource(url.toString());
        //增加contact头
        CloudalbumClientResourceTool.addContactHeader(cr);
        cr.setReadTimeout(10000);
        cr.addField(comment);
        return cr.post(Comment.class);
    }

    /**
     * 删除评论
     *
     * @param photoId
     * @param commentId
     * @throws ResourceException
     */
    public void deleteComment(String photoId, String commentId) throws ResourceException {
        // Both placeholders are replaced in turn, first _photoId_ and then _commentId_. For photo
        // "p1" and comment "c9" this gives "/photos/p1/comments/c9".
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + CloudalbumRequestConst.DELETE_COMMENTS.replaceAll("_photoId_", CommonUtils.valueOf(photoId))
                .replaceAll("_commentId_", CommonUtils.valueOf(commentId)));

        if (!CloudalbumGlobalParam.isCurrentUser() && !TextUtils.isEmpty(CloudalbumGlobalParam.getUri())) {
            url.append("?u=" + CloudalbumGlobalParam.getUri());
        }

        ClientResource cr = new ClientResource(url.toString());
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        cr.delete();

    }

    /**
     * 获取erp远景照片任务进度
     *
     * @return
     * @throws ResourceException
     */
    public ResultGetTaskStatus getErpSelfiesStatus() throws ResourceException {
        // Sends no user or paging parameters; the request path alone selects the data.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.GET_ERP_SELFIES_STATUS);

        ClientResource cr = new ClientResource(url.toString());
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        ResultGetTaskStatus result = cr.get(ResultGetTaskStatus.class);
        return result;
    }


    /**
     * 时光轴
     *
     * @param offset_id
     * @param limit
     * @param ext
     * @return
     * @throws ResourceException
     */
    public ResultGetTimeLine getTimeLine(String offset_id, String limit, String ext) throws ResourceException {
        // GET_TIMELINE ends in "?". Each optional parameter is skipped when empty, so for the
        // current user with only limit "20" the URL is "/timeline?&$limit=20".
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.GET_TIMELINE);
        if (!CloudalbumGlobalParam.isCurrentUser() && !TextUtils.isEmpty(CloudalbumGlobalParam.getUri())) {
            url.append("u=" + CloudalbumGlobalParam.getUri());
        }
        if (!TextUtils.isEmpty(offset_id)) {
            url.append("&offset_id=" + offset_id);
        }
        if (!TextUtils.isEmpty(limit)) {
            url.append("&$limit=" + limit);
        }
        if (!TextUtils.isEmpty(ext)) {
            url.append("&ext=" + ext);
        }
        ClientResource cr = new ClientResource(url.toString());
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        ResultGetTimeLine result = cr.get(ResultGetTimeLine.class);
        return result;
    }

    /**
     * 获取用户头像链接地址
     *
     * @return
     * @throws ResourceException
     */
    public String getDownloadPortrait(String userId, ImageSize size) throws ResourceException {

        // No request is made here; only the URL string is built and returned. userId must be
        // non-null, since replaceAll rejects a null replacement.
        StringBuilder url = new StringBuilder(CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.GET_DOWNLOAD_PORTRAITS.
                replaceAll("_uri_", userId));

        // size is added only when its value is positive; a null size or a non-positive value
        // yields the URL with no size parameter.
        if (size != null && size.getValue() > 0) {
            url.append("?size=");
            url.append(size.getTypeString());
        }
        return url.toString();
    }

    /**
     * 获取用户头像photoid
     *
     * @param userId
     * @return
     * @throws ResourceException
     */
    public PhotoExt getUserPortrait(String userId) throws ResourceException {
        // u is appended right after "?" without "&". With a null or empty userId the URL ends in a
        // bare "?", and the server picks the user.
        StringBuilder url = new StringBuilder(CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.GET_USER_PORTRAIT_INFO);

        if (userId != null && !userId.isEmpty()) {
            url.append("u=");
            url.append(userId);
        }
        ClientResource cr = new ClientResource(url.toString());
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        PhotoExt result = cr.get(PhotoExt.class);
        return result;
    }

    /**
     * Posts the portrait bean as the request body and returns the Portrait decoded from the
     * response.
     */
    public Portrait postSetPortrait(Portrait bean) throws ResourceException {
        String url = CloudalbumConfig.INSTANCE.getBaseUrl() + CloudalbumRequestConst.POST_SET_PORTRAIT;
        ClientResource cr = new ClientResource(url);
        //增加头
        CloudalbumClientResourceTool.addContactHeader(cr);
        Portrait result = cr.post(bean, Portrait.class);
        return result;
    }
}
