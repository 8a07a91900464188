/*
 * Builds the non-null list of bottom-menu entries to show for a given non-null conversation.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.support.annotation.NonNull;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public interface IChatBottomFactory {
    @NonNull
    List<IBottomFunction> getMenus(@NonNull IConversation conversation);
}
