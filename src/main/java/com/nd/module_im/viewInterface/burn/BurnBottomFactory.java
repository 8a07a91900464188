/*
 * Builds the chat bottom-panel menu for burn-after-reading mode: small video, camera, photo and,
 * when burn messages are supported, a burn toggle.
 */
package com.nd.module_im.viewInterface.burn;

import android.support.annotation.NonNull;

import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 阅后即焚
 */
public class BurnBottomFactory implements IChatBottomFactory {

    private ChatBottomView mBottomView;
    private IBurnModeManager mBurnModeManager;

    public BurnBottomFactory(ChatBottomView bottomView, IBurnModeManager burnModeManager) {
        mBottomView = bottomView;
        mBurnModeManager = burnModeManager;
    }

    @Override
    @NonNull
    public List<IBottomFunction> getMenus(IConversation conversation) {
        // isBurn() and switchBurn() are read once per getMenus call, so the toggle starts in
        // whatever mode is current at build time. The order of builder calls sets the order of the
        // entries.
        return new BottomMenuBuilder()
                .enableSmallVideo()
                .enableCamera(mBottomView.getCameraAction())
                .enablePhoto()
                .enableBurn(mBurnModeManager.switchBurn(), mBurnModeManager.isBurn())
                .build();
    }
}
