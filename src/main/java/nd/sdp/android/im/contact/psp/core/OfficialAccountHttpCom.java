/*
 * Issues the official-account REST calls from a stateless singleton. Every method builds a
 * ClientResource through resource(), which fills the path placeholders, prefixes
 * OAComFactory.PSP_BASEURL and adds the contact headers. It then runs one GET, POST or DELETE and
 * hands back the typed result, or lets ResourceException reach the caller. The base URL is read on
 * each request, so it must be set before the first call.
 */
package nd.sdp.android.im.contact.psp.core;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.bean.ResultOfficialAccountMenu;
import nd.sdp.android.im.contact.tool.ClientResourceTool;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * 公众号服务的REST请求（地址为 OAComFactory.PSP_BASEURL + RequestConst）
 */
public final class OfficialAccountHttpCom {

    private static final OfficialAccountHttpCom INSTANCE = new OfficialAccountHttpCom();

    private OfficialAccountHttpCom() {

    }

    public static OfficialAccountHttpCom getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces _oa_id_ with oaId and _user_id_ with the current uid, e.g. oaId 42 puts 42 where
     * _oa_id_ stood. Where a path has no _oa_id_, the oaId argument has no effect, which is why
     * calls without an account pass 0.
     */
    private static ClientResource resource(String path, long oaId) {
        String url = OAComFactory.PSP_BASEURL + path
                .replace("_oa_id_", String.valueOf(oaId))
                .replace("_user_id_", String.valueOf(IMSDKGlobalVariable.getCurrentUid()));
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        return cr;
    }

    public ResultGetPspSubInfoList getSubOfficialAccountList() throws ResourceException {
        return resource(RequestConst.GET_OFFICIAL_ACCOUNT_SUB_LIST, 0).get(ResultGetPspSubInfoList.class);
    }

    public ResultGetPspInfoList searchOfficialAccount(String rangeId, int offset, int limit) throws ResourceException {
        // The keyword is not concatenated: the ${keyword} placeholder is appended and rangeId is
        // bound to it by name, while offset and limit go straight into the query.
        ClientResource cr = resource(RequestConst.GET_SEARCH_OFFICIAL_ACCOUNT + "${keyword}&$offset=" + offset
                + "&$limit=" + limit, 0);
        cr.bindArgument("keyword", rangeId);
        return cr.get(ResultGetPspInfoList.class);
    }

    public OfficialAccountDetail subscribeOfficialAccount(long id) throws ResourceException {
        return resource(RequestConst.POST_FOLLOW_OFFICIAL_ACCOUNT, id).post(OfficialAccountDetail.class);
    }

    public OfficialAccountDetail unsubscribeOfficialAccount(long id) throws ResourceException {
        return resource(RequestConst.DELETE_FOLLOW_OFFICIAL_ACCOUNT, id).delete(OfficialAccountDetail.class);
    }

    public OfficialAccountDetail collectOfficialAccount(long id) throws ResourceException {
        return resource(RequestConst.POST_COLLECTS_OFFICIAL_ACCOUNT, id).post(OfficialAccountDetail.class);
    }

    public OfficialAccountDetail cancelCollectOfficialAccount(long id) throws ResourceException {
        return resource(RequestConst.DELETE_COLLECTS_OFFICIAL_ACCOUNT, id).delete(OfficialAccountDetail.class);
    }

    public ResultGetPspInfoList getOfficialAccountInfo(List<Long> ids) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        // The id list is sent as a JSON body under psp_ids rather than in the URL.
        body.put("psp_ids", ids);
        return resource(RequestConst.POST_QUERY_OFFICIAL_ACCOUNT, 0).post(body, ResultGetPspInfoList.class);
    }

    public ResultOfficialAccountMenu getOfficialAccountMenu(Long oaId) throws ResourceException {
        return resource(RequestConst.GET_OFFICIAL_ACCOUNT_MENU, oaId).get(ResultOfficialAccountMenu.class);
    }

    public OfficialAccountFollowInfo getOfficialAccountFollowInfo(long targetID) throws ResourceException {
        return resource(RequestConst.GET_SUBOA_FOLLOW_COUNTS, targetID).get(OfficialAccountFollowInfo.class);
    }

    public ResultGetRecommendPspList getRecommendPspList(int offset, int limit) throws ResourceException {
        // Paging is appended as $offset and $limit query parameters, e.g. offset 20 and limit 10
        // give ?$offset=20&$limit=10.
        return resource(RequestConst.GET_RECOMMEND_ACCOUNT_LIST + "?$offset=" + offset + "&$limit=" + limit, 0)
                .get(ResultGetRecommendPspList.class);
    }

    /** 公众号会话的文件上传session（与群的session同样的字段） */
    public ISession getOfficialAccountSession(long oaId) throws ResourceException {
        // The response is parsed as a GroupSession and returned through its ISession type.
        return resource(RequestConst.GET_SESSION, oaId).post(GroupSession.class);
    }
}
