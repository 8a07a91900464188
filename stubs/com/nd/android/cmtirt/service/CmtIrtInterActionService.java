/*
 * Stand-in for the interaction SDK's interaction service (com.nd.android.cmtirt.service, not in
 * the tree): praise, favour and level (OWL1, with a comment) on an object, their cancelling, the
 * lists of an object's praises, the user's favours and the praises of the user's objects, and
 * whether the user has commented given objects.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfoList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmtIrtInterActionService {
    private final CmtIrtDao mDao = new CmtIrtDao();

    /** A level (with its comment) on an object. */
    public CmtIrtInterAction likeObject(CmtIrtPostInterAction action) throws DaoException {
        return act(CmtIrtInterAction.IRT_TYPE_OWL1, action, null);
    }

    public CmtIrtInterAction praiseObject(CmtIrtPostInterAction action) throws DaoException {
        return act(CmtIrtInterAction.IRT_TYPE_PRAISE, action, null);
    }

    public CmtIrtInterAction praiseObject(CmtIrtPostInterAction action, long orgId, long vOrgId) throws DaoException {
        return act(CmtIrtInterAction.IRT_TYPE_PRAISE, action, CmtIrtDao.org(orgId, vOrgId));
    }

    public CmtIrtInterAction favorObject(CmtIrtPostInterAction action, long orgId, long vOrgId) throws DaoException {
        return act(CmtIrtInterAction.IRT_TYPE_FAVOR, action, CmtIrtDao.org(orgId, vOrgId));
    }

    public CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId) throws DaoException {
        return cancel(CmtIrtInterAction.IRT_TYPE_PRAISE, bizType, objectType, objectId, null);
    }

    public CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId, long orgId,
                                                long vOrgId) throws DaoException {
        return cancel(CmtIrtInterAction.IRT_TYPE_PRAISE, bizType, objectType, objectId, CmtIrtDao.org(orgId, vOrgId));
    }

    public CmtIrtInterAction cancelFavorObject(String bizType, String objectType, String objectId, long orgId,
                                               long vOrgId) throws DaoException {
        return cancel(CmtIrtInterAction.IRT_TYPE_FAVOR, bizType, objectType, objectId, CmtIrtDao.org(orgId, vOrgId));
    }

    /** The praises of an object, newest first, below maxInteractionId (0: from the newest). */
    public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId,
                                                     long maxInteractionId, int count, boolean withCount,
                                                     long orgId, long vOrgId) throws DaoException {
        return mDao.get(mDao.url("interactions", "biz_type", bizType, "object_type", objectType, "object_id",
                objectId, "irt_type", CmtIrtInterAction.IRT_TYPE_PRAISE, "max_id", maxInteractionId, "limit", count,
                "count", withCount), CmtIrtDao.org(orgId, vOrgId), CmtIrtInterActionList.class);
    }

    /** The user's favours. */
    public CmtIrtInterActionList getUserFavorObjectList(String bizType, List<String> objectTypes,
                                                        long maxInteractionId, int count, boolean withCount,
                                                        long orgId, long vOrgId) throws DaoException {
        return mDao.get(mDao.url("interactions/my", "biz_type", bizType, "object_types", objectTypes, "irt_type",
                CmtIrtInterAction.IRT_TYPE_FAVOR, "max_id", maxInteractionId, "limit", count, "count", withCount),
                CmtIrtDao.org(orgId, vOrgId), CmtIrtInterActionList.class);
    }

    /** The praises given to the user's objects. */
    public CmtIrtInterActionList getPraiseMeObjectList(String bizType, List<String> objectTypes,
                                                       long maxInteractionId, int count, boolean withCount,
                                                       long orgId, long vOrgId) throws DaoException {
        return mDao.get(mDao.url("interactions/to_me", "biz_type", bizType, "object_types", objectTypes, "irt_type",
                CmtIrtInterAction.IRT_TYPE_PRAISE, "max_id", maxInteractionId, "limit", count, "count", withCount),
                CmtIrtDao.org(orgId, vOrgId), CmtIrtInterActionList.class);
    }

    /** Whether the user has commented (given a level to) each object of its reference. */
    public CmtIrtCommentedInfoList getCommentedInfoList(String bizType, List<CmtIrtCommentedInfo> objects)
            throws DaoException {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("object_infos", objects);
        return mDao.post(mDao.url("interactions/commented", "biz_type", bizType), body, null,
                CmtIrtCommentedInfoList.class);
    }

    private CmtIrtInterAction act(String irtType, CmtIrtPostInterAction action, Map<String, Object> param)
            throws DaoException {
        return mDao.post(mDao.url("interactions", "irt_type", irtType), action, param, CmtIrtInterAction.class);
    }

    private CmtIrtInterAction cancel(String irtType, String bizType, String objectType, String objectId,
                                     Map<String, Object> param) throws DaoException {
        return mDao.delete(mDao.url("interactions", "irt_type", irtType, "biz_type", bizType, "object_type",
                objectType, "object_id", objectId), param, CmtIrtInterAction.class);
    }
}
