/*
 * Connects the flower feature to the app-factory component framework. afterInitByAsyn sets up
 * image loading and the content service. afterInit registers four events that the framework routes
 * by name to public handlers here, then configures the backpack SDK. goPage and getPage map page
 * names to activities, to the send dialog, or to a direct send. Handlers read a MapScriptable,
 * convert values through String.valueOf and a parse, and print and swallow most failures, so bad
 * input usually gives a null or partial result rather than an exception. GlobalSetting.flowerLeft
 * is shared: addFlower and reduceFlower adjust it, and logOutEvent resets it to 0.
 */
package com.nd.android.flower;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.flower.activity.FlowerSendDialog;
import com.nd.android.flower.activity.FlowerTaskActivity;
import com.nd.android.flower.activity.FlowerThankDataActivity;
import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.android.flower.common.GlobalSetting;
import com.nd.android.flower.service.FlowerSendStatusManager;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.utils.FlowerSendManager;
import com.nd.android.flower.widget.FlowerCircleWidget;
import com.nd.android.smartcan.vorg.VORGConstant;
import com.nd.contentService.ContentService;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import utils.ActivityStack2;

/**
 * 通用鲜花部件提供者
 */
public class FlowerComponent extends ComponentBase {

	// 查询部件获取页面路径参数
	private final static String FLOWER_HOME_PAGE = "flowerManager"; // 鲜花首页（鲜花管理）
	private final static String THANK_FLOWER_PAGE = "thank"; // 答谢页面
	private final static String SEND_FLOWER_PAGE = "sendFlower";// 送鲜花页面
	private final static String FLOWER_SEND_RETURN = "quickSendFlower";// 回鲜花
	private final static String SEND_FLOWER_TASK_PAGE = "sendFlowerTask";
	private final static String ON_CLICK_AVATAR = "sendFlower_onClickAvatar";
	private static final String BACKPACK_SDK_VERSION = "v0.3";
	/**
	 * Set by setBackpackEnvironment during afterInit to the environment's VORG server URL plus
	 * "v0.1/". It stays empty before that call, and becomes just "v0.1/" for an environment the
	 * switch does not list.
	 */
	public static String BASE_VORG_URL = "";

	private final static String WEIBO_HOME_UID_PARA = "uid"; // 微博首页参数

	@Override
	public void onInit() {

	}

	// 初始化配置 之后被调用
	@Override
	public void afterInitByAsyn() {
		// Calls the base implementation first, then configures the shared ImageLoader. The content
		// service is given the UI handler and the application context taken from SdkManager, not
		// this component's context.
		super.afterInitByAsyn();
		FlowerExtendConfig.initImageLoader(getContext());

		ContentService.instance.initDentry(AppFactory.instance().getUiHandler(),
				SdkManager.sharedManager().getApp().getApplicationContext());// 初始化

	}

	// 注册事件
	@Override
	public void afterInit() {
		super.afterInit();

		// Each call binds an event name to a method name on this component id, so the strings must
		// match the public handlers below exactly, including the spelling "Amout".
		AppFactory
				.instance()
				.registerEvent(getContext(), "f_get_flower_receive_amout", this.getId(), "getFlowerReceiveAmout", true);
		AppFactory
				.instance()
				.registerEvent(getContext(), "f_get_flower_circle_view", this.getId(), "getFlowerCircleView", true);
		AppFactory.instance().registerEvent(getContext(), "f_refresh_flower_receive_count", this.getId(),
				"refreshFlowerReceiveCount", true);
		AppFactory.instance()
				.registerEvent(getContext(), "f_get_send_flower_status", this.getId(), "getSendFlowerStatus", true);

		// 初始化Backpack sdk环境
		setBackpackEnvironment();

	}

