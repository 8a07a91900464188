/*
 * Issues the favorites REST calls. Each method joins CollectionsConfig's base URL with an endpoint
 * path from CollectionsRequestConst and adds headers through CollectionsClientResourceTool. It
 * then runs a synchronous GET, POST or DELETE on a ClientResource and returns the mapped result.
 * The query-string methods append parameters to paths that already end in "?". The only state is
 * the lazily created singleton, so the base URL must be configured before any call, and failures
 * reach the caller as ResourceException.
 */
package com.nd.module_collections.sdk;

import android.text.TextUtils;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.model.ResultGetFavoriteList;
import com.nd.module_collections.sdk.model.ResultGetUsersBySourceId;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.util.CollectionsClientResourceTool;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏请求工具类
 */
public class CollectionsHttpCom {

    /** Instance */
    private static CollectionsHttpCom INSTANCE;

    /**
     * 获取实例
     *
     * @return 单例对象
     */
    public synchronized static CollectionsHttpCom getInstance() {
        // The synchronized method guards creation, so concurrent first calls still share one
        // instance.
        if (INSTANCE == null) {
            INSTANCE = new CollectionsHttpCom();
        }
        return INSTANCE;
    }


    /**
     * 获取收藏列表
     *
     * @param type 内容类型(空代表全部收藏)
     * @param keyword 收藏标题关键字查询(空代表全部收藏)
     * @param offset 起始偏移
     * @param limit 加载条数
     * @return 收藏列表数据
     */
    public ResultGetFavoriteList getFavoriteList(String type, String keyword, int offset, int limit) throws ResourceException {
        // GET_FAVORITES ends in "?", so each parameter is added with a leading "&". For type
        // "IMAGE", no keyword, offset 0 and limit 20 the path becomes
        // "/favorites?&type=IMAGE&$offset=0&$limit=20".
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + CollectionsRequestConst.GET_FAVORITES);
        try {
            if (!TextUtils.isEmpty(keyword)) {
                // Encoding fails only on an unknown charset; the exception is printed and the
                // keyword is then appended as it was passed.
                keyword = URLEncoder.encode(keyword, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(type)) {
            url.append("&type=").append(type);
        }
        if (!TextUtils.isEmpty(keyword)) {
            url.append("&keyword=").append(keyword);
        }
        // offset and limit are sent on every call, with a "$" prefix, even when type and keyword
        // are both empty.
        url.append("&$offset=").append(String.valueOf(offset));
        url.append("&$limit=").append(String.valueOf(limit));
        ClientResource cr = new ClientResource(url.toString());
        CollectionsClientResourceTool.addContactHeader(cr);
        ResultGetFavoriteList result = cr.get(ResultGetFavoriteList.class);
        return result;
    }
    /**
     * 获取我的TAG列表
     *
     * @param tag 内容TAG关键字查询标题
     * @param offset 起始偏移
     * @param limit 加载条数
     * @return 收藏列表数据
     */
    public ResultGetFavoriteList getFavoriteListByTag(String tag, int offset, int limit) throws ResourceException {
        // Uses the same base path as getFavoriteList, but tag is the first parameter and has no
        // "&", giving for example "/favorites?tag=work&$offset=0&$limit=10".
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + CollectionsRequestConst.GET_FAVORITES);
        try {
            // As in getFavoriteList, tag is encoded only when it is not empty.
            if (!TextUtils.isEmpty(tag)) {
                tag = URLEncoder.encode(tag, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(tag)) {
            url.append("tag=").append(tag);
        }
        url.append("&$offset=").append(offset);
        url.append("&$limit=").append(limit);
        ClientResource cr = new ClientResource(url.toString());
        CollectionsClientResourceTool.addContactHeader(cr);
        ResultGetFavoriteList result = cr.get(ResultGetFavoriteList.class);
        return result;
    }
    /**
     * 添加收藏
     *
     * @param favorite 待收藏内容
     * @return 收藏内容响应
     */
    public Favorite postAddFavorite(Favorite favorite) throws ResourceException {
        // The favorite is sent as the POST body, and the response body is mapped to a Favorite
        // that is returned.
        String url = CollectionsConfig.INSTANCE.getBaseUrl() + CollectionsRequestConst.ADD_FAVORITES;
        ClientResource cr = new ClientResource(url);
        CollectionsClientResourceTool.addContactHeader(cr);
        Favorite result = cr.post(favorite, Favorite.class);
        return result;

    }


    /**
     * 删除收藏
     *
     * @param favId 收藏id
     */
    public void deleteFavorite(String favId) throws ResourceException {
        // The id replaces the "_favId_" placeholder in the path; String.valueOf turns a null id
        // into the text "null".
        String url = CollectionsConfig.INSTANCE.getBaseUrl() + CollectionsRequestConst.DELETE_FAVORITES.replaceAll("_favId_", String.valueOf(favId));
        ClientResource cr = new ClientResource(url);
        CollectionsClientResourceTool.addContactHeader(cr);
        // Nothing is returned; a failed delete shows up only as a ResourceException.
        cr.delete();

    }

    /**
     * 获取收藏状态
     *
     * @param sidList 业务id的数据 如cmpp
     * @return 收藏状态结果
     */
    public ResultPostSources postSources(List<String> sidList) throws ResourceException {
        String url = CollectionsConfig.INSTANCE.getBaseUrl() + CollectionsRequestConst.POST_SOURCES;

        // The POST body is a map whose only key, "source_ids", holds the list as given.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("source_ids", sidList);
        ClientResource cr = new ClientResource(url);
        CollectionsClientResourceTool.addContactHeader(cr);
        ResultPostSources result = cr.post(params, ResultPostSources.class);
        return result;


    }

    /**
     * 根据sourceId获取收藏该内容的用户
     *
     * @param offset 起始偏移
     * @param limit  最大长度
     * @param uri    uri
     * @return 用户列表结果
     */
    public ResultGetUsersBySourceId getUsersBySourceId(String sourceId, int offset, int limit, String uri) throws ResourceException {

        // sourceId fills the "_sourceId_" placeholder. The path ends in "?", so uri, when present,
        // is the first parameter.
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + CollectionsRequestConst.GET_SOURCES_USER.replaceAll("_sourceId_", sourceId));
        if (!TextUtils.isEmpty(uri)) {
            // uri is URL-encoded before it is appended; with no uri the query begins "?&$offset=".
            try {
                uri = URLEncoder.encode(uri, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append("uri=").append(uri);
        }
        // offset and limit are appended whether or not uri was given.
        url.append("&$offset=").append(offset);
        url.append("&$limit=").append(limit);
        ClientResource cr = new ClientResource(url.toString());
        CollectionsClientResourceTool.addContactHeader(cr);
        ResultGetUsersBySourceId result = cr.get(ResultGetUsersBySourceId.class);
        return result;


    }


}
