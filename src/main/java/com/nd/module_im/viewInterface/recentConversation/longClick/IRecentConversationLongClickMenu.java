/*
 * Contract for one long-press menu entry: its display label and its action.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.view.View;

public interface IRecentConversationLongClickMenu {

    public String getLabel(Context context);

    public void onClick(View view);
}
