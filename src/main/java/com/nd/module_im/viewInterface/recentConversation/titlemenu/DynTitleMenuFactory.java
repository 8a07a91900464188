/*
 * Keeps one shared, in-memory list of title menus added at runtime, plus a flag saying whether a
 * new menu is wanted. close() empties the list and clears the flag.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import java.util.ArrayList;
import java.util.List;

public class DynTitleMenuFactory {
    private static volatile DynTitleMenuFactory instance;
    private List<ITitleMenu> mTitleMenus;
    private boolean mNeedNewMenu;

    /**
     * The volatile field makes a thread that sees a non-null instance also see its constructed
     * list.
     */
    public static DynTitleMenuFactory getInstance() {
        if (instance == null) {
            synchronized (DynTitleMenuFactory.class) {
                if (instance == null) {
                    instance = new DynTitleMenuFactory();
                }
            }
        }
        return instance;
    }

    private DynTitleMenuFactory() {
        mTitleMenus = new ArrayList<>();
        mNeedNewMenu = false;
    }

    /**
     * Duplicates are found through the menu's equals, so a second equal menu is not added and the
     * call returns false.
     */
    public boolean addTitleMenu(ITitleMenu titleMenu) {
        if (mTitleMenus.contains(titleMenu)) {
            return false;
        } else {
            mTitleMenus.add(titleMenu);
            return true;
        }
    }

    /**
     * Returns the backing list itself, so edits by callers change the factory's contents.
     */
    public List<ITitleMenu> getDynTitleMenus() {
        return mTitleMenus;
    }

    public void setNeedNewMenu(boolean needNewMenu) {
        mNeedNewMenu = needNewMenu;
    }

    public boolean needNewMenu() {
        return mNeedNewMenu;
    }

    public void close() {
        mNeedNewMenu = false;
        mTitleMenus.clear();
    }
}
