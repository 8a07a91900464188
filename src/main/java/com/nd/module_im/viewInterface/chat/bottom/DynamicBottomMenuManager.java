/*
 * Process-wide registry of dynamic bottom-menu entries, each tagged with an integer type.
 * addDynamicMenu registers an entry, clearDynamicMenu removes them all, and filterAndCreateMenus
 * turns the entries of one type into menu functions for a given conversation and click listener.
 * The registry is shared across threads through a synchronized set.
 */
package com.nd.module_im.viewInterface.chat.bottom;

import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 动态工具菜单管理
 */

public enum  DynamicBottomMenuManager {
    INSTANCE;

    /**
     * LinkedHashSet keeps registration order and drops any entry equal in all four fields to one
     * already present.
     */
    private final Set<DynamicData> mDynamicDatas = Collections.synchronizedSet(new LinkedHashSet<DynamicData>());
    public void addDynamicMenu(int type, int icon, String menuName, String uri) {
        DynamicData dynamicData = new DynamicData(type, icon, menuName, uri);
        mDynamicDatas.add(dynamicData);
    }

    public void clearDynamicMenu() {
        mDynamicDatas.clear();
    }

    public List<IBottomFunction> filterAndCreateMenus(int type, IConversation conversation,
                                                      BottomFunction_DynChatInput.TypeClickListener typeClickListener) {

        List<IBottomFunction> dynamicMenus = new ArrayList<>();

        List<DynamicData> snapshot;
        // Iterating a synchronized set needs a lock on the set itself. Copying under the lock lets
        // the menus be built without holding it, so concurrent adds or clears cannot throw
        // ConcurrentModificationException.
        synchronized (mDynamicDatas) {
            snapshot = new ArrayList<>(mDynamicDatas);
        }
        for (DynamicData dynamicData : snapshot) {
            // Types are matched exactly and entries of other types are left out, so an
            // unregistered type yields an empty list.
            if (dynamicData.type == type) {
                BottomFunction_DynChatInput menu =
                        new BottomFunction_DynChatInput(dynamicData.icon, dynamicData.menuName, dynamicData.uri, conversation, typeClickListener);
                dynamicMenus.add(menu);
            }
        }
        return dynamicMenus;
    }

    public static class DynamicData {
        public int type;
        public int icon;
        public String menuName;
        public String uri;

        public DynamicData(int type, int icon, String menuName, String uri) {
            this.type = type;
            this.icon = icon;
            this.menuName = menuName;
            this.uri = uri;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DynamicData that = (DynamicData) o;

            if (type != that.type) return false;
            return icon == that.icon
                    && (menuName != null ? menuName.equals(that.menuName) : that.menuName == null)
                    && (uri != null ? uri.equals(that.uri) : that.uri == null);
        }

        @Override
        public int hashCode() {
            // Combines the same four fields that equals compares, so equal entries hash alike, as
            // the set requires.
            int result = type;
            result = 31 * result + icon;
            result = 31 * result + (menuName != null ? menuName.hashCode() : 0);
            result = 31 * result + (uri != null ? uri.hashCode() : 0);
            return result;
        }
    }
}
