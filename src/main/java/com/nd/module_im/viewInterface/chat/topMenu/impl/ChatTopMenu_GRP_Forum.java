/*
 * Group-chat top menu entry, keyed "forum", that opens the group's forum section by firing an
 * app-factory event. A click first asks the contact cache for the group's display name. onNext, or
 * onError through onNext(null), then calls gotoGrpSet with that name, or with the raw chatter URI
 * when the name is empty. gotoGrpSet finds the group, builds the event parameters and fires the
 * event.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;

public class ChatTopMenu_GRP_Forum implements IChatTopMenu {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_forum);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_forum;
    }

    @Override
    public String getSortName() {
        return "forum";
    }

    private void gotoGrpSet(final Context context, final IConversation conversation, String groupName) {
        // The group is looked up by conversation id, not by the chatter URI; a null result shows a
        // toast and fires no event.
        Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversation.getConversationId());
        if (group == null) {
            ToastUtils.display(context, "group is null");
        } else {
            //注册插件事件
            MapScriptable param = new MapScriptable();
            String groupId = group.getGid() + "";
            // Only the owner role gets uid and mng_uids, both set to the current user; for any
            // other role these keys stay absent from the parameters.
            if (group.getRole() == GroupMemberRole.GroupMemberRoleOwner) {
                long oweId = IMGlobalVariable.getCurrentUid();
                // 注入组长uid
                param.put("uid", oweId);
                // 注入管理员uid列表
                param.put("mng_uids", new long[]{oweId});
            }

            // The scope is passed as strings: a fixed scopetype and the group id turned to text,
            // so gid 123 becomes "123".
            param.put("scopetype", "2");
            param.put("scopeid", groupId);
            // 版块名称
            param.put("name", groupName);
            //隐藏关注按钮
            param.put("subscribeButtonHide",true);

            // The event is fired only after all parameters are put; the logged text is the same
            // parameter map.
            AppFactory.instance().triggerEvent(context, "event_forum_special_sectionhome", param);
            Logger.d("ChatTopMenu_GRP_Forum", "on clike " + param.toString());
        }
    }

    @Override
    public void onClick(final Context context, final IConversation conversation) {
        final String id = conversation.getChatterURI();
        ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.GROUP, id)
                .subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are sent to onNext(null), so the forum still opens and is named by the
                // raw chatter URI.
                onNext(null);
            }

            @Override
            public void onNext(CharSequence user) {
                // A null or empty display name keeps the chatter URI as the section name.
                String name = id;
                if (!TextUtils.isEmpty(user)) {
                    name = user.toString();
                }
                gotoGrpSet(context, conversation, name);
            }
        });
    }

    @Override
    public MessageEntity getConvType() {
        return MessageEntity.GROUP;
    }

}
