/*
 * One eagerly created instance groups registered setting items by their group name. A
 * LinkedHashMap keeps groups in the order in which they first appear, and each group's list keeps
 * its items in registration order. The header and footer provider is a separate field with no
 * locking.
 */
package com.nd.component.Setting;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置页的设置项登记：按分组保存设置项(保持配置顺序)，以及外部提供的头尾部视图
 */
public final class SettingManager {

    /**
     * 设置页头尾部视图的提供者
     */
    public interface ISetHeaderFooter {
        View getHeaderView(Context context);

        View getFooterView(Context context);
    }

    private static final SettingManager INSTANCE = new SettingManager();

    private final Map<String, List<ConfigSettingItem>> mItemMap = new LinkedHashMap<String, List<ConfigSettingItem>>();

    private ISetHeaderFooter mISetHeaderFooter;

    private SettingManager() {
    }

    public static SettingManager instance() {
        return INSTANCE;
    }

    /**
     * A null item is ignored rather than stored.
     */
    public synchronized void registerItem(ConfigSettingItem item) {
        if (item == null) {
            return;
        }
        // Example: items with group null and group "" both end up in the list stored under "".
        String group = item.getGroup() == null ? "" : item.getGroup();
        List<ConfigSettingItem> list = mItemMap.get(group);
        if (list == null) {
            list = new ArrayList<ConfigSettingItem>();
            mItemMap.put(group, list);
        }
        list.add(item);
    }

    /**
     * Returns the live map, not a copy, so later registerItem or clear calls change what the
     * caller holds.
     */
    public synchronized Map<String, List<ConfigSettingItem>> getItemMap() {
        return mItemMap;
    }

    public synchronized void clear() {
        mItemMap.clear();
    }

    public ISetHeaderFooter getISetHeaderFooter() {
        return mISetHeaderFooter;
    }

    public void setISetHeaderFooter(ISetHeaderFooter setHeaderFooter) {
        mISetHeaderFooter = setHeaderFooter;
    }
}
