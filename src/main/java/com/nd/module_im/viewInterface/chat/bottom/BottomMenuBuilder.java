/*
 * Collects bottom-panel menu functions in call order. Each enable method appends one function, or
 * none when its feature is switched off in IMComConfig, and returns the builder for chaining.
 * enableDynamic appends every registered dynamic menu of one type. build hands back the
 * accumulated list.
 */
package com.nd.module_im.viewInterface.chat.bottom;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Assignment;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Burn;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Camera;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Collection;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_File;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_NetDisk;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Photo;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Scrawl;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Shake;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_SmallVideo;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Writing;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.functions.Action0;
import rx.functions.Action1;

public class BottomMenuBuilder {
    /**
     * Order of addition is kept. Calling an enable method twice adds a second entry, since nothing
     * checks for duplicates.
     */
    private ArrayList<IBottomFunction> mBottomFunctions = new ArrayList<>();

    public BottomMenuBuilder enableSmallVideo() {
        mBottomFunctions.add(new BottomFunction_SmallVideo());
        return this;
    }

    public BottomMenuBuilder enableCamera(@NonNull Action1<Uri> cameraAction) {
        mBottomFunctions.add(new BottomFunction_Camera(cameraAction));
        return this;
    }

    public BottomMenuBuilder enablePhoto() {
        mBottomFunctions.add(new BottomFunction_Photo());
        return this;
    }

    public BottomMenuBuilder enableBurn(@NonNull Action0 burnAction, boolean isBurnNow) {
        // Skipped without burn support, so the burn action is then never attached to any entry.
        if (IMComConfig.isSupportMsgBurn()) {
            mBottomFunctions.add(new BottomFunction_Burn(burnAction, isBurnNow));
        }
        return this;
    }

    public BottomMenuBuilder enableFile() {
        mBottomFunctions.add(new BottomFunction_File());
        return this;
    }

    public BottomMenuBuilder enableWriting() {
        mBottomFunctions.add(new BottomFunction_Writing());
        return this;
    }

    public BottomMenuBuilder enableScrawl() {
        mBottomFunctions.add(new BottomFunction_Scrawl());
        return this;
    }

    public BottomMenuBuilder enableNetDisk(@NonNull IConversation conversation) {
        // Net disk, collection and assignment entries are likewise gated by their own config
        // flags. Small video, camera, photo, file, writing, scrawl and shake are always added.
        if (IMComConfig.isNetDiskAvailable()) {
            mBottomFunctions.add(new BottomFunction_NetDisk(conversation));
        }
        return this;
    }

    public BottomMenuBuilder enableCollection() {
        if (IMComConfig.isCollectionAvailable()) {
            mBottomFunctions.add(new BottomFunction_Collection());
        }
        return this;
    }

    public BottomMenuBuilder enableAssignMent(@NonNull IConversation conversation) {
        if (IMComConfig.isERPAvaiable()) {
            mBottomFunctions.add(new BottomFunction_Assignment(conversation));
        }
        return this;
    }

    public BottomMenuBuilder enableShake(@NonNull Action0 shakeAction) {
        mBottomFunctions.add(new BottomFunction_Shake(shakeAction));
        return this;
    }

    /**
     * 添加指定类型的动态菜单
     */
    public BottomMenuBuilder enableDynamic(int type, IConversation conversation,
                                           BottomFunction_DynChatInput.TypeClickListener typeClickListener) {
        // Adds nothing when no dynamic menu of this type is registered; entries follow
        // registration order.
        List<IBottomFunction> dynamicMenus = DynamicBottomMenuManager.INSTANCE.filterAndCreateMenus(type, conversation, typeClickListener);
        mBottomFunctions.addAll(dynamicMenus);
        return this;
    }

    public List<IBottomFunction> build() {
        // Returns the internal list itself, not a copy, so enable calls made after build change
        // the list already returned.
        return mBottomFunctions;
    }
}
