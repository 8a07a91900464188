/*
 * Forwards each timeline query to the timeline service from MicroblogServiceFactory and converts
 * the result through the shared extend helper. That helper turns a null service result into null
 * rather than an empty list. The caller's extOption decides which extra data ObjectExtProxy
 * attaches, and the paging and type arguments are passed through unchanged. All calls block the
 * calling thread and propagate DaoException.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.service.IMicroblogTimeLineService;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 微博时间线的界面封装：各列表取回后扩展成界面用的微博
 */
public class MicroblogTimeLineServiceExt {

    /**
     * The service is fetched from the factory on every call rather than kept in a field.
     */
    private IMicroblogTimeLineService service() {
        return MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService();
    }

    /**
     * A null list gives null; otherwise the list is extended with the given option.
     */
    private static MicroblogInfoExtList extend(MicroblogDetailList list, ObjectExtOption extOption) {
        return list == null ? null : ObjectExtProxy.extendMicroblogInfoList(list, extOption);
    }

    /** 某用户发的微博 */
    public MicroblogInfoExtList getUserMicroblogList(long userId, long page, int num, boolean type,
                                                     ObjectExtOption extOption, long orgId, long vOrgId) throws DaoException {
        return extend(service().getUserMicroblogList(userId, page, num, type, orgId, vOrgId), extOption);
    }

    /** 我与我关注的人的微博 */
    public MicroblogInfoExtList getFollowUserMicroblogList(long page, int num, boolean type,
                                                           ObjectExtOption extOption, long orgId, long vOrgId) throws DaoException {
        return extend(service().getFollowUserMicroblogList(page, num, type, orgId, vOrgId), extOption);
    }

    /** 广场（某范围）的微博，lid以前的 */
    public MicroblogInfoExtList getSquareMicroblogList(String scopeId, long lid, int num, boolean type,
                                                       ObjectExtOption extOption, long orgId, long vOrgId) throws DaoException {
        // The square list is paged by lid, not by page number; per the method's own comment it
        // returns posts from before lid.
        return extend(service().getSquareMicroblogList(scopeId, lid, num, type, orgId, vOrgId), extOption);
    }

    /** 加精微博 */
    public MicroblogInfoExtList getHandpickMicroblogList(int page, int num, boolean type,
                                                         ObjectExtOption extOption, long orgId, long vOrgId) throws DaoException {
        return extend(service().getHandpickMicroblogList(page, num, type, orgId, vOrgId), extOption);
    }

    /** 话题下的微博 */
    public MicroblogInfoExtList getTopicMicroblogList(String tag, long page, int num, boolean type,
                                                      ObjectExtOption extOption, long orgId, long vOrgId) throws DaoException {
        return extend(service().getTopicMicroblogList(tag, page, num, type, orgId, vOrgId), extOption);
    }
}
