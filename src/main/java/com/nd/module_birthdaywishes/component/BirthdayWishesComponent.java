/*
 * Plugs the birthday wishes module into the AppFactory component framework. After init it stores
 * the service configuration, initializes the image loader and registers for the flower-count
 * refresh event. Pages are resolved by name to activity classes. Incoming events either open an
 * activity or are rebroadcast locally to refresh flower counts. Static helpers send click events
 * and a synchronous flower-status query to other components. Logout and destroy both call
 * ActivityStack2.finishAll.
 */
package com.nd.module_birthdaywishes.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_birthdaywishes.common.constant.BirthdayWishesConstant;
import com.nd.module_birthdaywishes.common.utils.imageloader.BirthdayWishesImageLoaderUtils;
import com.nd.module_birthdaywishes.controller.common.BirthdayWishesBaseUrl;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesBlessListActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesUsersActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import utils.ActivityStack2;

/**
 * 生日祝福
 */
public class BirthdayWishesComponent extends ComponentBase {

	/**
	 * Used both as the registered event name and as the callback name. It equals
	 * EVENT_REFRESH_FLOWER_RECEIVE_COUNT, so these events reach that switch case.
	 */
	private static final String METHODNAME_REFRESH_FLOWER_RECEIVE_COUNT = "f_refresh_flower_receive_count";
	/** 打开用户头像页面 **/
	private static final String HANDLE_BIRTHDAYWISHES_USERS = "gotoBirthdayWishesUsersPage";
	/** 打开祝福列表页面 **/
	private static final String HANDLE_BIRTHDAYWISHES_BLESS_LIST = "gotoBirthdayWishesBlessListPage";

	/** 触发打开用户头像页页面事件 **/
	private static final String PAGE_BIRTHDAYWISHES_USERS = "birthdaywishes_users";
	/** 触发打开祝福列表页面 **/
	private static final String PAGE_BIRTHDAYWISHES_BLESS_LIST = "birthdaywishes_bless_list";
	/** 触发点击用户头像事件 **/
	private static final String EVENT_CLICK_PORTRAIT = "birthdaywishes_click_portrait";
	/** 刷新鲜花数 **/
	private static final String EVENT_REFRESH_FLOWER_RECEIVE_COUNT = "f_refresh_flower_receive_count";
	/** 触发点击赠送鲜花事件 **/
	private static final String EVENT_CLICK_SENDFLOWER = "birthdaywishes_click_sendflower";
	/**
	 * 触发点击领取奖励事件
	 */
	private static final String EVENT_CLICK_GET_AWARD = "birthdaywishes_click_get_award";

	@Override
	public void onInit() {

	}

	@Override
	public void afterInit() {
		// 设置配置信息到服务列表中
		IConfigManager manager = AppFactory.instance().getConfigManager();
		if (null != manager) {
			IConfigBean configBean = manager.getServiceBean(getId());
			if (configBean != null) {
				// 将读到的地址存到内存
				BirthdayWishesBaseUrl.instance.setEnvinmentConfig(configBean);
			} else {
				Logger.w("BirthdayWishesComponent", "getServiceBean return null");
			}
		} else {
			Logger.w("BirthdayWishesComponent", "getConfigManager return null");
		}

		// Initializes the global image loader with the default initializer, so later display calls
		// in this module find it ready.
		BirthdayWishesImageLoaderUtils.getInstance().getImageLoaderUtilInstance(getContext(), null);

		/** 注册事件 **/
		AppFactory.instance().registerEvent(getContext(), METHODNAME_REFRESH_FLOWER_RECEIVE_COUNT, getId(), METHODNAME_REFRESH_FLOWER_RECEIVE_COUNT, true);
	}

	@Override
	public void onDestroy() {
		ActivityStack2.finishAll();
	}

	@Override
	public void goPage(Context ctx, PageUri pageUri) {
		// A null page or context, or an unknown page name, makes this method do nothing.
		if (pageUri == null) return;
		if (ctx == null) return;
		String ptr = pageUri.getPageName();
		Log.w("BirthdayWishesComponent", "goPage: " + ptr);
		PageWrapper pw = getPage(ctx, pageUri);
		if (pw == null) return;
		Intent intent = new Intent();
		// The activity is launched by the class name from getPage, with no extras.
		intent.setClassName(ctx, pw.getClassName());
		ctx.startActivity(intent);
	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		if (pageUri == null)
			return null;
		String name = pageUri.getPageName();
		Log.w("BirthdayWishesComponent", "getPage:" + name);
		// Matching ignores case, so "BIRTHDAYWISHES_USERS" also opens the users page.
		if (PAGE_BIRTHDAYWISHES_USERS.equalsIgnoreCase(name)) {
			return new PageWrapper("com.nd.module_birthdaywishes.view.activity.BirthdayWishesUsersActivity");
		} else if (PAGE_BIRTHDAYWISHES_BLESS_LIST.equalsIgnoreCase(name)) {
			return new PageWrapper("com.nd.module_birthdaywishes.view.activity.BirthdayWishesBlessListActivity");
		}
		return null;
	}

	@Override
	public void logOutEvent(MapScriptable mapScriptable) {
		ActivityStack2.finishAll();
		super.logOutEvent(mapScriptable);
	}

