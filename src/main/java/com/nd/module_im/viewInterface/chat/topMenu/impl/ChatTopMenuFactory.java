/*
 * Collects top menu entries keyed by their sort name and returns them in the order set by a
 * comma-separated sort string. Entries whose key never appears in that string are left out, and
 * sort keys with no registered entry are skipped.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenuFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示Chat Top Menu的工厂类
 */
public class ChatTopMenuFactory implements IChatTopMenuFactory {

    /**
     * Keyed by getSortName(); the first entry added for a key is kept and later ones with the same
     * key are ignored.
     */
    protected Map<String, IChatTopMenu> mChatTopMenuMap = new HashMap<String, IChatTopMenu>();
    protected List<String> mSort = new ArrayList<String>();

    @Override
    public List<IChatTopMenu> buildChatTopMenu() {
        List<IChatTopMenu> chatTopMenus = new ArrayList<IChatTopMenu>();
        // Order comes only from mSort, so a key listed twice yields its entry twice, and an empty
        // mSort gives an empty list.
        for(String sort : mSort) {
            IChatTopMenu chatTopMenu = mChatTopMenuMap.get(sort);
            if(chatTopMenu != null) {
                chatTopMenus.add(chatTopMenu);
            }
        }
        return chatTopMenus;
    }

    @Override
    public void addChatTopMenu(IChatTopMenu chatTopMenu) {
        if (chatTopMenu != null && !mChatTopMenuMap.containsKey(chatTopMenu.getSortName())) {
            mChatTopMenuMap.put(chatTopMenu.getSortName(), chatTopMenu);
        }
    }

    @Override
    public void setSort(String sort) {
        // Each call appends to mSort. split keeps spaces, so "file, history" gives the keys "file"
        // and " history", and the second matches no entry.
        String [] orders = sort.split(",");
        mSort.addAll(Arrays.asList(orders));
    }
}
