/*
 * Fetches attribute information for vote items through the framework's caching DAO, passing it the
 * given expiry time. getDefaultDetailDefine builds an address template with ${...} placeholders
 * and bindParam supplies their values, so both must agree on the names count, name and
 * cacheExtraKey.
 */
package com.nd.android.votesdk.dao;

import android.text.TextUtils;

import com.nd.android.votesdk.bean.VoteAttrInfo;
import com.nd.android.votesdk.common.VoteRequireUrl;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VoteAttrDao extends CacheDao<VoteAttrInfo> {
    private String mAttrId;
    private String mAttrName;
    private boolean mNeedCount;
    private int mExpireTime;
    private String url;

    /**
     * Without a cache extra value mCacheExtra stays null, so no cacheExtraKey parameter is added
     * to the template or bound.
     */
    public VoteAttrDao(String attrId, String attrName, boolean needCount, int expireTime) {
        mAttrId = attrId;
        mAttrName = attrName;
        mNeedCount = needCount;
        mExpireTime = expireTime;
    }

    public VoteAttrDao(String attrId, String attrName, String cacheExtra, boolean needCount, int expireTime) {
        mAttrId = attrId;
        mAttrName = attrName;
        mCacheExtra = cacheExtra;
        mNeedCount = needCount;
        mExpireTime = expireTime;
    }

    private String mCacheExtra;

    @Override
    protected String getResourceUri() {
        return url;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        StringBuffer sb = new StringBuffer(VoteRequireUrl.BASE_URL);

        sb.append("votes/items_attr/").append(mAttrId);
        // Example: attrId a1 gives BASE_URL + votes/items_attr/a1?$count=${count}&name=${name};
        // the name placeholder is in the template whether or not a name was given.
        sb.append("?$count=${count}&name=${name}");
        if(!TextUtils.isEmpty(mCacheExtra)) {
            sb.append("&cacheExtraKey=${cacheExtraKey}");
        }

        String url = sb.toString();

        return super.getDefaultDetailDefine().withApi(url).withExpire(mExpireTime);
    }

    @Override
    protected void bindParam(IDataLayer dl) {
        dl.bindParam("count", mNeedCount);
        if(!TextUtils.isEmpty(mAttrName)) {
            try {
                // The name is URL-encoded as UTF-8 before substitution, so a name such as a b is
                // sent as a+b.
                dl.bindParam("name", URLEncoder.encode(mAttrName, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(mCacheExtra)) {
            try {
                dl.bindParam("cacheExtraKey", URLEncoder.encode(mCacheExtra, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }
}
