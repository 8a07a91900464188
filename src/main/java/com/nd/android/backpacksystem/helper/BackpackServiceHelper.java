/*
 * Loads the user's backpack items and received-gift logs from the service in pages of 20 and
 * stores them in the shared BackpackSystemData singleton. It then makes sure the item types, and
 * for gift logs the businesses, that those records refer to are cached in memory and in the local
 * database. Both lookup tables are refreshed from the server when a record names an id not yet
 * cached, or when two hours have passed since the last refresh. Refresh times are kept under
 * separate keys in one private SharedPreferences file. Load results come back as a TaskResult with
 * status OK, EMPTY or ERROR. giveItem can upload a voice file first and blocks for up to seven
 * seconds waiting for that upload.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.db.DBHelper;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.bean.ItemTypeIdentifiable;
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.dao.DentryDao;
import com.nd.android.backpacksystem.sdk.dao.ItemLogDao;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从服务端获取数据并更新本地数据的工具类
 * 
 */
public class BackpackServiceHelper {

	public static final int FETCH_SIZE_EACH_TIME_20 = 20;
	public static final int FETCH_SIZE_EACH_TIME_50 = 50;
	public static final int FETCH_SIZE_EACH_TIME_100 = 100;
	/**
	 * 2 * 60 * 60 * 1000 = 7,200,000 ms. Lookup data refreshed more recently than this is reused
	 * unless an uncached id forces a fetch.
	 */
	private static final int UPDATE_FROM_SERVER_INTERVAL = 2 * 60 * 60 * 1000;	// 缓存有效期2小时
	/**
	 * This lock is static, so every instance shares it for the upload handshake in giveItem.
	 */
	private static final Object LOCK = new Object();

	/**
	 * giveItem resets this to "" and uses it as the voice id when no voice file is uploaded.
	 */
	private String dentryId = "";

	/**
	 * 
	 * @param context
	 * @param appendMode
	 *            是否追加加载更多数据, 否则从头开始加载数据
	 * @param expired
	 * @return
	 */
	public TaskResult loadingMyBagData(Context context, boolean appendMode, boolean expired) {
		TaskResult taskResult;
		// Append mode requests the next page after the items already held. Otherwise the first
		// page is fetched and replaces the cached list.
		if (appendMode) {
			taskResult = incrementalFetchItems(context, expired);
			return taskResult;
    
		} else {
			List<Item> list = null;
			try {
                // The third argument is the offset, as the incremental path passes the cached item
                // count there; 0 here means start from the beginning.
                list = BackpackManager.getInstance().getItemService().getItemList(0, expired, 0, FETCH_SIZE_EACH_TIME_20);
				// If the call throws, the cached list keeps its old content.
				BackpackSystemData.INSTANCE.replaceItem(list);
			} catch (DaoException e) {
				String msg = BackpackServerMsgParser.parse(context, e);
				e.printStackTrace();
				return new TaskResult(TaskResult.Status.ERROR, msg);

			} catch (Exception e) {
				e.printStackTrace();
				return new TaskResult(TaskResult.Status.ERROR, e.getMessage());
			}
			// 加载类型数据
			prepareItemTypeData(context, list);
			// Type data was prepared even when the page is empty, so an expired type cache is
			// still refreshed. Append mode skips that step.
			if (null != list && !list.isEmpty()) {
				return new TaskResult(TaskResult.Status.OK);
			} else {
				return new TaskResult(TaskResult.Status.EMPTY);
			}
		}
	}

	/**
	 * 
	 * @param appendMode
	 *            是否追加加载更多数据, 否则从头开始加载数据
	 * @return
	 */
	public TaskResult loadingGiftBoxData(Context context, boolean appendMode) {
		TaskResult result;
		if (appendMode) {
            // As with items, append mode skips type and business preparation and only fetches the
            // next page.
            result = incrementalFetchItemLogs(context);
			return result;

		} else {
			List<ItemLog> list = null;
			try {
                // This is log type 0, offset 0 and limit 20. getItemLogList also fills in sender
                // nicknames.
                list = getItemLogList(0, 0, FETCH_SIZE_EACH_TIME_20);
				BackpackSystemData.INSTANCE.replaceItemLogs(list);

			} catch (DaoException e) {
				String msg = BackpackServerMsgParser.parse(context, e);
				e.printStackTrace();
				return new TaskResult(TaskResult.Status.ERROR, msg);

			} catch (Exception e) {
				e.printStackTrace();
				return new TaskResult(TaskResult.Status.ERROR, e.getMessage());
			}

			// 加载类型数据
			prepareItemTypeData(context, list);

			// 加载商户数据
			prepareSysBusinessData(context, list);

			if (null != list && !list.isEmpty()) {
				return new TaskResult(TaskResult.Status.OK);
			} else {
				return new TaskResult(TaskResult.Status.EMPTY);
			}
		}
	}
	
