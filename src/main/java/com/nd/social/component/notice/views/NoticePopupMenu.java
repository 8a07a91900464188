/*
 * Shows a dropdown list anchored to a view: apply loads the entries, showPop displays them, and a
 * tap passes the tapped entry's url and page to the listener given at construction. mMenus holds
 * the full entries and mAdapter only their labels, filled in the same order so a list position
 * maps to the same entry in both.
 */
package com.nd.social.component.notice.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.social.component.notice.events.NoticeMenuEvent.NoticeMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice list's menu: the items the page sends (NoticeMenuEvent), a click hands the item's url
 * and page to the listener.
 */
public class NoticePopupMenu {

    public interface MenuClickListener {
        void doMenuJumpAction(String url, String page);
    }

    private final List<NoticeMenu> mMenus = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private final PopupWindow mPopupWindow;

    public NoticePopupMenu(Context context, final MenuClickListener listener) {
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeMenu menu = mMenus.get(position);
                if (listener != null) {
                    listener.doMenuJumpAction(menu.url, menu.page);
                }
            }
        });
        // The last argument makes the popup focusable, so it takes touches and the back key; with
        // outside-touchable set below, a touch outside closes it.
        mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mPopupWindow.setOutsideTouchable(true);
    }

    @SuppressWarnings("unchecked")
    public void apply(Object obj) {
        // Both lists are cleared together to keep positions aligned, and anything other than a
        // List leaves the menu empty. The cast is unchecked, so an element that is not a
        // NoticeMenu throws ClassCastException in the loop.
        mMenus.clear();
        mAdapter.clear();
        if (obj instanceof List) {
            for (NoticeMenu menu : (List<NoticeMenu>) obj) {
                mMenus.add(menu);
                mAdapter.add(menu.menu);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void showPop(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
