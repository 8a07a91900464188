/*
 * Builds the GET for one user's data: the placeholder path plus a uid query and an optional
 * comma-joined field list, with appName bound to the current org id; RestDao.get then parses the
 * reply into PBLUserInfo.
 */
package com.nd.android.pblsdk.dao;

import com.nd.android.pblsdk.PBLConfigManager;
import com.nd.android.pblsdk.bean.PBLUserInfo;
import com.nd.android.pblsdk.common.ConstDefine.ParamKeyConst;
import com.nd.android.pblsdk.common.ConstDefine.UrlResourceConst;
import com.nd.android.pblsdk.common.RequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class PBLUserDao extends RestDao<PBLUserInfo> {

    @Override
    protected String getResourceUri() {
        return RequireUrl.USER_DATA;
    }

    /**
     * 获取指定用户的数据信息，包括积分（emoney）、经验（exp）、金币（gold）、vip等级（vip）
     *
     * @param fields: 需要获取的数据名称(使用ParamFieldsKeyConst中定义的字段)，可不填，不填默认返回全部字段
     *
     * */
    public PBLUserInfo getPBLUserInfo(String[] fields) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());

        // Parameter UID
        url.append("?").append(ParamKeyConst.UID).append("=").append(PBLConfigManager.INSTANCE.getCurrentUid());

        // Parameter FIELDS
        if (fields != null && fields.length > 0) {
            // The first field is appended alone so commas fall only between names: uid 42 with
            // fields {"gold","vip"} gives "...data?uid=42&field=gold,vip". A null or empty array
            // adds no field parameter.
            url.append("&").append(ParamKeyConst.FIELDS).append("=").append(fields[0]);
            int length = fields.length;
            for (int i = 1; i < length; i++) {
                url.append(",").append(fields[i]);
            }
        }

        HashMap<String, Object> bindMap = new HashMap<>();
        // The appName placeholder receives the org id, a long, not a name.
        bindMap.put(UrlResourceConst.URL_RESOURCE_KEY_APPNAME, PBLConfigManager.INSTANCE.getCurrentOrgId());

        return get(url.toString(), bindMap, PBLUserInfo.class);
    }
}
