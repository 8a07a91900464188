/*
 * Title menu built from runtime values: an icon resource id, a display name, and a uri that a
 * click hands to CommonUtils.handleUrlEventCMPAndHttp. Equality and hashing use those three
 * values, so the contains check in DynTitleMenuFactory can reject repeats.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.common.utils.CommonUtils;

/**
 * 动态添加
 */
public class TitleMenu_DynAdd extends TitleMenu_Base {
    private int mIconId;
    private String mName;
    private String mUri;

    public TitleMenu_DynAdd(int iconId, @NonNull String name, @NonNull String uri) {
        mIconId = iconId;
        mName = name;
        mUri = uri;
    }

    @Override
    public String getLabel(Context context) {
        return mName;
    }

    @Override
    public int getIcon() {
        return mIconId;
    }

    @Override
    public void onClick(Context context) {
        CommonUtils.handleUrlEventCMPAndHttp(context, mUri);
    }

    @Override
    public int getShowAsAction() {
        // Zero is the numeric value of MenuItem.SHOW_AS_ACTION_NEVER.
        return 0;
    }

    @Override
    public String getSortName() {
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TitleMenu_DynAdd)) {
            return false;
        }
        TitleMenu_DynAdd titleMenuDynAdd = (TitleMenu_DynAdd)o;
        // A menu with a null uri or name equals nothing, not even itself.
        if ((mUri == null) || (mName == null) || (!mUri.equals(titleMenuDynAdd.mUri)) || (!mName.equals(titleMenuDynAdd.mName))) {
            return false;
        }

        return mIconId == titleMenuDynAdd.mIconId;
    }

    @Override
    public int hashCode() {
        // Combines the three values as 31*(31*h(uri)+h(name))+icon, with ints wrapping on
        // overflow. For example, icon 5 with both strings hashing to 0 gives 5.
        return 31 * (31 * (mUri == null ? 0 : mUri.hashCode()) + (mName == null ? 0 : mName.hashCode())) + mIconId;
    }
}
