/*
 * Stand-in for com.nd.android.backpacksystem.sdk.BackpackManager (entry point of the backpack SDK,
 * not in the tree): hands out the SDK's services, each built on the SDK's own DAOs, so every call
 * goes to the server at BackpackSdkConfig.getEnvironmentUrl().
 */
package com.nd.android.backpacksystem.sdk;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.backpacksystem.sdk.bean.BaseDataList;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.dao.GiftDao;
import com.nd.android.backpacksystem.sdk.dao.ItemLogDao;
import com.nd.android.backpacksystem.sdk.dao.ItemTypeDao;
import com.nd.android.backpacksystem.sdk.dao.SysBussinessDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IFlowerService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemService;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.FlowerServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.ItemServiceImpl;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Hands out one shared instance whose services are built once with it, while the log and gift bag
 * services make a fresh DAO on each call. openGiftBag posts the item id as JSON, returns null for
 * a null or empty answer, and reads the rest with Jackson as a BaseDataList of Item, turning a
 * parse failure into IllegalStateException.
 */
public class BackpackManager {

    private static final BackpackManager INSTANCE = new BackpackManager();

    private final IFlowerService flowerService = new FlowerServiceImpl();
    private final IItemService itemService = new ItemServiceImpl();
    private final ItemTypeDao itemTypeService = new ItemTypeDao();
    private final SysBussinessDao sysBusinessService = new SysBussinessDao();
    private final ItemLogService itemLogService = new ItemLogService();
    private final GiftBagService giftBagService = new GiftBagService();

    private BackpackManager() {
    }

    public static BackpackManager getInstance() {
        return INSTANCE;
    }

    public IFlowerService getFlowerService() {
        return flowerService;
    }

    public IItemService getItemService() {
        return itemService;
    }

    public ItemTypeDao getItemTypeService() {
        return itemTypeService;
    }

    public SysBussinessDao getSysBusinessService() {
        return sysBusinessService;
    }

    public ItemLogService getItemLogService() {
        return itemLogService;
    }

    public GiftBagService getGiftBagService() {
        return giftBagService;
    }

    /** 道具日志服务 */
    public static class ItemLogService {

        /** The logs of items the current user received, newest first. */
        public List<ItemLog> getMyItemAddLogList(int logType, int offset, int limit) throws DaoException {
            return new ItemLogDao().getItemLogList(logType, offset, limit);
        }
    }

    /** 礼包服务 */
    public static class GiftBagService {

        /**
         * Opens one gift bag of the current user (POST /c/gifts/open {"item_id": id}); the server
         * moves its contents into the backpack and answers with the items that were added.
         */
        public List<Item> openGiftBag(int itemId, Map<String, Object> params) throws DaoException {
            JSONObject body = new JSONObject();
            try {
                body.put("item_id", itemId);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            GiftDao dao = new GiftDao();
            dao.setUrl(BackpackSdkConfig.getEnvironmentUrl() + "/c/gifts/open");
            String res = dao.post(BackpackSdkConfig.getEnvironmentUrl() + "/c/gifts/open", body.toString(), params,
                    String.class);
            if (res == null || res.length() == 0) {
                return null;
            }
            try {
                BaseDataList<Item> list = new ObjectMapper().readValue(res, new TypeReference<BaseDataList<Item>>() {
                });
                return list.getItems();
            } catch (IOException e) {
                throw new IllegalStateException("bad open gift bag answer: " + res, e);
            }
        }
    }
}
