/*
 * Builds the request data for each guard endpoint and hands it to BaseDao.doRequest, which fills
 * the ${...} placeholders, sends the HTTP call and maps the reply onto the given class. Most
 * endpoints sit under ${_guardUrl} (the current PblEnv guard_service_url). The coin lookup uses
 * ${_url} (service_url). Every method is static, keeps no state, and takes its URL parameters from
 * a fresh URLParam.getGlobalParam map.
 */
package com.nd.pbl.pblcomponent.sdk.dao;

import com.nd.pbl.pblcomponent.sdk.dao.base.BaseDao;
import com.nd.pbl.pblcomponent.sdk.dao.base.RequestType;
import com.nd.pbl.pblcomponent.sdk.dao.base.URLParam;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesBatchGuardInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesBoostUpgradeInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardBoostRuleInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardCoinInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardMergeRuleInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardTaskFinishInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesUpgradeInfo;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pbl 请求接口
 * 守护相关接口
 */

public class GuardDao {

    /**
     * 用户等级升级
     * @param sid
     * @param unique_no
     * @return
     * @throws ResourceException
     */
    public static SlavesUpgradeInfo upgrade(String sid, String unique_no) throws ResourceException {
        // Body values go to ClientResource as the request data. The URL's placeholders come only
        // from the global parameter map.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("sid", sid);
        bodyMap.put("unique_no", unique_no);

        return BaseDao.doRequest(RequestType.POST, "${_guardUrl}/v0.1/slaves/upgrade",
                bodyMap, URLParam.getGlobalParam(), SlavesUpgradeInfo.class);
    }

    /**
     * 用户守护升级
     * @param sid
     * @param guard_coin
     * @param unique_no
     * @return
     * @throws ResourceException
     */
    public static SlavesBoostUpgradeInfo boostUpgrade(String sid,String guard_coin, String unique_no) throws ResourceException {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("sid", sid);
        bodyMap.put("guard_coin", guard_coin);
        bodyMap.put("unique_no", unique_no);
        // The signature is the MD5 of guard_coin, sid, unique_no and the current user id
        // concatenated in that order. Null parts are skipped in the signature but still put into
        // the body. For example, "10", "s1", "u9" and uid 42 hash the string "10s1u942". Changing
        // the order or the set of fields changes the signature.
        StringBuilder builder = new StringBuilder();
        if(guard_coin != null)  builder.append(guard_coin);
        if(sid != null) builder.append(sid);
        if(unique_no != null)  builder.append(unique_no);
        builder.append(URLParam.getUserId());
        bodyMap.put("sign", MD5.getMD5(builder.toString()));
        return BaseDao.doRequest(RequestType.POST, "${_guardUrl}/v0.1/slaves/boostUpgrade",
                bodyMap, URLParam.getGlobalParam(), SlavesBoostUpgradeInfo.class);
    }

    /**
     * 获取用户端金币信息
     * @param uid
     * @return
     * @throws ResourceException
     */
    public static SlavesGuardCoinInfo getGuardCoinInfo(long uid) throws ResourceException {
        // getGlobalParam builds a new map on each call, so adding uid here touches no other
        // request. The key must match the ${uid} placeholder in the query. ${_orgName} resolves to
        // "0".
        Map<String, Object> paramMap = URLParam.getGlobalParam();
        paramMap.put("uid", uid);
        // A GET request sends null data. All parameters travel in the URL.
        return BaseDao.doRequest(RequestType.GET, "${_url}/v0.9/${_orgName}/data?uid=${uid}&field=guardCoin", null, paramMap, SlavesGuardCoinInfo.class);
    }

    /**
     * 批量获取用户守护信息
     * @param sids
     * @return
     * @throws ResourceException
     */
    public static SlavesBatchGuardInfo[] getBatchGuardInfo(List<String> sids) throws ResourceException {
        Map<String, Object> bodyMap = new HashMap<>();
        // The list is put in as given, so a null list is sent as a null value.
        bodyMap.put("sids", sids);
        return BaseDao.doRequest(RequestType.POST, "${_guardUrl}/v0.1/slaves/batchGetGuardInfo",
                bodyMap, URLParam.getGlobalParam(), SlavesBatchGuardInfo[].class);
    }

    /**
     * 获取用户守护升级的规则
     * @return
     * @throws ResourceException
     */
    public static SlavesGuardBoostRuleInfo getGuardBoostRule() throws ResourceException {
        return BaseDao.doRequest(RequestType.GET, "${_guardUrl}/v0.1/slaves/upgrade/rule/boostRule", null, URLParam.getGlobalParam(), SlavesGuardBoostRuleInfo.class);
    }

    /**
     * 获取用户守护合并的规则
     * @return
     * @throws ResourceException
     */
    public static SlavesGuardMergeRuleInfo getGuardMergeRule() throws ResourceException {
        return BaseDao.doRequest(RequestType.GET, "${_guardUrl}/v0.1/slaves/upgrade/rule/mergeRule", null, URLParam.getGlobalParam(), SlavesGuardMergeRuleInfo.class);
    }

    /**
     * 获取当前用户守护任务是否完成
     * @return
     * @throws ResourceException
     */
    public static SlavesGuardTaskFinishInfo getGuardTaskIsFinish() throws ResourceException {
        return BaseDao.doRequest(RequestType.GET, "${_guardUrl}/v0.1/slaves/guardTaskIsFinish", null, URLParam.getGlobalParam(), SlavesGuardTaskFinishInfo.class);
    }

}
