/*
 * Search helpers: escaping LIKE wildcards in a key, a menu listener that hides other action-bar
 * items while a SearchView is expanded and restores them on collapse, and ranking how well a key
 * matches a user. The listener remembers items that were already hidden at expand time, so
 * collapse leaves them hidden. It then forwards each event to listeners added through
 * addActionExpandListener. matchUser gathers a user's name forms and feeds them through
 * MatchPattern.
 */
package com.nd.module_im.search_v2.utils;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchUtils {
    public interface OnActionExpandListener extends MenuItemCompat.OnActionExpandListener {

    }

    public interface OnActionExpandListenerCompat extends MenuItemCompat.OnActionExpandListener {
        void addActionExpandListener(OnActionExpandListener listener);
    }

    /**
     * Prefixes each % and _ with a backslash so they match literally; for example, 50%_a becomes
     * 50\%\_a. A null key throws NullPointerException.
     */
    public static String escapeSql(String key) {
        return key.replaceAll("\\%", "\\\\%").replaceAll("\\_", "\\\\_");
    }

    /**
     * 得到需要隐藏所有MenuItem的Listener
     * 使用方式: searchViewMenuItem.setOnActionExpandListener(getDismissAllMenuItemListener(menu));
     */
    public static OnActionExpandListenerCompat getDismissAllMenuItemListener(Menu menu) {
        return new SearchUtils.OnActionExpandListenerCompat() {
            private List<MenuItemCompat.OnActionExpandListener> mListeners = new ArrayList<MenuItemCompat.OnActionExpandListener>();
            // Items found invisible on expand. The list is never cleared, so an item once recorded
            // stays hidden on every later collapse.
            private List<MenuItem> allwaysGoneMenuItem = new ArrayList<MenuItem>();

            public void addActionExpandListener(OnActionExpandListener listener) {
                mListeners.add(listener);
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                final int size = menu.size();
                for (int i = 0; i < size; i++) {
                    final MenuItem menuItem = menu.getItem(i);

                    // 隐藏所有的MenuItem，包括菜单上隐藏，但是点击后显示的项目.
                    if (!(menuItem.getActionView() instanceof SearchView)) {
                        // Only visible items are hidden here; items that are already invisible are
                        // recorded instead, so collapse does not reveal them.
                        if (!menuItem.isVisible()) {
                            // 如果是看不见的，那么点击后还是看不见的.
                            if (!allwaysGoneMenuItem.contains(menuItem)) {
                                allwaysGoneMenuItem.add(menuItem);
                            }
                        } else {
                            menuItem.setVisible(false);
                        }
                    }
                }

                // 包括后续用户写的监听器，那么他们可以做一些事情.
                for (MenuItemCompat.OnActionExpandListener l : mListeners) {
                    if (l != null) {
                        l.onMenuItemActionExpand(item);
                    }
                }

                // Returning true lets the item expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                final int size = menu.size();

                for (int i = 0; i < size; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    // 必须是不是总可见的，同时不是SearchView，同时不是要退出搜索后消失的.
                    if (!(menuItem.getActionView() instanceof SearchView)
                            && !allwaysGoneMenuItem.contains(menuItem)) {
                        menuItem.setVisible(true);
                    }
                }

                // 包括后续用户写的监听器，那么他们可以做一些事情.
                for (MenuItemCompat.OnActionExpandListener l : mListeners) {
                    if (l != null) {
                        l.onMenuItemActionCollapse(item);
                    }
                }

                // Returning true lets the item collapse.
                return true;
            }
        };
    }

    /**
     * Returns the best (lowest-weight) match of key against the user's display name, pinyin forms
     * and, if the org tree is visible, org real names and user code. A null user gives NO_MATCH.
     */
    public static MatchTypes matchUser(String key, User user) {
        if (user == null) {
            return MatchTypes.NO_MATCH;
        }

        // The display name and both pinyin forms are always compared, whatever the org settings.
        final String nickName = UserHelper.getUserDisplayName(user);

        // 全拼.
        final String userPYFull = UserHelper.getNickNameFull(user);
        // 简拼.
        final String userPYShort = UserHelper.getNickNameShort(user);
        // 真实名称.
        String realNameFull = null;
        String realName = null;
        String realNameShort = null;
        String userOrgCode = "";
        // When the org tree is hidden, the real-name fields stay null and so contribute NO_MATCH.
        if (IMComConfig.getOrgTreeVisable()) {
            final Map<String, Object> orgExInfo = user.getOrgExInfo();
            if (orgExInfo != null) {
                realName = (String) orgExInfo.get("real_name");
                realNameFull = MapHelper.getStringValueByKey(orgExInfo, "real_name_full", "");
                realNameShort = MapHelper.getStringValueByKey(orgExInfo, "real_name_short", "");
                //真实用户名检索关键字
                userOrgCode = MapHelper.getStringValueByKey(orgExInfo, "org_user_code", "");
            }
        }
        // The order of the compare calls does not change the result, because MatchPattern keeps
        // only the lowest-weight match. For example, a key equal to the short pinyin but only a
        // prefix of the nickname yields COMPLETELY.
        return new MatchPattern(key)
                .compare(userOrgCode)
                .compare(nickName)
                .compare(userPYShort)
                .compare(userPYFull).compare(realNameShort)
                .compare(realNameFull).compare(realName)
                .match();
    }
}