	/**
	 * 初始化Backpack sdk环境
	 */
	private void setBackpackEnvironment() {

		String BASE_BACKPACK_URL = "";
		// DEV, TEST and PRE_FORMAL all use the same UCEnv value, while FORMAL and AWS each use
		// their own.
		switch (getEnvironment()) {
		case DEV:
			BASE_BACKPACK_URL = VORGConstant.getUcVORGServerUrl(UCEnv.forValue(4));
			break;

		case FORMAL:
			BASE_BACKPACK_URL = VORGConstant.getUcVORGServerUrl(UCEnv.forValue(0));
			break;

		case TEST:
			BASE_BACKPACK_URL = VORGConstant.getUcVORGServerUrl(UCEnv.forValue(4));
			break;

		case PRE_FORMAL:
			BASE_BACKPACK_URL = VORGConstant.getUcVORGServerUrl(UCEnv.forValue(4));
			break;
		case AWS:
			BASE_BACKPACK_URL = VORGConstant.getUcVORGServerUrl(UCEnv.forValue(5));
			break;
        // An unlisted environment keeps the empty string. The backpack SDK itself is configured
        // from the "backpack_url" property read by getServerUrl, not from the URL chosen in this
        // switch.
        default:
            break;
		}
		// 提供VORG运维的可配置项
		BASE_VORG_URL = BASE_BACKPACK_URL + "v0.1/";

		// 设置背包sdk环境
		BackpackSdkConfig.setEnvironment(getServerUrl("backpack_url"));
	}

	@Override
	public void onDestroy() {
	}

	// 登出应用沙盒
	@Override
	public void logOutEvent(MapScriptable ma) {
		// Resets the remaining-flower count to 0, closes every activity tracked by ActivityStack2,
		// and destroys the send-status singleton, so the next session starts from a clean state.
		super.logOutEvent(ma);

		// 关闭所有页面
		GlobalSetting.flowerLeft = 0;
		ActivityStack2.finishAll();
		// 管理器销毁
		FlowerSendStatusManager.getInstance().destroy();
	}

