/*
 * Implements OfficialAccountOperator in two halves: remote calls forwarded unchanged to the
 * OfficialAccountHttpCom instance, and local reads and writes of OfficialAccountDetail rows
 * through the database utility that PspDbUtil builds from the SDK's global context. Remote methods
 * let ResourceException reach the caller. Database methods catch DbException, log it, and report
 * failure as null, false or a null list. Rows are found by the _psp_id, _uri or _conv_id columns,
 * and listing and searching only return rows whose _is_visible column is 1. Apart from the HTTP
 * helper no state is held, so the methods can be called in any order.
 */
package nd.sdp.android.im.contact.psp.core;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.bean.ResultOfficialAccountMenu;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.util.PspDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;

public class OfficialAccountOperatorImpl implements OfficialAccountOperator {

    private static final String TAG = "OAOperatorImpl";

    private static final int PAGE_SIZE = 100;

    /**
     * Helper that every remote method here forwards to; it is assigned once in the constructor and
     * never replaced.
     */
    private OfficialAccountHttpCom nPspHttpCom = null;

    /**
     * Only the HTTP helper is obtained here; each database method resolves its context through
     * IMSDKGlobalVariable at call time, not from these constructor arguments.
     */
    public OfficialAccountOperatorImpl(Context context, String appId) {
        this.nPspHttpCom = OfficialAccountHttpCom.getInstance();
    }

