/*
 * Reports synchronously how many members of a locally known group are stored in the database,
 * finding the group by gid in the SDK's group list.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 查询本地所存的群（参数 gid）的成员数，同步返回 count，不知道的群为 -1
 */
public class ReceiveEvent_GetGroupMemberCount extends ReceiveEvent_Base {
    /** 消息名：查询群成员数 */
    private static final String EVENT_GET_GROUP_MEMBER_COUNT = "im_event_get_group_member_count";
    /** 处理：查询群成员数 */
    private static final String DISPOSE_GET_GROUP_MEMBER_COUNT = "getGroupMemberCount";
    private static final String KEY_GID = "gid";
    private static final String KEY_COUNT = "count";

    public ReceiveEvent_GetGroupMemberCount() {
        super(EVENT_GET_GROUP_MEMBER_COUNT, DISPOSE_GET_GROUP_MEMBER_COUNT, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        // The count stays -1 when gid is absent, when the group is not stored locally, or when
        // reading the members fails.
        int count = -1;
        Object gid = param == null ? null : param.get(KEY_GID);
        if (gid != null) {
            // gid may arrive as a number or as a string, since its text is parsed; for example,
            // "1001" looks up group 1001.
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(StringUtils.getLong(gid.toString()));
            if (group != null) {
                try {
                    // This is the size of the full member list as read from the database.
                    count = group.getMembersAllFromDb().size();
                } catch (Exception e) {
                    Logger.w("imComponent", "getGroupMemberCount: " + e.getMessage());
                }
            }
        }
        MapScriptable result = new MapScriptable();
        // The reply always contains count, even when the value is -1.
        result.put(KEY_COUNT, count);
        return result;
    }
}
