/*
 * Builds the ordered list of title menus for a contact display type. The private constructor
 * registers each built-in menu that the IMComConfig switches allow, keyed by its getSortName. It
 * then reads a comma-separated order for the recent list and another for the normal contact view.
 * buildMenu walks the order for a type and looks up each key, so a menu appears only if it was
 * both registered and named in that order.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_AddBug;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_AddFrnd;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_AddPsp;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_FileAssistant;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_GroupChat;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_QrCode;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_ReadAll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TitleMenuFactory {
    private static volatile TitleMenuFactory instance;
    private Map<String, ITitleMenu> mTitleMenus;
    private Map<ContactDisplayType, List<String>> mSorts;

    public static TitleMenuFactory getInstance() {
        if (instance == null) {
            synchronized (TitleMenuFactory.class) {
                if (instance == null) {
                    instance = new TitleMenuFactory();
                }
            }
        }
        return instance;
    }

    private TitleMenuFactory() {
        mTitleMenus = new HashMap<>();
        mSorts = new HashMap<>();
        // Each menu is added only when its config switch allows it; group chat and public-account
        // search are always registered.
        if (IMComConfig.getRecentContactRightBtnVisible()) {
            addTitleMenu(new TitleMenu_ReadAll());
        }
        if (!IMComConfig.isCloseFriend()) {
            addTitleMenu(new TitleMenu_AddFrnd());
        }

        addTitleMenu(new TitleMenu_GroupChat());
        addTitleMenu(new TitleMenu_AddPsp());
        if (IMComConfig.isFileAideVisible()) {
            addTitleMenu(new TitleMenu_FileAssistant());
        }
        if (IMComConfig.isQrCodeAvailable()) {
            addTitleMenu(new TitleMenu_QrCode());
        }

        // The feedback menu needs both a uid and a display name, since its label and chat target
        // come from them.
        boolean needBugFeedback = !TextUtils.isEmpty(IMComConfig.getBugFeedBackUid()) && !TextUtils.isEmpty(IMComConfig.getBugFeedBackName());
        if (needBugFeedback) {
            addTitleMenu(new TitleMenu_AddBug());
        }

        registerSort(ContactDisplayType.RECENTLIST, IMComConfig.getRectTitleSort());
        registerSort(ContactDisplayType.NORMAL, IMComConfig.getContactTitleSort());

    }

    /**
     * The first registration for a type wins. A null or empty order is not stored, so buildMenu
     * returns an empty list for that type.
     */
    private void registerSort(ContactDisplayType type, List<String> sort) {
        if (mSorts.containsKey(type)) {
            return;
        }
        if (sort != null && !sort.isEmpty()) {
            mSorts.put(type, sort);
        }
    }

    private void registerSort(ContactDisplayType type, String sort) {
        if (!TextUtils.isEmpty(sort)) {
            // Splits on commas without trimming, so the order "readall, group" yields the key "
            // group", which matches no menu and is skipped.
            String[] orders = sort.split(",");
            registerSort(type, Arrays.asList(orders));
        }
    }

    private void addTitleMenu(ITitleMenu titleMenu) {
        // Menus are keyed by sort name, and the first one with a given name stays; null menus are
        // ignored.
        if (titleMenu != null && !mTitleMenus.containsKey(titleMenu.getSortName())) {
            mTitleMenus.put(titleMenu.getSortName(), titleMenu);
        }
    }

    public List<ITitleMenu> buildMenu(ContactDisplayType type) {
        List<ITitleMenu> titleMenus = new ArrayList<>();
        final List<String> sort = mSorts.get(type);
        if (sort != null) {
            // Example: the order "group,qrcode,friend" with no QR menu registered gives [group
            // chat, add friend]; a repeated key adds the same menu again.
            for (String key : sort) {
                final ITitleMenu titleMenu = mTitleMenus.get(key);
                if (titleMenu != null) {
                    titleMenus.add(titleMenu);
                }
            }
        }
        return titleMenus;
    }
}