	/**
	 * 准备道具类型数据
	 * 
	 * @param itemList
	 *            道具列表数据
	 */
	private void prepareItemTypeData(Context context, List<? extends ItemTypeIdentifiable> itemList) {
		// 准备道具类型数据
		if (!BackpackSystemData.INSTANCE.hasItemTypeMemeryCache()) {
			// When memory holds no types yet, all types are first loaded from the database, so
			// only ids missing there too can force a network fetch.
			DBHelper helper = new DBHelper(context);
			BackpackSystemData.INSTANCE.insertOrUpdateItemTypes(helper.getAllItemType());
			helper.close();
		}

		// 查看是否有尚未缓存的数据
		boolean bNeedFetchItemType = false;

		// The first uncached type id forces a fetch whatever the refresh time. A null list, as
		// getItemTypeThanksMessages passes, never forces one, so then only expiry triggers a
		// fetch.
		if (null != itemList && !itemList.isEmpty()) {
			for (ItemTypeIdentifiable item : itemList) {
				if (!BackpackSystemData.INSTANCE.isItemTypeCached(item.getItemTypeId())) {
					bNeedFetchItemType = true;
					break;
				}
			}
		}

		// 增量获取道具类型数据
		incFetchItemTypes(context, bNeedFetchItemType);
	}


	/**
	 * 分段获取道具列表数据
	 * 
	 * @return
	 */
	private TaskResult incrementalFetchItems(Context context, boolean expired) {
		TaskResult taskResult;
		try {
			//数据全部来自网络
			List<Item> list = BackpackManager.getInstance().getItemService()
					.getItemList(0, expired, BackpackSystemData.INSTANCE.getMyItemSize(), FETCH_SIZE_EACH_TIME_20);

			// The offset is the number of items already cached, so with 40 held this asks for
			// items from 40 on, 20 at a time. An empty page returns EMPTY and leaves the cache as
			// it is.
			if(null != list && !list.isEmpty()) {
				BackpackSystemData.INSTANCE.appendItems(list);
				taskResult = new TaskResult(TaskResult.Status.OK);
			} else {
				taskResult = new TaskResult(TaskResult.Status.EMPTY);
			}

		} catch (DaoException e) {
			String msg = BackpackServerMsgParser.parse(context, e);
			e.printStackTrace();
			taskResult = new TaskResult(TaskResult.Status.ERROR, msg);

		} catch (Exception e) {
			e.printStackTrace();
			taskResult = new TaskResult(TaskResult.Status.ERROR, e.getMessage());
		}
		return taskResult;
	}

