package nd.sdp.android.im.contact.psp.core;

/**
 * Request常量定义类.
 *
 */
public class RequestConst {

    // get sub name card list
    public final static String GET_OFFICIAL_ACCOUNT_SUB_LIST = "/api/oas/users/_user_id_/follows";

    // get psp menu
    public final static String GET_OFFICIAL_ACCOUNT_MENU = "/api/oas/_oa_id_/menus";

    // get batch list oa
    public final static String POST_QUERY_OFFICIAL_ACCOUNT = "/api/oas/actions/query";

    // get search oa by name
    public final static String GET_SEARCH_OFFICIAL_ACCOUNT = "/api/oas?keyword=";

    // subscribe psp
    public final static String POST_FOLLOW_OFFICIAL_ACCOUNT = "/api/oas/_oa_id_/follows";

    // unsubscribe psp
    public final static String DELETE_FOLLOW_OFFICIAL_ACCOUNT = "/api/oas/_oa_id_/follows/_user_id_";

    // collect psp
    public final static String POST_COLLECTS_OFFICIAL_ACCOUNT = "/api/oas/_oa_id_/collects";

    // cancel collect psp
    public final static String DELETE_COLLECTS_OFFICIAL_ACCOUNT = "/api/oas/_oa_id_/collects/_user_id_";
    
    // 获取公众号会话
    public final static String GET_SESSION = "/api/oas/_oa_id_/cs_sessions";
    
    /**
     * These paths use placeholders such as _oa_id_, _user_id_, _offset_ and _limit_, which are
     * replaced with real values before the request is sent.
     */
    public final static String GET_SUBOA_FOLLOW_COUNTS = "/api/oas/_oa_id_/follow_counts";

    public final static String GET_RECOMMEND_ACCOUNT_LIST = "/api/oas/recommends";
    
    /**
     * Both paging parameters are already in the query string. For example, offset 0 and limit 20
     * give "/api/oas/rank?$offset=0&$limit=20".
     */
    public final static String GET_RANK_ACCOUNT_LIST = "/api/oas/rank?$offset=_offset_&$limit=_limit_";
}
