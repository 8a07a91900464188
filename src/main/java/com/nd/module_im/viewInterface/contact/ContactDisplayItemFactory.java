/*
 * Keeps a single registry of contact navigation entries and the order in which each display type
 * lists them. The constructor registers every entry under both its sort key and its sort name,
 * leaving out friend and org when IMComConfig says so. It then stores an ordered list of keys per
 * type. getDisplayItems resolves that list against the item map and silently drops keys with no
 * entry, so one list may mix numeric keys and names. Registration of both items and sort lists is
 * first-wins.
 */
package com.nd.module_im.viewInterface.contact;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_BlackList;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_CloudOffice;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_Friend;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_Group;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_Org;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_Psp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactDisplayItemFactory {
    private Map<String, IContactDisplayItem> mItems;
    private Map<ContactDisplayType, List<String>> mSorts;
    /**
     * Built when the class initialises, so the IMComConfig flags and sort strings are read once at
     * that point; later config changes do not alter the registry.
     */
    private static ContactDisplayItemFactory sInstance = new ContactDisplayItemFactory();

    public static ContactDisplayItemFactory getInstance() {
        return sInstance;
    }

    /**
     * Does nothing; all registration has already happened in the constructor.
     */
    public void init() {

    }

    private ContactDisplayItemFactory() {
        mItems = new HashMap<String, IContactDisplayItem>();
        mSorts = new HashMap<ContactDisplayType, List<String>>();

        // The order of registration does not affect display order; only the sort lists decide it.
        this.registerDisplayItem(new ContactDisplayItem_CloudOffice());

        if (!IMComConfig.isCloseFriend()) {
            this.registerDisplayItem(new ContactDisplayItem_Friend());
        }
        this.registerDisplayItem(new ContactDisplayItem_Group());

        if(IMComConfig.getOrgTreeVisable()) {
            this.registerDisplayItem(new ContactDisplayItem_Org());
        }
        this.registerDisplayItem(new ContactDisplayItem_BlackList());

        this.registerDisplayItem(new ContactDisplayItem_Psp());

        // NORMAL and RECENTLIST share the configured order. If that value is null or empty,
        // nothing is stored and both types yield an empty list.
        registerSort(ContactDisplayType.NORMAL, IMComConfig.getNormalNavSort());
        registerSort(ContactDisplayType.RECENTLIST, IMComConfig.getNormalNavSort());

        // Keys 5, 1, 2 resolve to cloud office, friend and group; friend is skipped when it was
        // never registered.
        registerSort(ContactDisplayType.CLOUD, "5,1,2");
    }

    public void registerDisplayItem(IContactDisplayItem item) {
        // Each item is stored twice. An existing mapping wins, so a later item with a clashing key
        // is ignored for that key but can still be stored under its name.
        if (!mItems.containsKey(item.getSortKey())) {
            mItems.put(item.getSortKey(), item);
        }

        if (!mItems.containsKey(item.getSortName())) {
            mItems.put(item.getSortName(), item);
        }
    }

    public void registerSort(ContactDisplayType type, List<String> sort) {
        // The first list stored for a type is kept, and null or empty lists are ignored.
        if (!mSorts.containsKey(type) && sort != null && !sort.isEmpty()) {
            mSorts.put(type, sort);
        }
    }

    public void registerSort(ContactDisplayType type, String sort) {
        if (!TextUtils.isEmpty(sort)) {
            // The split does not trim, so "5, 1" yields " 1", which matches no item and is
            // dropped.
            String[] temps = sort.split(",");
            registerSort(type, Arrays.asList(temps));
        }
    }

    public ArrayList<IContactDisplayItem> getDisplayItems(ContactDisplayType type) {
        ArrayList<IContactDisplayItem> items;
        // Always returns a new list, possibly empty, never null.
        if (mItems.isEmpty()) {
            items = new ArrayList<IContactDisplayItem>();
        } else {
            List<String> sort = mSorts.get(type);
            if (sort == null || sort.isEmpty()) {
                items = new ArrayList<IContactDisplayItem>();
            } else {
                items = new ArrayList<IContactDisplayItem>();
                for (String key : sort) {
                    // Keys with no registered item are skipped, for example "3" when the org tree
                    // is hidden.
                    IContactDisplayItem item = mItems.get(key);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }

        return items;
    }
}