	/**
	 * 获取收到的鲜花数量，结果通过事件 f_get_flower_receive_amout_return 返回
	 * 
	 * @param context
	 * @param dataIn
	 *            MapScriptable<String, Object> :
	 *            {"uid",long,"itemtype",int}
	 * @return null
	 */
	public MapScriptable getFlowerReceiveAmout(final Context context, MapScriptable dataIn) {

		try {
			// uid is required: a missing key becomes the string "null", Long.valueOf throws, the
			// catch swallows it, and no return event is fired. itemtype defaults to 0 when absent.
			long uid = Long.valueOf(String.valueOf(dataIn.get("uid")));
			int itemType = 0;
			Object oItemtype = dataIn.get("itemtype");
			if (oItemtype != null) {
				itemType = Integer.valueOf(String.valueOf(oItemtype));
			}
			// The result arrives asynchronously. The listener fires
			// f_get_flower_receive_amout_return with {"amount": result} on the component's own
			// context and does not look at e, while this method itself returns null at once.
			FlowerService.getFlowerAmount(context, itemType, uid, new FlowerService.OnFlowerResultListener() {

				@Override
				public void onResult(int result, DaoException e) {
					MapScriptable map = new MapScriptable<>();
					map.put("amount", result);
					AppFactory.instance().triggerEvent(FlowerComponent.this.getContext(),
							"f_get_flower_receive_amout_return", map);
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return null;
	}

	/**
	 * 回送鲜花
	 * 
	 * @param context
	 * @param itemType
	 * @param uid
	 * @param flowerCount
	 * @return null
	 */
	public MapScriptable getFlowerReturnSend(final Context context, final int itemType, final long uid,
			final int flowerCount) {

		// The dialog is shown before the request starts. The same FlowerSendManager then receives
		// the result, count, exception and uid, so the object that showed the dialog also
		// processes the outcome.
		final FlowerSendManager fsm = new FlowerSendManager(context);
		fsm.showDialog();
		try {

			FlowerService.sendFlower2(context, itemType, uid, flowerCount,
					new FlowerService.OnSendFlowerResultListener() {

				@Override
				public void onResult(FlowerService.SendFlowerResult result, DaoException e) {

					fsm.dealFlowerResult(result, flowerCount, e, uid);

				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return null;
	}

	/**
	 * 跳转到个人信息页
	 * 
	 * @param ctx
	 * @param uid
	 */
	public static void goAvatarPage(Context ctx, long uid) {

		try {

			// Opens no page itself: it fires sendFlower_onClickAvatar with {"uid": uid}, and
			// whichever component handles that event does the navigation.
			MapScriptable<String, Long> data = new MapScriptable<String, Long>();
			data.put("uid", uid);

			AppFactory.instance().triggerEvent(ctx, "sendFlower_onClickAvatar", data);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 跳转到送鲜花页面
	 * 
	 * @param context
	 * @param dataIn
	 *            MapScriptable<String, Object> : {uid:long,nickname:String,
	 *            flowercount:int,itemtype:int}
	 * @return
	 */
	public MapScriptable goSendFlower(Context context, MapScriptable dataIn) {
		try {
			// uid is mandatory; a missing or non-numeric value aborts, and nothing opens. nickname
			// is cast directly, so a non-String value also aborts. flowercount and itemtype
			// default to 0.
			long uid = Long.valueOf(String.valueOf(dataIn.get("uid")));
			String nickName = "";
			if (dataIn.containsKey("nickname")) {
				nickName = (String) dataIn.get("nickname");
			}
			int flowerCount = 0;
			if (dataIn.containsKey("flowercount"))
				flowerCount = Integer.valueOf(String.valueOf(dataIn.get("flowercount")));

			int itemType = 0;
			if (dataIn.containsKey("itemtype")) {
				itemType = Integer.valueOf(String.valueOf(dataIn.get("itemtype")));
			}
			// The Intent only carries extras into FlowerSendDialog.initData and is never started
			// as an activity.
			Intent it = new Intent();
			it.putExtra("flower_uid", uid);
			it.putExtra("flower_nick_name", nickName);
			it.putExtra("flower_count", flowerCount);
			it.putExtra("item_type", itemType);

			FlowerSendDialog dialog = new FlowerSendDialog(context);
			dialog.initData(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 进入鲜花任务页面
	 * 
	 * @param context
	 * @param dataIn
	 *            MapScriptable<String, Object> : {"itemtype":int,"itemcount" :
	 *            int}
	 * @return
	 */
	public MapScriptable goSendFlowerTask(Context context, MapScriptable dataIn) {
		// Unlike most handlers here, a null dataIn still opens the task page with no extras. Both
		// parses share one try, so an itemtype of "x" skips item_count as well.
		Intent it = new Intent(context, FlowerTaskActivity.class);
		if (dataIn != null) {
			Object oItemtype = dataIn.get("itemtype");
			Object oItemcount = dataIn.get("itemcount");
			try {
				if (oItemtype != null) {
					it.putExtra("item_type", Integer.valueOf(String.valueOf(oItemtype)));
				}
				if (oItemcount != null) {
					it.putExtra("item_count", Integer.valueOf(String.valueOf(oItemcount)));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}

		// NEW_TASK lets startActivity work when context is not an Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
		return null;
	}

	/**
	 * 增加当前蓝色鲜花的数量
	 * 
	 * @param context
	 * @param dataIn
	 *            MapScriptable<String, Object> : {"flowercount":int}
	 * @return
	 */
	public MapScriptable addFlower(Context context, MapScriptable dataIn) {
		Logger.d("test", "增加鲜花");
		// A null dataIn throws here, before the guard, and this is not caught.
		Logger.d("test", "flowercount=" + dataIn.get("flowercount"));
		// The count changes only when flowerLeft is already positive. Adding 5 to 0 (for example,
		// right after logout) leaves 0, while adding 5 to 3 gives 8.
		if (GlobalSetting.flowerLeft > 0) {

			Object o = dataIn.get("flowercount");
			if (o != null) {
				try {
					GlobalSetting.flowerLeft += Integer.valueOf(String.valueOf(o));
				} catch (NumberFormatException e) {

					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 减少当前蓝色鲜花的数量
	 * 
	 * @param context
	 * @param dataIn
	 *            MapScriptable<String, Object> : {"flowercount":int}
	 * @return
	 */
	public MapScriptable reduceFlower(Context context, MapScriptable dataIn) {
		Logger.d("test", "减少鲜花");
		Logger.d("test", "flowercount=" + dataIn.get("flowercount"));
		// Uses the same positivity guard as addFlower, with no lower bound on the result: 2
		// reduced by 5 becomes -3.
		if (GlobalSetting.flowerLeft > 0) {

			Object o = dataIn.get("flowercount");
			if (o != null) {
				try {

					GlobalSetting.flowerLeft -= Integer.valueOf(String.valueOf(o));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 进入鲜花管理
	 * 
	 * @param context
	 * @param dataIn
	 *            MapScriptable<String, Object> : {"tabIndex":int}
	 * @return
	 */
	public MapScriptable goFlowerManager(Context context, MapScriptable dataIn) {

		try {

			Intent intent = new Intent();
			intent.setClass(context, SendFlowerManagerActivity.class);
			int index = 0;
			try {

				// tabIndex must arrive as an Integer object. A String such as "1" fails the cast,
				// and the catch keeps index 0.
				if( dataIn.containsKey("tabIndex"))
				{
				index = (Integer) dataIn.get("tabIndex");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("tabIndex", index);
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取FlowerCircleView实例
	 * 
	 * @param context
	 * @param dataIn
	 * @return MapScriptable<String,FlowerCircleWidget>:{"widget",FlowerCircleWidget}
	 */
	public MapScriptable getFlowerCircleView(Context context, MapScriptable dataIn) {
		// dataOut is returned even on failure, so a missing or non-numeric uid yields an empty map
		// with no "widget" key.
		MapScriptable dataOut = new MapScriptable<String, Object>();
		try {
			FlowerCircleWidget widget = new FlowerCircleWidget(context);
			Object oUid = dataIn.get("uid");
			long uid = Long.valueOf(String.valueOf(oUid));
			boolean showRecFlower=true;
			boolean showReqFlowerMsg=false;
			boolean isBirthday=false;
			// parseBoolean treats anything other than case-insensitive "true" as false. The
			// defaults are showRecFlower true and the other two flags false.
			Object showNum = dataIn.get("showRecFlower");
			if(showNum!=null) {
				showRecFlower=Boolean.parseBoolean(showNum.toString());
			}
			
			Object showFlowerMsg=dataIn.get("showReqFlowerMsg");
			if(showFlowerMsg!=null) {
				showReqFlowerMsg=Boolean.parseBoolean(showFlowerMsg.toString());
			}
			
			Object showBirthday=dataIn.get("isBirthday");
			if(showBirthday!=null) {
				isBirthday=Boolean.parseBoolean(showBirthday.toString());
			}
			
			widget.initData(uid,showRecFlower,showReqFlowerMsg,isBirthday);

			dataOut.put("widget", widget);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataOut;
	}
	
	/**
	 * 刷新鲜花可用次数
	 * {"uid":xxxx,"flowercount":y}
	 * @return
	 */
	public MapScriptable refreshFlowerReceiveCount(Context context, MapScriptable dataIn) {
		MapScriptable dataOut = null;
		try {
			Logger.d("test", "收到鲜花");
			if (dataIn != null) {
				
				//先从dataIn里面检查一把，是否有widget 有的话就直接刷新 没有的话发送广播到首页那边刷新
				Object widgetObj=dataIn.get("widget");
				// A widget passed in the map is refreshed in place. Otherwise a RefreshCountAction
				// broadcast carries uid and an optional flowercount to any registered receiver.
				if(widgetObj!=null&&widgetObj instanceof FlowerCircleWidget)
				{
					FlowerCircleWidget widget=(FlowerCircleWidget)widgetObj;
					widget.refreshView();
				}else
				{
					
					Intent it = new Intent("com.nd.android.flower.widget.RefreshCountAction");
					// uid matters only on the broadcast path. A missing uid throws here before
					// sendBroadcast, and the catch swallows it.
					it.putExtra("uid", Long.valueOf(String.valueOf(dataIn.get("uid"))));
					Object oCount = dataIn.get("flowercount");
					if (oCount != null) {
						it.putExtra("flowercount", Integer.valueOf(String.valueOf(oCount)));
					}
					context.sendBroadcast(it);
					
				}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always null: neither branch builds a result.
		return dataOut;
	}

	/**
	 * dataIn{"uid":xxxx} 返回 dataOut{"status":True 是否送过鲜花
	 */
	public MapScriptable getSendFlowerStatus(Context context, MapScriptable dataIn) {

		MapScriptable dataOut = new MapScriptable<String, Object>();
		try {
			// If uid is missing or not numeric, the map comes back without a "status" key.
			dataOut.put("status", FlowerService.isSendFlower(Long.parseLong(String.valueOf(dataIn.get("uid")))));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataOut;
	}

	// 以下为sdk协议中不需对外接出的接口

	@Override
	protected MapScriptable receiveEvent(Context context, String enventId, MapScriptable dataIn) {

		Logger.i("test", "receiveEvent,methodName=" + enventId);
		return super.receiveEvent(context, enventId, dataIn);
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {

		Intent it = new Intent();

		// The home page's tabIndex string goes through parseInt, so an unparsable value opens tab
		// 0.
		if (FLOWER_HOME_PAGE.equals(pageUri.getPageName())) { // 如果是查询首页需要呢
			it.setClass(context, SendFlowerManagerActivity.class);
			Map<String, String> params = pageUri.getParam();
			if (params != null && params.containsKey("tabIndex")) {

				it.putExtra("tabIndex", parseInt(params.get("tabIndex")));

			}
		} else if (SEND_FLOWER_PAGE.equals(pageUri.getPageName())) {

			// getParam() may be null in this branch; the dialog then gets no extras.
			if (pageUri.getParam() != null) {
			// Values are cast to String before parsing. The first bad number skips every extra
			// after it in this try block.
			Object oUid = pageUri.getParam().get(WEIBO_HOME_UID_PARA);
			try {
				if (oUid != null) {

					it.putExtra("flower_uid", Long.valueOf((String) oUid));

				}
				Object oNickName = pageUri.getParam().get("nickname");
				if (oNickName != null) {
					it.putExtra("flower_nick_name", (String) oNickName);
				}
				Object oFlowerCount = pageUri.getParam().get("flowercount");
				if (oFlowerCount != null) {
					it.putExtra("flower_count", Integer.valueOf((String) oFlowerCount));
				}
				// 鲜花类型
				Object itemType = pageUri.getParam().get("itemtype");
				if (itemType != null) {
					it.putExtra("item_type", Integer.valueOf(String.valueOf(itemType)));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			}

			// The send page is a dialog fed by the Intent's extras rather than an activity, which
			// is why this branch returns before startActivity.
			FlowerSendDialog dialog = new FlowerSendDialog(context);
			dialog.initData(it);
			return;
		} else if (SEND_FLOWER_TASK_PAGE.equals(pageUri.getPageName())) {

			// Empty strings are skipped via TextUtils.isEmpty. A bad itemtype also skips
			// itemcount, because both parses share one try.
			it.setClass(context, FlowerTaskActivity.class);
			Map<String, String> param = pageUri.getParam();
			if (param != null) {
				String iType = param.get("itemtype");
				String iCount = param.get("itemcount");
				try {
					if (!TextUtils.isEmpty(iType)) {
						it.putExtra("item_type", Integer.valueOf(iType));
					}
					if (!TextUtils.isEmpty(iCount)) {
						it.putExtra("item_count", Integer.valueOf(iCount));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}

		} else if (THANK_FLOWER_PAGE.equals(pageUri.getPageName())) { // 如果是答谢页面
			// Invalid uid or itemtype values become 0 through the parse helpers. The title comes
			// from the component property custoMsgTitle.
			it.setClass(context, FlowerThankDataActivity.class);
			Map<String, String> params = pageUri.getParam();
			if (params != null) {
				String suid = params.get("uid");
				String Itemtype = params.get("itemtype");
				if (!TextUtils.isEmpty(suid)) {
					it.putExtra("uid", parseLong(suid));
				}
				if (!TextUtils.isEmpty(Itemtype)) {
					it.putExtra("itemType", parseInt(Itemtype));
				}
			}
			it.putExtra("title", getProperty("custoMsgTitle"));
		} else if (FLOWER_SEND_RETURN.equals(pageUri.getPageName())) {

			// quickSendFlower sends directly instead of opening a page, and a null param map does
			// nothing. uid and itemtype are required, and an empty one is logged before returning.
			// flowercount defaults to 1, so uid=42&itemtype=2 sends one flower of type 2 to 42.
			Map<String, String> params = pageUri.getParam();
			if (params != null) {
				String suid = params.get("uid");
				if (TextUtils.isEmpty(suid)) {
					Logger.i("FlowerComponent", "uid is empty");
					return;
				}
				String Itemtype = params.get("itemtype");
				if (TextUtils.isEmpty(Itemtype)) {
					Logger.i("FlowerComponent", "itemtype is empty");
					return;
				}
				long uid = parseLong(suid);
				int itemType = parseInt(Itemtype);
				int flowerCount = 1;
				String FcountStr = params.get("flowercount");
				if (!TextUtils.isEmpty(FcountStr)) {
					flowerCount = parseInt(FcountStr);
				}
				getFlowerReturnSend(context, itemType, uid, flowerCount);

			}
			return;
		}
		// Reached by home, task and thank pages, and also by an unknown page name, which sets no
		// target class and starts nothing.
		if (it.getComponent() != null) {
			context.startActivity(it);
		}
	}

	@Override
	public com.nd.smartcan.appfactory.vm.PageWrapper getPage(Context context, PageUri pageUri) {
		com.nd.smartcan.appfactory.vm.PageWrapper pw = null;
		// Builds a descriptor without starting anything, and keeps parameters as strings rather
		// than parsing them as goPage does. The send and quickSendFlower names, like unknown
		// names, yield null.
		if (FLOWER_HOME_PAGE.equals(pageUri.getPageName())) {
			pw = new com.nd.smartcan.appfactory.vm.PageWrapper(SendFlowerManagerActivity.class.getName());
			Map<String, String> params = pageUri.getParam();
			if (params != null && params.containsKey("tabIndex")) {

				pw.setParam("tabIndex", params.get("tabIndex"));
			}
		} else if (SEND_FLOWER_TASK_PAGE.equals(pageUri.getPageName())) {

			pw = new com.nd.smartcan.appfactory.vm.PageWrapper(FlowerTaskActivity.class.getName());
			Map<String, String> param = pageUri.getParam();
			if (param != null) {
				String iType = param.get("itemtype");
				String iCount = param.get("itemcount");
				if (!TextUtils.isEmpty(iType)) {
					pw.setParam("item_type", iType);
				}
				if (!TextUtils.isEmpty(iCount)) {
					pw.setParam("item_count", iCount);
				}

			}

		} else if (THANK_FLOWER_PAGE.equals(pageUri.getPageName())) {
			// The thank page descriptor carries no uid, itemtype or title, unlike its goPage
			// counterpart.
			pw = new com.nd.smartcan.appfactory.vm.PageWrapper(FlowerThankDataActivity.class.getName());
		}
		return pw;
	}

	/**
	 * Empty, so a result-based navigation to these pages never invokes arg1.
	 */
	@Override
	public void goPageForResult(PageUri arg0, ICallBackListener arg1) {

	}

	/**
	 * Returns 0 for null or unparsable input such as "12a", so callers cannot tell a genuine 0
	 * from a failure.
	 */
	private long parseLong(String sLong) {
		long lReturn = 0;
		try {
			lReturn = Long.parseLong(sLong);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lReturn;
	}

	/**
	 * Same contract as parseLong: null or "abc" gives 0 after printing the stack trace.
	 */
	private int parseInt(String sInt) {
		int iReturn = 0;
		try {
			iReturn = Integer.parseInt(sInt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iReturn;
	}

	/**
	 * Reads serverKey from this component's service config bean. It returns "" for an empty key or
	 * a missing manager or bean. When the bean exists, it returns whatever getProperty gives with
	 * a null default.
	 */
	private String getServerUrl(String serverKey) {
		
		if(TextUtils.isEmpty(serverKey))
		{
			return "";
		}
		
		IConfigManager configManager = AppFactory.instance().getConfigManager();
		IConfigBean configBean = null;
		if (configManager != null) {
			configBean = configManager.getServiceBean(getId());
			if (configBean != null) {
				return configBean.getProperty(serverKey, null);
			}
		}
		return "";
	}
}
