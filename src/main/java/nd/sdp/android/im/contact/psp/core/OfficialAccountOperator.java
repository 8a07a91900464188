/*
 * Contract for official-account work, with instances built by OAComFactory.getPspOperator. Methods
 * that declare ResourceException have counterparts in OfficialAccountHttpCom with the same
 * parameter and result types. The db-prefixed methods and isDbOfficialAccountSubscribed declare no
 * checked exception, take ids, uris, conversation ids or paging arguments, and the write methods
 * report through a boolean.
 */
package nd.sdp.android.im.contact.psp.core;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.bean.ResultOfficialAccountMenu;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

/**
 * 公众号操作：网络（抛 ResourceException）与本地数据库
 */
public interface OfficialAccountOperator {
    ResultGetPspSubInfoList getSubOfficialAccountList() throws ResourceException;

    ResultGetPspInfoList searchOfficialAccount(String rangeId, int offset, int limit) throws ResourceException;

    OfficialAccountDetail subscribeOfficialAccount(long id) throws ResourceException;

    OfficialAccountDetail unsubscribeOfficialAccount(long id) throws ResourceException;

    OfficialAccountDetail collectOfficialAccount(long id) throws ResourceException;

    OfficialAccountDetail cancelCollectOfficialAccount(long id) throws ResourceException;

    /**
     * Takes many ids in one call; its OfficialAccountHttpCom counterpart is named
     * getOfficialAccountInfo, in the singular.
     */
    ResultGetPspInfoList getOfficialAccountInfos(List<Long> ids) throws ResourceException;

    ResultOfficialAccountMenu getOfficialAccountMenu(Long oaId) throws ResourceException;

    OfficialAccountDetail dbGetOfficialAccountInfo(long id);

    OfficialAccountDetail dbGetOfficialAccountInfoByUri(String uri);

    List<OfficialAccountDetail> dbGetMyOfficialAccount(OfficialAccountType type, int offset, int limit);

    boolean dbModOfficialAccountInfo(OfficialAccountDetail info);

    boolean dbSaveOrUpdateOfficialAccountInfo(OfficialAccountDetail info);

    boolean dbDeleteOfficialAccountInfo(long id);

    boolean dbDeleteAllOfficialAccount();

    boolean isDbOfficialAccountSubscribed(long id);

    /**
     * Pages by offset and limit like searchOfficialAccount, but declares no ResourceException.
     */
    List<OfficialAccountDetail> dbSearchOfficialAccount(String key, int offset, int limit);

    OfficialAccountDetail dbGetOfficialAccountByUri(String uri);

    OfficialAccountDetail dbGetOfficialAccountByConvID(String convID);

    OfficialAccountFollowInfo getOfficialAccountFollowInfo(long targetID) throws ResourceException;

    ResultGetRecommendPspList getRecommendPspList(int offset, int limit) throws ResourceException;
}
