/*
 * Bottom menu strip for an official-account conversation, laid out horizontally. bindData replaces
 * the stored menus and the child views together, adding one equal-width cell per menu; a null list
 * leaves the strip empty. The menu-area callbacks show or hide the whole strip.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.nd.module_im.im.widget.chat_bottom.IBottomMenuView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 公众号会话输入区的菜单：每个菜单项一格
 */
public class PspMenuView extends IBottomMenuView {
    private final IConversation mConversation;
    private final List<OfficialAccountMenu> mMenus = new ArrayList<>();

    public PspMenuView(Context context, IConversation conversation) {
        super(context);
        mConversation = conversation;
        setOrientation(HORIZONTAL);
    }

    public void bindData(List<OfficialAccountMenu> menus) {
        mMenus.clear();
        removeAllViews();
        if (menus == null) {
            return;
        }
        mMenus.addAll(menus);
        for (int i = 0; i < mMenus.size(); i++) {
            TextView item = new TextView(getContext());
            // Width 0 with weight 1 gives every cell the same share, so three menus take a third
            // of the width each.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public IConversation getConversation() {
        return mConversation;
    }

    @Override
    public void onMenuAreaShow() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onMenuAreaHide() {
        setVisibility(GONE);
    }
}
