/*
 * Factory contract that builds a message view from the sender direction, head visibility and user
 * id.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

import android.content.Context;
import android.view.View;

public interface IMessageViewCreator {
    View createView(Context context, boolean inFromMe, boolean showHead, String userId);
}