    @Override
    public ResultGetPspSubInfoList getSubOfficialAccountList() throws ResourceException {
        return nPspHttpCom.getSubOfficialAccountList();
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#searchOfficialAccount(java.lang.String, int, int)
     */
    @Override
    public ResultGetPspInfoList searchOfficialAccount(String rangeId, int offset, int limit)
            throws ResourceException {
        // Offset and limit go to the server unchanged, so paging is decided remotely rather than
        // against the local table.
        return nPspHttpCom.searchOfficialAccount(rangeId, offset, limit);
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#subscribeOfficialAccount(long)
     */
    @Override
    public OfficialAccountDetail subscribeOfficialAccount(long id) throws ResourceException {
        return nPspHttpCom.subscribeOfficialAccount(id);
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#unsubscribeOfficialAccount(long)
     */
    @Override
    public OfficialAccountDetail unsubscribeOfficialAccount(long id) throws ResourceException {
        OfficialAccountDetail res;
        // Only the remote follow is removed; the locally stored row for this id stays until the
        // caller deletes or updates it through the db methods below.
        res = nPspHttpCom.unsubscribeOfficialAccount(id);
        return res;
    }

    @Override
    public OfficialAccountDetail collectOfficialAccount(long id) throws ResourceException {
        OfficialAccountDetail res;
        res = nPspHttpCom.collectOfficialAccount(id);
        return res;
    }

    @Override
    public OfficialAccountDetail cancelCollectOfficialAccount(long id) throws ResourceException {
        OfficialAccountDetail res;
        res = nPspHttpCom.cancelCollectOfficialAccount(id);
        return res;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#getOfficialAccountInfos(java.util.List)
     */
    @Override
    public ResultGetPspInfoList getOfficialAccountInfos(List<Long> ids) throws ResourceException {
        return nPspHttpCom.getOfficialAccountInfo(ids);
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#getOfficialAccountMenu(java.lang.Long)
     */
    @Override
    public ResultOfficialAccountMenu getOfficialAccountMenu(Long oaId) throws ResourceException {

        // The menu is fetched remotely, then serialized purely for a debug log line before being
        // returned unchanged.
        ResultOfficialAccountMenu menu = nPspHttpCom.getOfficialAccountMenu(oaId);
        ObjectMapper objMap = new ObjectMapper();
        // A serialization failure is caught and logged, so it never hides the menu from the
        // caller; a null menu serializes without error.
        try {
            String str = objMap.writeValueAsString(menu);
            Logger.i("devlog", "menu:" + str);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(TAG, e.getMessage());
        }
        return menu;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#dbGetOfficialAccountInfo(long)
     */
    @Override
    public OfficialAccountDetail dbGetOfficialAccountInfo(long id) {
        OfficialAccountDetail info = null;
        try {
            // findFirst yields the first row with this _psp_id, or null when there is none, which
            // the caller sees the same way as a database error.
            Selector selector = Selector.from(OfficialAccountDetail.class);
            selector.where("_psp_id", "=", id);
            info = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findFirst(selector);
        } catch (DbException e) {
            Logger.d(TAG, "get group from database by conversation id failed!");
            e.printStackTrace();
        }
        return info;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#dbGetOfficialAccountInfoByUri(java.lang.String)
     */
    @Override
    public OfficialAccountDetail dbGetOfficialAccountInfoByUri(String uri) {
        OfficialAccountDetail info = null;
        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            // Unlike dbGetOfficialAccountByUri, this lookup runs even for a null or empty uri.
            selector.where("_uri", "=", uri);
            info = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findFirst(selector);
        } catch (DbException e) {
            Logger.d(TAG, "get group from database by uri id failed!");
            e.printStackTrace();
        }
        return info;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#dbGetMyOfficialAccount(nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType, int, int)
     */
    @Override
    public List<OfficialAccountDetail> dbGetMyOfficialAccount(OfficialAccountType type, int offset, int limit) {

        // Stays null when the query throws, so callers must tell a null result (error) apart from
        // an empty list (no visible rows).
        List<OfficialAccountDetail> result = null;

        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            // Hidden rows (_is_visible not 1) are never listed, whatever the type.
            selector.where("_is_visible", "=", 1);
            // OfficialAccountAll skips the type filter; any other type adds an AND on _type using
            // the enum's stored value.
            if (type != OfficialAccountType.OfficialAccountAll) {
                selector.and("_type", "=", type.getValue());
            }
            // The offset is always applied, while a limit of -1 means no limit, e.g. offset 0 and
            // limit -1 return every visible row of the type, and offset 20 and limit 10 return
            // visible rows 21 to 30.
            selector.offset(offset);
            if (limit != -1) {
                selector.limit(limit);
            }

            result = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);

        } catch (DbException e) {
            e.printStackTrace();
            Logger.e(this.getClass(), "dbGetMyOfficialAccount exception");
        }

        return result;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#dbModOfficialAccountInfo(nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail)
     */
    @Override
    public boolean dbModOfficialAccountInfo(OfficialAccountDetail info) {
        // A null info is not written and yields false; true means saveOrUpdate returned without a
        // DbException.
        boolean bSuccess = false;

        try {
            if (info != null) {
                // saveOrUpdate is called without a table name here, so the table comes from the
                // utility's mapping of OfficialAccountDetail.
                PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(info);
                bSuccess = true;
            }

        } catch (DbException e) {
            Logger.d(TAG, "save or update group member to database failed!");
            e.printStackTrace();
        }

        return bSuccess;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#dbSaveOrUpdateOfficialAccountInfo(nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail)
     */
    @Override
    public boolean dbSaveOrUpdateOfficialAccountInfo(OfficialAccountDetail info) {
        boolean bSuccess = false;

        try {
            if (info != null) {
                // Same write as dbModOfficialAccountInfo, but with the table named explicitly as
                // official_account_detail.
                PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(info,
                        "official_account_detail");
                bSuccess = true;
            }

        } catch (DbException e) {
            Logger.w(TAG, "save or update group member to database failed!");
            e.printStackTrace();
        }

        return bSuccess;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#dbDeleteOfficialAccountInfo(long)
     */
    @Override
    public boolean dbDeleteOfficialAccountInfo(long id) {
        boolean bSuccess = false;
        // Ids of zero or below are rejected before any database work and return false.
        if (id <= 0) {
            return bSuccess;
        }
        StringBuilder sb = new StringBuilder("");
        // The exception is never thrown; it only captures the current call stack, which is joined
        // one frame per line and logged under devlog3 to show who requested the delete.
        Exception exception = new Exception("dbDeleteOfficialAccountInfo");
        StackTraceElement[] messages = exception.getStackTrace();
        int length = messages.length;
        for (int i = 0; i < length; i++) {
            sb.append(" " + messages[i] + "\n");
        }
        Logger.d("devlog3", "who invoke me\n" + sb.toString());

        try {
            // Deletes every row whose _psp_id matches; success is reported even when no row
            // matched, since only a DbException sets false.
            PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).delete(OfficialAccountDetail.class, WhereBuilder.b("_psp_id", "=", id));
            bSuccess = true;

        } catch (DbException e) {
            Logger.d(TAG, "delete group member within database failed!");
            e.printStackTrace();
        }

        return bSuccess;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#dbDeleteAllOfficialAccount()
     */
    @Override
    public boolean dbDeleteAllOfficialAccount() {
        boolean bSuccess = false;
        try {
            // Clears the whole OfficialAccountDetail table, including rows that are not visible.
            PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(OfficialAccountDetail.class);
            bSuccess = true;

        } catch (DbException e) {
            Logger.w(TAG, "delete group member within database failed!");
            e.printStackTrace();
        }

        return bSuccess;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#isDbOfficialAccountSubscribed(long)
     */
    @Override
    public boolean isDbOfficialAccountSubscribed(long id) {

        boolean bRet = false;
        OfficialAccountDetail info = null;

        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            selector.where("_psp_id", "=", id);
            // Any row with this _psp_id counts as subscribed, regardless of _is_visible.
            info = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findFirst(selector);

        } catch (DbException e) {
            Logger.w(TAG, "get group from database by conversation id failed!");
            e.printStackTrace();
        }

        // A database error leaves info null, so failure reads as not subscribed rather than as an
        // error.
        if (info != null) {
            bRet = true;
        }
        return bRet;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#dbSearchOfficialAccount(java.lang.String, int, int)
     */
    @Override
    public List<OfficialAccountDetail> dbSearchOfficialAccount(String key, int offset, int limit) {
        List<OfficialAccountDetail> result = null;

        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);

            // The visibility filter and the keyword group are ANDed, giving _is_visible = 1 AND
            // (name OR spelling OR spelling index matches).
            selector.where(WhereBuilder.b("_is_visible", "=", 1));

            // The key is wrapped in % on both sides for a substring match; for key "ab" each
            // column is tested with LIKE "%ab%", so a row matches if any one of the three columns
            // contains it.
            WhereBuilder secondWhereBuilder = WhereBuilder.b("_psp_name", "like", "%" + key + "%")
                    .or("_spell", "like", "%" + key + "%")
                    .or("_spell_idx", "like", "%" + key + "%");
            selector.and(secondWhereBuilder);

            selector.offset(offset);

            // Unlike dbGetMyOfficialAccount, the limit is always applied; there is no -1 case
            // here.
            selector.limit(limit);
            // The built query is logged for debugging before it runs.
            Logger.i("devlog", selector.toString());
            result = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);

        } catch (DbException e) {
            Logger.w(TAG, "get group from database by conversation id failed!");
            e.printStackTrace();
        }

        return result;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#dbGetOfficialAccountByUri(java.lang.String)
     */
    @Override
    public OfficialAccountDetail dbGetOfficialAccountByUri(String uri) {
        OfficialAccountDetail detail = null;
        // A null or empty uri returns null without querying, so such a call never reaches the
        // database.
        if (TextUtils.isEmpty(uri)) {
            return detail;
        }
        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            selector.where("_uri", "=", uri);
            detail = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findFirst(selector);
        } catch (DbException e) {
            Logger.w(TAG, "get group from database by conversation id failed!");
            e.printStackTrace();
        }
        return detail;
    }

    /* (non-Javadoc)
     * @see nd.sdp.android.im.contact.psp.core.OfficialAccountOperator#dbGetOfficialAccountByConvID(java.lang.String)
     */
    @Override
    public OfficialAccountDetail dbGetOfficialAccountByConvID(String convID) {
        OfficialAccountDetail detail = null;
        // A null or empty conversation id returns null immediately; otherwise the first row whose
        // _conv_id equals it is returned.
        if (TextUtils.isEmpty(convID)) {
            return detail;
        }
        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            selector.where("_conv_id", "=", convID);
            detail = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findFirst(selector);
        } catch (DbException e) {
            Logger.w(TAG, "get group from database by conversation id failed!");
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public OfficialAccountFollowInfo getOfficialAccountFollowInfo(long targetID) throws ResourceException {
        // Follow information for the target comes straight from the server; nothing is read from
        // or written to the local table.
        return nPspHttpCom.getOfficialAccountFollowInfo(targetID);
    }

    @Override
    public ResultGetRecommendPspList getRecommendPspList(int offset, int limit) throws ResourceException {
        // The recommended list is paged on the server with the given offset and limit, and the
        // result is not cached locally.
        return nPspHttpCom.getRecommendPspList(offset, limit);
    }
}