	@Override
	protected MapScriptable receiveEvent(Context context, String s, MapScriptable mapScriptable) {
		// An empty event name or a null context skips the switch and goes straight to the
		// superclass.
		if (TextUtils.isEmpty(s))
			return super.receiveEvent(context, s, mapScriptable);
		if (context == null)
			return super.receiveEvent(context, s, mapScriptable);
		Log.w("BirthdayWishesComponent", "receiveEvent:" + s);
		switch (s) {
			case HANDLE_BIRTHDAYWISHES_USERS:
				goBirthdayWishesUsersActivity(context);
				// This case returns null without calling the superclass; the other cases fall
				// through to super.receiveEvent.
				return null;
			case HANDLE_BIRTHDAYWISHES_BLESS_LIST:
				goBirthdayWishesBlessListActivity(context);
				break;
			case EVENT_REFRESH_FLOWER_RECEIVE_COUNT: {
				// The uid defaults to an empty string when the map lacks it. A present value is
				// stringified, so a Long 1001 becomes "1001".
				String uid = "";
				if (mapScriptable.containsKey(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.EXTRA_UID))
					uid = String.valueOf(mapScriptable.get(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.EXTRA_UID));
				Intent refreshFlowerCompleteIntent = new Intent(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.ACTION_REFRESH_FLOWER_COMPLETE);
				refreshFlowerCompleteIntent.putExtra(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.EXTRA_UID, uid);
				// The local broadcast reaches only receivers in this app registered for
				// ACTION_REFRESH_FLOWER_COMPLETE.
				LocalBroadcastManager.getInstance(context).sendBroadcast(refreshFlowerCompleteIntent);
				break;
			}
		}
		return super.receiveEvent(context, s, mapScriptable);
	}

	/**
	 * 启动业务组件
	 *
	 * @param ctx
	 */
	private void goBirthdayWishesUsersActivity(Context ctx) {
		Intent it = new Intent(ctx, BirthdayWishesUsersActivity.class);
		ctx.startActivity(it);
	}

	/**
	 * 启动祝福列表页面
	 *
	 * @param ctx
	 */
	private void goBirthdayWishesBlessListActivity(Context ctx) {
		Intent it = new Intent(ctx, BirthdayWishesBlessListActivity.class);
		ctx.startActivity(it);
	}

	/**
	 * This public overload adds the year as the BIRTHDAY_YEAR extra; the private one sends no
	 * extras.
	 */
	public static void goBirthdayWishesBlessListActivity(Context ctx, int birthdayYear) {
		Intent it = new Intent(ctx, BirthdayWishesBlessListActivity.class);
		it.putExtra("BIRTHDAY_YEAR", birthdayYear);
		ctx.startActivity(it);
	}

	/** 触发点击用户头像事件 **/
	public static void notifyClickPortrait(Context ctx, String uid) {
		Log.w("BirthdayWishesComponent", "notifyClickPortrait:" + EVENT_CLICK_PORTRAIT);

        MapScriptable mapScriptable = new MapScriptable();
        // The uid is sent as a Long, so a non-numeric uid throws NumberFormatException before any
        // event fires.
        mapScriptable.put(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.EXTRA_UID, Long.parseLong(uid));
		AppFactory.instance().triggerEvent(ctx, EVENT_CLICK_PORTRAIT, mapScriptable);
	}

	/**
	 * 触发点击领取奖励事件
	 *
	 * @param ctx
	 */
	public static void notifyClickGetAward(Context ctx) {
		Log.w("BirthdayWishesComponent", "notifyClickGetAward:" + EVENT_CLICK_GET_AWARD);
		MapScriptable mapScriptable = new MapScriptable();
		AppFactory.instance().triggerEvent(ctx, EVENT_CLICK_GET_AWARD, mapScriptable);
	}

	/** 触发点击赠送鲜花事件 **/
	public static void notifyClickSendFlower(Context ctx, String uid, String nickName, int InVestTag) {
		Log.w("BirthdayWishesComponent", "notifyClickPortrait:" + EVENT_CLICK_SENDFLOWER);

        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.EXTRA_UID, Long.parseLong(uid));
		mapScriptable.put("nickname", nickName);
		// The InVestTag argument travels under the key "flowercount".
		mapScriptable.put("flowercount", InVestTag);
		AppFactory.instance().triggerEvent(ctx, EVENT_CLICK_SENDFLOWER, mapScriptable);
	}

	/**
	 * 获取赠送鲜花的状态
	 *
	 * @param ctx
	 * @param uid
	 */
	public static boolean notifyGetSendFlowerStatus(Context ctx, String uid) {
		boolean status = false;
		// Returns false without triggering anything when the context or uid is missing.
		if (ctx == null || TextUtils.isEmpty(uid)) return status;
		MapScriptable params = new MapScriptable();
		params.put("uid", uid);
		// Blocks on the synchronous event, then reads the "status" entry of the first result.
		MapScriptable[] result = AppFactory.instance().triggerEventSync(ctx, "f_get_send_flower_status", params);
		// A null or empty result, a missing entry or a non-Boolean value all land in the catch,
		// which leaves status false.
		try {
			status = (Boolean) result[0].get("status");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("notifyGetSendFlowerStatus", "get send flower status error: " + e.getMessage());
		}
		return status;
	}
}
