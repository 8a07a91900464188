/*
 * Shows a dialog listing each menu entry's label and runs the chosen entry's onClick; a null or
 * empty list shows nothing.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

public class RecentConversationLongClickMenu {
    public static void show(Context context, final List<IRecentConversationLongClickMenu> itemList) {
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        // Labels keep the list order so that the position the dialog reports maps straight back to
        // itemList.get(i).
        String[] items = new String[itemList.size()];
        int i = 0;
        for (IRecentConversationLongClickMenu clickMenu : itemList) {
            items[i++] = clickMenu.getLabel(context);
        }

        // The dialog is built on a themed context wrapping the caller's; the cancel button closes
        // it without calling any entry.
        new MaterialDialog.Builder(StyleUtils.getThemeContext(context, R.style.im_chat_IMModuleTheme))
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        itemList.get(i).onClick(view);
                    }
                })
                .negativeText(android.R.string.cancel)
                .show();
    }
}
