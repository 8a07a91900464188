/*
 * Stand-in for com.nd.android.backpacksystem.data.BackpackSystemData (backpack data package, not in
 * the tree): the in-memory state of the backpack pages: the user's items, the received item logs,
 * and the caches of item types and business systems.
 */
package com.nd.android.backpacksystem.data;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps four process-wide collections in the single enum constant: item and log lists wrapped by
 * Collections.synchronizedList, whose multi-step changes and copies run under the list's own lock,
 * and two ConcurrentHashMap caches. Items are matched by item id, so appending one replaces an
 * entry with its id. Logs stay sorted in ItemLog's natural order, and appended logs skip ones
 * already present by equals. getItemTypeCache hands out the live map.
 */
public enum BackpackSystemData {
    INSTANCE;

    private final List<Item> myItems = Collections.synchronizedList(new ArrayList<Item>());
    private final List<ItemLog> itemLogs = Collections.synchronizedList(new ArrayList<ItemLog>());
    private final Map<Integer, ItemType> itemTypes = new ConcurrentHashMap<Integer, ItemType>();
    private final Map<Integer, SysBusiness> sysBusinesses = new ConcurrentHashMap<Integer, SysBusiness>();

    public void clearData() {
        myItems.clear();
        itemLogs.clear();
        itemTypes.clear();
        sysBusinesses.clear();
    }

    // ---- items ----

    public List<Item> getMyItemList() {
        synchronized (myItems) {
            return new ArrayList<Item>(myItems);
        }
    }

    public int getMyItemSize() {
        return myItems.size();
    }

    public void replaceItem(List<Item> items) {
        synchronized (myItems) {
            myItems.clear();
            if (items != null) {
                myItems.addAll(items);
            }
        }
    }

    public void appendItems(List<Item> items) {
        if (items != null) {
            for (Item item : items) {
                appendItem(item);
            }
        }
    }

    /** Adds an item not held yet; an item with the same id replaces the old entry. */
    public void appendItem(Item item) {
        if (item == null) {
            return;
        }
        synchronized (myItems) {
            for (int i = 0; i < myItems.size(); i++) {
                if (myItems.get(i).getItemId() == item.getItemId()) {
                    myItems.set(i, item);
                    return;
                }
            }
            myItems.add(item);
        }
    }

    public Item getItem(int itemId) {
        synchronized (myItems) {
            for (Item item : myItems) {
                if (item.getItemId() == itemId) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Takes count pieces off an item; an item with none left leaves the list. */
    public void reduceItemAmount(int itemId, int count) {
        synchronized (myItems) {
            Iterator<Item> it = myItems.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                if (item.getItemId() == itemId) {
                    item.setAmount(item.getAmount() - count);
                    if (item.getAmount() <= 0) {
                        it.remove();
                    }
                    return;
                }
            }
        }
    }

    // ---- item logs ----

    public List<ItemLog> getItemLogList() {
        synchronized (itemLogs) {
            return new ArrayList<ItemLog>(itemLogs);
        }
    }

    public int getReceiveItemSize() {
        return itemLogs.size();
    }

    public void replaceItemLogs(List<ItemLog> logs) {
        synchronized (itemLogs) {
            itemLogs.clear();
            if (logs != null) {
                itemLogs.addAll(logs);
                Collections.sort(itemLogs);
            }
        }
    }

    public void appendItemLogs(List<ItemLog> logs) {
        if (logs == null) {
            return;
        }
        synchronized (itemLogs) {
            for (ItemLog log : logs) {
                if (!itemLogs.contains(log)) {
                    itemLogs.add(log);
                }
            }
            Collections.sort(itemLogs);
        }
    }

    // ---- item types ----

    public boolean hasItemTypeMemeryCache() {
        return !itemTypes.isEmpty();
    }

    public boolean isItemTypeCached(int typeId) {
        return itemTypes.containsKey(typeId);
    }

    public ItemType getItemType(int typeId) {
        return itemTypes.get(typeId);
    }

    public Map<Integer, ItemType> getItemTypeCache() {
        return itemTypes;
    }

    public void insertOrUpdateItemTypes(List<ItemType> types) {
        if (types != null) {
            for (ItemType type : types) {
                itemTypes.put(type.getTypeId(), type);
            }
        }
    }

    // ---- business systems ----

    public boolean hasSysBusinessMemeryCache() {
        return !sysBusinesses.isEmpty();
    }

    public boolean isSysBusinessCached(int sysId) {
        return sysBusinesses.containsKey(sysId);
    }

    public SysBusiness getSysBusiness(int sysId) {
        return sysBusinesses.get(sysId);
    }

    public void insertOrUpdateSysBusineses(List<SysBusiness> list) {
        if (list != null) {
            for (SysBusiness sb : list) {
                sysBusinesses.put(sb.getSysId(), sb);
            }
        }
    }
}
