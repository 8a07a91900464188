/*
 * Maps page names to the IM module's page handlers and sends each navigation request to the
 * handler whose name matches. A single shared instance is created lazily, and it registers every
 * handler in its constructor, so the map is full before any caller can get the instance. Each
 * entry point lowercases the requested page name and looks it up in the same map. Matching
 * therefore ignores case: a request for "Contact_Choose" reaches the handler named
 * "contact_choose". An unknown name is ignored by goPage, gives null from getPage, and shows a
 * toast from goPageForResult.
 */
package com.nd.module_im.appFactoryComponent.comppage;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContact2;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContacts;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_CloudContact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_CnfFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Contact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_DismissGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FontSizeSetting;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupShare;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_PadChatList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_QrShow;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelChatFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelLocalFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelOrg;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Setting;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * appfactory组件页面工厂类，负责页面的添加，查找，跳转等操作
 */
public final class CompPageFactory {

    /** ICompPage集合*/
    private Map<String, ICompPage> mCompPages;
    /**
     * Volatile so that a thread reading a non-null value in the unlocked first check also sees the
     * fully built factory and its filled map.
     */
    private static volatile CompPageFactory sInstance = null;

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a factory.
     */
    public static CompPageFactory getInstance() {
        if (sInstance == null) {
            synchronized (CompPageFactory.class) {
                if (sInstance == null) {
                    sInstance = new CompPageFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private CompPageFactory() {
        mCompPages = new HashMap<String, ICompPage>();
        // Registration runs inside the constructor, so the map is complete before sInstance is
        // assigned.
        initCompPage();
    }

    /**
     * Registers twenty handlers. Each is stored under its lowercased page name, and a null handler
     * would be skipped by addCompPage.
     */
    private void initCompPage() {
        addCompPage(new CompPage_Chat());
        addCompPage(new CompPage_ChatList());
        addCompPage(new CompPage_CloudContact());
        addCompPage(new CompPage_Contact());
        addCompPage(new CompPage_GroupDetail());
        addCompPage(new CompPage_GroupShare());
        addCompPage(new CompPage_Setting());
        addCompPage(new CompPage_CnfFile());
        addCompPage(new CompPage_FriendGroup());
        addCompPage(new CompPage_FriendList());
        addCompPage(new CompPage_PadChatList());
        addCompPage(new CompPage_ChoseContact());
        addCompPage(new CompPage_FontSizeSetting());
        addCompPage(new CompPage_DismissGroup());
        addCompPage(new CompPage_SelChatFile());
        addCompPage(new CompPage_SelLocalFile());
        addCompPage(new CompPage_ChoseContacts());
        addCompPage(new CompPage_SelOrg());
        addCompPage(new CompPage_ChoseContact2());
        addCompPage(new CompPage_QrShow());
    }

    /**
     * Stores the handler under the lowercased form of getPageName so that lookups, which also
     * lowercase, match regardless of case.
     */
    private void addCompPage(ICompPage compPage) {
        if (compPage != null && !mCompPages.containsKey(compPage.getPageName())) {
            mCompPages.put(compPage.getPageName().toLowerCase(), compPage);
        }
    }

    /**
     * pageUri and its page name must be non-null, because toLowerCase is called on the name. An
     * unmatched name does nothing and gives no feedback.
     */
    public void goPage(Context context, PageUri pageUri) {
        ICompPage compPage = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (compPage != null) {
            compPage.goPage(context, pageUri);
        }
    }

    /**
     * Returns the handler's PageWrapper, or null when no handler is registered under that name.
     */
    public PageWrapper getPage(Context context, PageUri pageUri) {
        ICompPage compPage = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (compPage != null) {
            return compPage.getPage(context, pageUri);
        }
        return null;
    }

    /**
     * Unlike goPage, an unmatched name is reported to the user with a toast showing the original,
     * non-lowercased name. listener must be non-null because the toast takes its activity context.
     */
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        ICompPage compPage = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (compPage != null) {
            compPage.goPageForResult(pageUri, listener);
        } else {
            ToastUtils.display(listener.getActivityContext(), "unrecognized page name:" + pageUri.getPageName());

        }
    }

}