	/**
	 * 增量获取道具类型数据
	 */
	private void incFetchItemTypes(Context context, boolean needGet) {
		// The same preferences file also holds the business refresh time, under a different key.
		SharedPreferences sp = context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
		final String spKey = "key_item_type_updatetime";
		long lastUpdateTime = sp.getLong(spKey, 0);
		long newUpdateTime = System.currentTimeMillis();
		// On first use the stored time is 0, so the data always counts as expired.
		boolean bTimeExpired = (newUpdateTime - lastUpdateTime >= UPDATE_FROM_SERVER_INTERVAL);

		// 每次请求100条
		final int MAX_FETCH_COUNT = 100;
		// Pages are 100 types each and the loop runs at most 100 times, so at most 10,000 types
		// are collected in one call.
		final int MAX_ITEM_TYPE_COUNT = 100;
		int loopCount = 0;
		boolean bFetchFailed = false;

		List<ItemType> itemTypeList = new ArrayList<ItemType>();

		// 如果需要强制获取，或者时间超过一定的期限则执行获取
		while ((needGet || bTimeExpired) && (loopCount != MAX_FETCH_COUNT)) {
			try {
				// Each call passes the last refresh time and uses the number of types collected so
				// far as the offset.
				List<ItemType> list = BackpackManager.getInstance().getItemTypeService()
						.getItemTypeList(lastUpdateTime, itemTypeList.size(), MAX_ITEM_TYPE_COUNT);
				if (null != list && list.size() > 0) {
					itemTypeList.addAll(list);
					//判断是否继续循环取数据
					if (list.size() < MAX_ITEM_TYPE_COUNT) {
						// A page shorter than 100 is taken as the last one. For example, pages of
						// 100 and then 37 stop after two calls with 137 types.
						break;
					}
				} else {
					break;
				}				
			}catch (Exception e) {
				e.printStackTrace();
				Logger.e("@@", "fetchData, getItemTypeList err:" + e.getMessage());
				// A failure ends the loop, but the types already collected are still stored below.
				bFetchFailed = true;
				break;
			}
			++loopCount;
		}
		
		// Fetched types go into memory first, then into the database inside a single transaction.
		if(!itemTypeList.isEmpty()) {
			BackpackSystemData.INSTANCE.insertOrUpdateItemTypes(itemTypeList);
			DBHelper helper = new DBHelper(context);
			helper.beginTransaction();
			for (ItemType item : itemTypeList) {
				helper.insertOrUpdateItemType(item, true);
			}
			helper.endTransaction();
			helper.close();

			// The refresh time moves forward only when no request failed, so after a partial
			// failure the next call fetches again.
			if (!bFetchFailed) {
				SharedPreferences.Editor editor = sp.edit();
				lastUpdateTime = newUpdateTime;
				editor.putLong(spKey, lastUpdateTime);
				editor.commit();
			}
		} else if (bTimeExpired && !bFetchFailed) {
			SharedPreferences.Editor editor = sp.edit();
			lastUpdateTime = newUpdateTime;
			editor.putLong(spKey, lastUpdateTime);
			editor.commit();
		}
	}

	private TaskResult incrementalFetchItemLogs(Context context) {
		TaskResult result;
		try {
            // The offset is the number of gift logs already cached, so each call asks for the next
            // 20.
            List<ItemLog> list = getItemLogList(0, BackpackSystemData.INSTANCE.getReceiveItemSize(), FETCH_SIZE_EACH_TIME_20);
			if (null != list && !list.isEmpty()) {
				BackpackSystemData.INSTANCE.appendItemLogs(list);
				result = new TaskResult(TaskResult.Status.OK);
			} else {
				result = new TaskResult(TaskResult.Status.EMPTY);
			}
			
		} catch (DaoException e) {
			String msg = BackpackServerMsgParser.parse(context, e);
			e.printStackTrace();
			result = new TaskResult(TaskResult.Status.ERROR, msg);

		} catch (Exception e) {
			e.printStackTrace();
			result = new TaskResult(TaskResult.Status.ERROR, e.getMessage());
		}
		return result;
	}
	
	/**
	 * For each log, the sender is looked up in the local user cache. When a user is found, their
	 * nickname is copied onto the log; otherwise the log is left as it came. A null list is
	 * returned unchanged.
	 */
	private List<ItemLog> getItemLogList(int logType, int offset, int limit) throws DaoException {
		List<ItemLog> list = BackpackManager.getInstance().getItemLogService().getMyItemAddLogList(logType, offset, limit);
		if (null != list) {
			for (ItemLog itemLog : list) {
                User user = User.getUserDetailFromCache(itemLog.getSourceUid(), "nickname");
                if (user != null) {
                    itemLog.setFromUserName(user.getNickName());
				}
			}
		}
		return list;
	}

	/**
	 * 准备商户数据
	 * 
	 * @param itemLogList
	 *            道具日志列表数据
	 */
	private void prepareSysBusinessData(Context context, List<ItemLog> itemLogList) {

		// Same order as for item types: fill memory from the database, check for uncached ids,
		// then fetch.
		if (!BackpackSystemData.INSTANCE.hasSysBusinessMemeryCache()) {
			DBHelper helper = new DBHelper(context);
			BackpackSystemData.INSTANCE.insertOrUpdateSysBusineses(helper.getAllSysBussiness());
			helper.close();
		}

		// 查看是否有尚未缓存的数据
		boolean bNeedFetchSysBusiness = false;

		// A source id of 0 never forces a fetch.
		if (null != itemLogList && !itemLogList.isEmpty()) {
			for (ItemLog item : itemLogList) {
				// sourceSysId为0时不去请求服务端
				if (item.getSourceSysId() != 0 && !BackpackSystemData.INSTANCE.isSysBusinessCached(item.getSourceSysId())) {
					bNeedFetchSysBusiness = true;
					break;
				}
			}
		}

		// 增量获取商户数据
		incFetchSysBusinesses(context, bNeedFetchSysBusiness);
	}

