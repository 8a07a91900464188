/*
 * Performs the module's read and delete requests. Each method picks an endpoint from Urls, appends
 * encoded query parameters where given, and lets the inherited RestDao get or delete fetch and map
 * the JSON response. Generic responses such as BaseBean of BBMInfo are decoded through anonymous
 * TypeReference subclasses, which record the full generic type. Plain results are mapped by class.
 * Every method declares throws Exception, so network and parsing failures reach the caller.
 */
package com.nd.sdp.android.module.bbm.dao;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.android.module.bbm.bean.BBMInfo;
import com.nd.sdp.android.module.bbm.bean.BaseBean;
import com.nd.sdp.android.module.bbm.bean.Keyword;
import com.nd.sdp.android.module.bbm.common.Urls;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.dao.RestDao;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 总的http请求
 * 实现各子功能http请求基类。
 */
public class HttpDao extends RestDao<BaseBean> {

    private static String Tag ="HttpDao";
    @Override
    protected String getResourceUri() {
        return null;
    }


    /**
     * Type 1 selects sale lists and type 2 help lists, each limited to uid when it is non-empty.
     * Type 3 selects help items relevant to bbmId. Any other type keeps the general sale list. For
     * example, type 2 with uid "7" and params {page=1} gives the help list for user 7 with the
     * encoded params after '?'.
     */
    public BaseBean<BBMInfo> getBBMList(int type, String uid, Map<Object,Object> params,String bbmId) throws Exception{

        BaseBean<BBMInfo> bean=new BaseBean<BBMInfo>();

        String url =  Urls.URL_SALE_LIST_GET();

        if(type ==1){
            if(!TextUtils.isEmpty(uid)){
                url = Urls.URL_SALE_USER_LIST_GET(uid);
            }else{
                url =  Urls.URL_SALE_LIST_GET();
            }
        }else if(type ==2){
            if(!TextUtils.isEmpty(uid)){
                url = Urls.URL_HELP_USER_LIST_GET(uid);
            }else{
                url = Urls.URL_HELP_LIST_GET();
            }
        }else if(type==3){
            url = Urls.URL_HELP_RELEVANT_GET(bbmId);
        }

        // A null or empty map leaves the URL without a query string, so no bare '?' is added.
        if(params != null && !params.isEmpty()){
            url = url+"?"+ StringUtils.encodeURLParam(params);
        }

        Log.d(Tag ,"url:"+url);
        // The anonymous subclass carries BaseBean<BBMInfo> to the mapper. The getType override
        // only returns the superclass result.
        bean=this.get(url, null, new TypeReference<BaseBean<BBMInfo>>() {
            @Override
            public Type getType() {
                return super.getType();
            }
        });

        return bean;

    }

    /**
     * Takes a complete URL, so the caller chooses between the sale and help detail endpoints.
     */
    public BBMInfo getBBMDetailById(String url) throws Exception {
        BBMInfo bean=new BBMInfo();

        Log.d(Tag ,"url:"+url);
        bean=this.get(url, null, new TypeReference<BBMInfo>() {
            @Override
            public Type getType() {
                return super.getType();
            }
        });

        return bean;

    }

    public BBMInfo deleteBBM(String url) throws Exception {
        BBMInfo bean=new BBMInfo();

        Log.d(Tag ,"url:"+url);
        bean=this.delete(url, null, BBMInfo.class);

        return bean;
    }

    /**
     * When like is true it sends GET to the like path, and when false it sends DELETE to the same
     * path.
     */
    public BBMInfo likeSale(String sale_id,boolean like) throws Exception{
        BBMInfo bean=new BBMInfo();
        if(like){
            String url = Urls.URL_SALE_LIKE_GET(sale_id);
            bean=this.get(url, null,new TypeReference<BBMInfo>() {
                @Override
                public Type getType() {
                    return super.getType();
                }
            });
        }else{
            String url = Urls.URL_SALE_LIKE_DELETE(sale_id);
            bean =  this.delete(url, null, BBMInfo.class);
        }

        return bean;
    }

    /**
     * The type key is written into params, so the caller's map is changed and any type entry it
     * held is replaced. A null map is replaced by a new one, so the query string is always added.
     */
    public BaseBean<Keyword> getKeyword(String type,Map<Object,Object> params) throws Exception{
        BaseBean<Keyword> bean = new BaseBean<>();
        String url = Urls.URL_BBM_KEYWORDS_GET();
        if(params == null){
            params = new HashMap<>();
        }
        params.put("type",type);

        url = url+"?"+ StringUtils.encodeURLParam(params);

        Log.d(Tag ,"url:"+url);
        bean=this.get(url, null, new TypeReference<BaseBean<Keyword>>() {
            @Override
            public Type getType() {
                return super.getType();
            }
        });

        return bean;
    }

}
