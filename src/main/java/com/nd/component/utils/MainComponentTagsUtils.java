/*
 * Keeps the user's tab layout in local storage. Tab objects are stored as JSON arrays under
 * show_items and more_items, and the page ids of new tabs are stored as a JSON array under
 * new_items. getShowItems falls back to the page config when nothing is saved. getNewTabCount
 * appends config tabs whose page is in neither saved list to more_items and new_items, writes both
 * back only if something changed, and then counts through getNewCountFromMore. Tabs are matched by
 * their page field.
 */
package com.nd.component.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.LogHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 自定义页签(页签管理)数据：底部显示的页签 show_items 和"更多"中的页签 more_items，
 * 用户调整后保存在本地存储；页面配置中新增、用户还没安排过的页签放入"更多"并计为新页签。
 */
public final class MainComponentTagsUtils {

    private static final String TAG = "MainComponentTagsUtils";
    static final String KEY_SHOW_ITEMS = "show_items";
    static final String KEY_MORE_ITEMS = "more_items";
    static final String KEY_NEW_ITEMS = "new_items";
    private static final String GROUP_ITEMS = "items";
    private static final String KEY_PAGE = "page";

    private MainComponentTagsUtils() {
    }

    /**
     * 底部显示的页签：用户保存过的优先，否则是页面配置的页签
     */
    public static List<HashMap<String, Object>> getShowItems(Context context) {
        JSONArray saved = readArray(context, KEY_SHOW_ITEMS);
        // An empty saved array counts as nothing saved and falls back to the config.
        if (saved != null && saved.length() > 0) {
            return toList(saved);
        }
        return toList(getConfigItems(context, null));
    }

    /**
     * "更多"中的页签
     */
    public static List<HashMap<String, Object>> getMoreItems(Context context) {
        return toList(readArray(context, KEY_MORE_ITEMS));
    }

    /**
     * 页面配置中有、但用户保存的页签里没有的页签放入"更多"，记为新页签；
     * 用户没有保存过页签时(使用配置)不做处理。
     *
     * @return 新页签的个数
     */
    public static int getNewTabCount(Context context, String pageId) {
        JSONArray show = readArray(context, KEY_SHOW_ITEMS);
        // Without a saved show list the config is shown as it is, so nothing is marked as new.
        if (show == null || show.length() == 0) {
            return 0;
        }
        JSONArray more = readArray(context, KEY_MORE_ITEMS);
        if (more == null) {
            more = new JSONArray();
        }
        // Example: show holds pages a and b, more holds c, and the config lists a, b, c and d.
        // Only d is appended to more and new_items, and the result counts d plus any earlier new
        // page still in more.
        Set<String> known = pages(show);
        known.addAll(pages(more));
        JSONArray config = getConfigItems(context, pageId);
        JSONArray newItems = readArray(context, KEY_NEW_ITEMS);
        if (newItems == null) {
            newItems = new JSONArray();
        }
        boolean changed = false;
        if (config != null) {
            for (int i = 0; i < config.length(); i++) {
                JSONObject item = config.optJSONObject(i);
                // A config entry that is not an object, or that has no page, is skipped because it
                // cannot be matched.
                String page = item == null ? null : item.optString(KEY_PAGE);
                if (!TextUtils.isEmpty(page) && !known.contains(page)) {
                    more.put(item);
                    newItems.put(page);
                    // Adding the page to known keeps a page that the config lists twice from being
                    // appended twice.
                    known.add(page);
                    changed = true;
                }
            }
        }
        if (changed) {
            MainComponentUtils.wirteStringToStorage(context, more.toString(), KEY_MORE_ITEMS);
            MainComponentUtils.wirteStringToStorage(context, newItems.toString(), KEY_NEW_ITEMS);
        }
        return getNewCountFromMore(context);
    }

    /**
     * "更多"中还没被用户看过的新页签个数
     */
    public static int getNewCountFromMore(Context context) {
        JSONArray newItems = readArray(context, KEY_NEW_ITEMS);
        if (newItems == null || newItems.length() == 0) {
            return 0;
        }
        JSONArray more = readArray(context, KEY_MORE_ITEMS);
        Set<String> inMore = more == null ? new HashSet<String>() : pages(more);
        int count = 0;
        for (int i = 0; i < newItems.length(); i++) {
            // A new page that the user has since moved to the show list no longer counts, because
            // only pages still in more_items are counted.
            if (inMore.contains(newItems.optString(i))) {
                count++;
            }
        }
        return count;
    }

    private static JSONArray getConfigItems(Context context, String pageId) {
        return MainComponentUtils.getAllItemConfig(context,
            MainComponentUtils.getOptimizePageId(pageId), GROUP_ITEMS);
    }

    private static JSONArray readArray(Context context, String key) {
        String data = MainComponentUtils.getStringFromStorage(context, key);
        if (TextUtils.isEmpty(data)) {
            // Missing storage, empty storage and malformed JSON all read as null, so callers treat
            // them the same as nothing saved.
            return null;
        }
        try {
            return new JSONArray(data);
        } catch (JSONException e) {
            LogHandler.w(TAG, "读取页签数据 " + key + " 出错 " + e.getMessage());
            return null;
        }
    }

    private static Set<String> pages(JSONArray array) {
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Objects without a page are left out of the set, so they never stop a config tab from
            // being added.
            if (item != null && !TextUtils.isEmpty(item.optString(KEY_PAGE))) {
                set.add(item.optString(KEY_PAGE));
            }
        }
        return set;
    }

    private static List<HashMap<String, Object>> toList(JSONArray array) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are dropped. Values are copied as they are, so nested
            // values stay JSONObject or JSONArray.
            if (item == null) {
                continue;
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, item.opt(key));
            }
            list.add(map);
        }
        return list;
    }
}