	/**
	 * 增量获取商户数据
	 */
	private void incFetchSysBusinesses(Context context, boolean needGet) {
		// Everything after this line sits inside one try block. An exception from the network or
		// the database skips all storage, including pages already collected, and leaves the
		// refresh time unchanged.
		SharedPreferences sp = context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);

		try {
			final String spKey = "key_sys_business_updatetime";
			long lastUpdateTime = sp.getLong(spKey, 0);
			long newUpdateTime = System.currentTimeMillis();
			boolean bTimeExpired = (newUpdateTime - lastUpdateTime >= UPDATE_FROM_SERVER_INTERVAL);

			final int MAX_FETCH_COUNT = 100;
			int loopCount = 0;

			List<SysBusiness> sysBussList = new ArrayList<SysBusiness>();

			// 如果需要强制获取，或者时间超过一定的期限则执行获取
			while ((needGet || bTimeExpired) && (loopCount != MAX_FETCH_COUNT)) {
				// Pages are 50 each. The loop stops only on an empty page or after 100 calls, so a
				// complete fetch of 120 businesses takes four requests (50, 50, 20, then an empty
				// one).
				List<SysBusiness> list = BackpackManager.getInstance().getSysBusinessService().
                        getSysBusinessList(sysBussList.size(), FETCH_SIZE_EACH_TIME_50);
				if (null != list && list.size() > 0) {
					sysBussList.addAll(list);
				} else {
					break;
				}
				++loopCount;
			}
			// Unlike item types, the refresh time is always advanced once anything was stored.
			if (!sysBussList.isEmpty()) {
				BackpackSystemData.INSTANCE.insertOrUpdateSysBusineses(sysBussList);
				DBHelper helper = new DBHelper(context);
				helper.beginTransaction();
				for (SysBusiness item : sysBussList) {
					helper.insertOrUpdateSysBussiness(item, true);
				}
				helper.endTransaction();
				helper.close();

				SharedPreferences.Editor editor = sp.edit();
				lastUpdateTime = newUpdateTime;
				editor.putLong(spKey, lastUpdateTime);
				editor.commit();
			} else if (bTimeExpired) {
				SharedPreferences.Editor editor = sp.edit();
				lastUpdateTime = newUpdateTime;
				editor.putLong(spKey, lastUpdateTime);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("@@", "fetchData, getSysBusinessList err:" + e.getMessage());
		}
	}

	/**
	 * When voiceMessage names an existing file, a dentry is first created under "/message_voice".
	 * The file is then uploaded as "<targetId>.amr" using the returned path and session. After
	 * waiting for the upload callback, the give request is posted with the uploaded dentry id.
	 * Without a voice file, the request is posted with an empty voice id. DaoException from
	 * creating the dentry or from the post reaches the caller.
	 */
	public void giveItem(Context context, final int itemId, final long targetId, final int amount, final String textMessage, final String voiceMessage, HashMap<String, Object> params) throws DaoException {
		ItemLogDao itemLogDao = new ItemLogDao();
		// No File is created when voiceMessage is null or empty.
		final File vocFile = TextUtils.isEmpty(voiceMessage) ? null : new File(voiceMessage);
		Logger.d("giveItem", "voiceMessage: " + voiceMessage);
		// This reset means the path without a voice file always posts an empty voice id.
		dentryId = "";
		// Because of short-circuit evaluation, vocFile is non-null whenever exists() is reached.
		if (!TextUtils.isEmpty(voiceMessage) && vocFile.exists()) {
			ContentServiceUploadEntity uploadEntity = new ContentServiceUploadEntity();
			uploadEntity.file = vocFile;
			uploadEntity.fileName = targetId + ".amr";
			DentryDao dentryDao = new DentryDao();
			BPDentry bpDentry = new BPDentry();
			bpDentry.setPath("/message_voice");
			BPDentry returnBPDentry = dentryDao.post(bpDentry, null, BPDentry.class);
			uploadEntity.path = returnBPDentry.getPath();
			uploadEntity.session = returnBPDentry.getSession();
			Logger.d("giveItem", "session: " + returnBPDentry.getSession());
			Logger.d("giveItem", "return path: " + uploadEntity.path);
			
			ContentService_Upload contentService_Upload = new ContentService_Upload();
			// One-element arrays let the anonymous listener write results that this method reads
			// after the wait. Both arrays are accessed only while holding LOCK.
			final String[] uploadedDentryId = {""};
			final boolean[] uploadDone = {false};
			contentService_Upload.doUpload(context, uploadEntity, new ContentServiceTransmitListener() {
				
				@Override
				public void onSuccess(String localFilePath, String _dentryId,
						String md5Str) {
					// The id and the done flag are set under the lock. notifyAll then wakes the
					// thread waiting below.
					synchronized (LOCK) {
						uploadedDentryId[0] = _dentryId;
						uploadDone[0] = true;
						LOCK.notifyAll();
					}
				}
				
				@Override
				public void onRefreshSession(ContentServiceUploadEntity uploadEntity)
						throws ResourceException {
				}
				
				@Override
				public void onProgressed(String filePath, long current, long totle) {
				}
				
				@Override
				public void onFail(String localFilePath, String msg, int statusCode) {
					// A failed upload marks the wait done without an id, so the gift is posted
					// with an empty voice id.
					synchronized (LOCK) {
						Logger.w("giveItem", "msg=" + msg);
						uploadDone[0] = true;
						LOCK.notifyAll();
					}
				}
				
				@Override
				public boolean isCancelled(String filePath) {
					return false;
				}
			}, new ContentServiceExceptionListener() {
				// This listener only logs. It does not mark the upload done, so unless onSuccess
				// or onFail also runs, the wait lasts the full seven seconds.
				@Override
				public void onException(String s, String s1, boolean b,
						Exception e) {
					Logger.w("giveItem", "s="+s+", s1="+s1+", b="+b);
					e.printStackTrace();
				}
			});
			
			synchronized (LOCK) {
				try {
					// If the callback runs before this wait begins, uploadDone is already set and
					// no wait happens.
					long waitEnd = System.currentTimeMillis() + 7000;
					long remaining = 7000;
					// After each wake-up the flag is checked again and the time left is
					// recomputed. For example, woken after 3,000 ms with no result, the thread
					// waits about 4,000 ms more. On timeout, uploadedDentryId is still "".
					while (!uploadDone[0] && remaining > 0) {
						LOCK.wait(remaining);
						remaining = waitEnd - System.currentTimeMillis();
					}
				} catch (InterruptedException e) {
					// An interrupt ends the wait early, and the gift is still posted with whatever
					// id has arrived.
					e.printStackTrace();
				}
				// The give request is posted while LOCK is still held.
				itemLogDao.setUrl(BackpackSdkConfig.getEnvironmentUrl() + "/c/items/give");
				ItemLog itemLog = new ItemLog();
				itemLog.setItemId(itemId);
				itemLog.setTargetUid(targetId);
				itemLog.setAmount(amount);
				itemLog.setTextMessage(textMessage);
				itemLog.setVoiceMessage(uploadedDentryId[0]);
				itemLogDao.post(itemLog, params);
			}
		} else {
			itemLogDao.setUrl(BackpackSdkConfig.getEnvironmentUrl() + "/c/items/give");
			ItemLog itemLog = new ItemLog();
			itemLog.setItemId(itemId);
			itemLog.setTargetUid(targetId);
			itemLog.setAmount(amount);
			itemLog.setTextMessage(textMessage);
			itemLog.setVoiceMessage(dentryId);
			itemLogDao.post(itemLog, params);
		}
	}

	/**
	 * Passing null means the type data is refreshed only if it has expired. The in-memory type is
	 * checked first, then the database's thank messages for that type id.
	 */
	public String[] getItemTypeThanksMessages(Context context, int itemTypeId) {

		prepareItemTypeData(context, null);
		Map<Integer, ItemType> cache = BackpackSystemData.INSTANCE.getItemTypeCache();
		ItemType type = cache.get(itemTypeId);
		if (null != type) {
			return type.getReceiveMsg();
		} else {
			DBHelper helper = new DBHelper(context);
			String[] thankMsgs = helper.getThankMessages(itemTypeId);
			helper.close();
			return thankMsgs;
		}
	}
}
