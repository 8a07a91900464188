/*
 * Runs backpack-SDK and account lookups off the main thread and reports each result to a
 * caller-supplied callback. Each public method builds a one-shot AsyncTask with the application
 * context and queues it on one shared cached thread pool. The task's onPostExecute passes the
 * result and any captured DaoException to the callback, then drops its callback reference. Most
 * tasks resolve a non-positive item type through ConstDefine on the worker thread. Failures become
 * sentinel results rather than thrown exceptions: -1 amounts, null objects, status -1, or an empty
 * nickname.
 */
package com.nd.android.flower.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.flower.bean.FlowerMsgSet;
import com.nd.android.flower.bean.FlowerSendStatus;
import com.nd.android.flower.common.ConstDefine;
import com.nd.android.flower.common.GlobalSetting;
import com.nd.android.flower.dao.FlowerSendStatusDao;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowerService {
	private FlowerService() {
	};

	/**
	 * A cached pool creates threads as they are needed. Every task here shares it, and
	 * getThreadPool exposes it to other code.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Selector values passed as the first Long parameter to FlowerAmountTask. FLOWER_SEND also
	 * expects a third parameter holding the count.
	 */
	private static final long FLOWER_AMOUNT = 1;
	private static final long FLOWER_LEFT = 2;
	private static final long FLOWER_SEND = 3;

	/**
	 * These strings route MsgSetTask. The two set types need exactly three parameters (type, text,
	 * voice) and ASK_GET_TYPE needs exactly two (type, uid).
	 */
	public static final String ASK_SET_TYPE = "ask_set_type";
	public static final String ASK_GET_TYPE = "ask_get_type";
	public static final String THANK_SET_TYPE = "thank_set_type";
	public static final String THANK_GET_TYPE = "thank_get_type";

	/**
	 * 获取某人的送花总数
	 * 
	 * @param context
	 * @param itemType 道具类型ID, 为区分不同APP的道具类型ID, 在appId范围内唯一
	 * @param uid 要查询的用户ID
	 * @param listener
	 */
	public static void getFlowerAmount(Context context, int itemType,
			long uid, OnFlowerResultListener listener) {
		// The application context is stored so the background task does not keep a shorter-lived
		// context reachable.
		FlowerAmountTask task = new FlowerAmountTask(context.getApplicationContext(),
				itemType, listener);
		// The parameter order matters: loadFlowerAmount reads the selector from params[0] and the
		// uid from params[1].
		task.executeOnExecutor(executor, FLOWER_AMOUNT, uid);
	}

	/**
	 * 获取自己剩余的花朵数量
	 * 
	 * @param context
	 * @param itemType 道具类型ID, 为区分不同APP的道具类型ID, 在appId范围内唯一
	 * @param listener
	 */
	public static void getFlowerLeft(Context context, int itemType,
			OnFlowerResultListener listener) {
		// Any failure while reading the current uid is printed and reported to the listener as
		// -1.
		try {
			// The uid is read on the caller's thread, so a failure here is reported before any
			// task is queued.
			long myUid = GlobalSetting.getCurrentUserUid();
			FlowerAmountTask task = new FlowerAmountTask(context.getApplicationContext(),
					itemType, listener);
			task.executeOnExecutor(executor, FLOWER_LEFT, myUid);
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				// In this path the listener runs synchronously on the caller's thread, not through
				// onPostExecute.
				listener.onResult(-1, e instanceof DaoException ? (DaoException) e : null);
			}
		}
	}

	/**
	 * 获取自己的剩余花朵有效期
	 * @param context
	 * @param itemType
	 * @param uid
	 * @param listener
	 */
	public static void getFlowerValidCount(Context context, int itemType, long uid, OnFlowerValidCountResultListener listener){
		// The uid and item type travel through the constructor, so the task is started with no
		// parameters.
		ValidCountTask task = new ValidCountTask(context.getApplicationContext(), itemType, uid, listener);
		task.executeOnExecutor(executor);
	}

	/**
	 * 获取用户昵称
	 */
	public static void getNickName(long uid, OnNickNameCallBack callBack) {
		NickNameTask task = new NickNameTask(callBack);
		// If the lookup throws, the callback receives an empty string.
		task.executeOnExecutor(executor, uid);
	}

	/**
	 * 对某人送花
	 * 
	 * @param context
	 * @param itemType 道具类型ID, 为区分不同APP的道具类型ID, 在appId范围内唯一
	 * @param uid
	 *            给谁送
	 * @param useNumber
	 *            发送数量
	 * @param listener
	 *            结果回调
	 */
	public static void sendFlower2(Context context, int itemType, long uid, int useNumber,
			OnSendFlowerResultListener listener) {
		SendFlowerTask task = new SendFlowerTask(context.getApplicationContext(), itemType,
				listener);
		// SendFlowerTask reads params[0] as the receiver uid and params[1] as the count, which is
		// widened to long here and narrowed back to int there.
		task.executeOnExecutor(executor, uid, (long) useNumber);// uid和数量两个参数
	}

	/**
	 * 消息文本设置
	 * 
	 * @param context
	 * @param type
	 *            操作类型, 如ASK_SET_TYPE或THANK_SET_TYPE
	 * @param textMsg
	 *            文本消息内容
	 * @param voiceMsg
	 *            语音消息内容
	 */
	public static void setFlowerMsg(Context context, String type, String textMsg,
			String voiceMsg, OnMsgSetCallBack callBack) {
		MsgSetTask task = new MsgSetTask(context.getApplicationContext(), callBack);
		// Only the two set types are accepted with these three values. Any other type string ends
		// in a null result.
		task.executeOnExecutor(executor, type, textMsg, voiceMsg);
	}

	/**
	 * 获取别人收花留言
	 */
	public static void getAskMsg(Context context, long uid, OnMsgSetCallBack callBack) {
		MsgSetTask task = new MsgSetTask(context.getApplicationContext(), callBack);
		// The uid is stringified here. loadMsgSet parses it back and substitutes the current user
		// when it is 0 or negative.
		task.executeOnExecutor(executor, ASK_GET_TYPE, String.valueOf(uid));
	}

	/**
	 * 获取自己谢花留言
	 */
	public static void getThankMsg(Context context, OnMsgSetCallBack callBack) {
		MsgSetTask task = new MsgSetTask(context.getApplicationContext(), callBack);
		// THANK_GET_TYPE needs no further parameters.
		task.executeOnExecutor(executor, THANK_GET_TYPE);
	}

	// ------------------------------------------------internal use
	// methods---------------------------------------
	static class FlowerAmountTask extends AsyncTask<Long, Void, Integer> {
		/**
		 * Serves all three selectors. The value -1 signals an error, and a captured DaoException
		 * is kept for the callback.
		 */
		private Context context;
		private int itemType;
		private OnFlowerResultListener listener;
		/**
		 * Written on the worker thread and read in notifyResult. It stays null on success and for
		 * an unknown selector.
		 */
		private DaoException error;
		
		

		public FlowerAmountTask(Context context, int itemType, OnFlowerResultListener listener) {
			super();
			this.context = context;
			this.itemType = itemType;
			this.listener = listener;
		}

		@Override
		protected Integer doInBackground(Long... params) {
			return loadFlowerAmount(params);
		}

		protected Integer loadFlowerAmount(Long... params) {
			int amount = -1; // -1表示出错
			try {
                // Resolving the item type can throw DaoException. That is caught below and
                // reported as -1 together with the exception.
                if(itemType <= 0){
                	itemType = ConstDefine.getFlowerItemType(context);
                }
				// An unknown selector leaves amount at -1 with a null error.
				long type = params[0];
				if (type == FLOWER_AMOUNT) {
					amount = BackpackManager.getInstance().getFlowerService()
							.getFlowerAmount(itemType, params[1]);
				} else if (type == FLOWER_LEFT) {
					// Starting from 0 means an empty or null list reports 0, not -1. The amounts
					// of every entry are summed: for example, entries holding 3 and 5 give 8.
					amount = 0;
					List<Item> items = BackpackManager.getInstance()
							.getItemService()
							.getItemList(itemType, 0, Integer.MAX_VALUE);
					if (items != null && items.size() > 0) {
						for (Item item : items) {
							amount += item.getAmount();
						}
					}
				} else if (type == FLOWER_SEND) {
					// FLOWER_SEND requires three parameters: selector, uid and count.
					int num = params[2].intValue();
					amount = BackpackManager.getInstance().getFlowerService()
							.sendFlower(itemType, params[1], num);
				}

			} catch (DaoException e) {
				e.printStackTrace();
				error = e;
			}
			// Only DaoException is caught, so other runtime exceptions escape doInBackground.
			return amount;

		};

		@Override
		protected void onPostExecute(Integer result) {
			notifyResult(result);
		}

		/**
		 * The listener is cleared after its first call, so a second notify cannot report twice and
		 * the reference is released.
		 */
		protected void notifyResult(Integer result) {
			if (listener != null) {
				listener.onResult(result, error);
			}
			listener = null;
			super.onPostExecute(result);
		}

	}

	/**
	 * Fetches validity information for the uid and item type given at construction. On
	 * DaoException it returns null, and the exception is kept without being printed.
	 */
	static class ValidCountTask extends AsyncTask<Long, Void, FlowerValidCountInfo> {
		private Context context;
		private int itemType;
		private long uid;
		private DaoException error;
		private OnFlowerValidCountResultListener listener;

		public ValidCountTask(Context context, int itemType, long uid, OnFlowerValidCountResultListener listener) {
			super();
			this.context = context;
			this.listener = listener;
			this.itemType = itemType;
			this.uid = uid;
		}

		@Override
		protected FlowerValidCountInfo doInBackground(Long... params) {
			return loadValidCount(params);
		}

		protected FlowerValidCountInfo loadValidCount(Long... params) {
			FlowerValidCountInfo info = null;
			try {
                if(itemType <= 0){
                    itemType = ConstDefine.getFlowerItemType(context);
                }
				info = BackpackManager.getInstance().getFlowerService().getFlowerValidCount(itemType, uid);
			} catch (DaoException e) {
				error = e;
			}
			return info;
		};

		@Override
		protected void onPostExecute(FlowerValidCountInfo result) {
			notifyResult(result);
		}

		protected void notifyResult(FlowerValidCountInfo result) {
			if (listener != null) {
				listener.onResult(result, error);
			}
			listener = null;
			super.onPostExecute(result);
		}

	}

	/**
	 * Resolves only the flower item type. It returns 0 together with the DaoException when the
	 * lookup fails.
	 */
	static class ItemTypeTask extends AsyncTask<Long, Void, Integer> {
		private Context context;
		private OnItemTypeCallBack callBack;
		private DaoException error;

		public ItemTypeTask(Context context, OnItemTypeCallBack callBack) {
			super();
			this.context = context;
			this.callBack = callBack;
		}

		@Override
		protected Integer doInBackground(Long... params) {
			return loadItemType(params);
		}

		protected Integer loadItemType(Long... params) {
			Integer itemType = 0;
			try {
				itemType = ConstDefine.getFlowerItemType(context);
			} catch (DaoException e) {
				error = e;
				e.printStackTrace();
			}
			return itemType;
		}

		@Override
		protected void onPostExecute(Integer result) {
			notifyResult(result);
		}

		protected void notifyResult(Integer result) {
			if (callBack != null) {
				callBack.onResult(result, error);
			}
			callBack = null;
			super.onPostExecute(result);
		}
	}

	/**
	 * 送花并返回结果参数的task
	 * 
	 */
	static class SendFlowerTask extends AsyncTask<Long, Void, SendFlowerResult> {
		private Context context;
		private int itemType;
		private OnSendFlowerResultListener listener;
		private DaoException error;

		public SendFlowerTask(Context context, int itemType, OnSendFlowerResultListener lis) {
			super();
			this.context = context;
			this.itemType = itemType;
			listener = lis;
		}

		@Override
		protected SendFlowerResult doInBackground(Long... params) {
			return sendFlower2(params);
		}

		/**
		 * Reads return_message, gamification.status, is_birth and day_receive_limit from the JSON
		 * reply; missing keys give "", 0 and false. For example,
		 * {"return_message":"ok","gamification":{"status":1}} gives msg "ok", status 1, isBirth
		 * false and dayReceiveLimit 0. An empty reply leaves every field at its default, including
		 * a null msg.
		 */
		protected SendFlowerResult sendFlower2(Long... params) {
			SendFlowerResult result = new SendFlowerResult();
			try {
                if(itemType <= 0){
                    itemType = ConstDefine.getFlowerItemType(context);
                }
				// params[0] is the receiver uid and params[1] is the count, narrowed to int.
				int num = params[1].intValue();
				String json = BackpackManager.getInstance().getFlowerService()
						.sendFlower2(itemType, params[0], num);
				if (!TextUtils.isEmpty(json)) {
					JSONObject ob = new JSONObject(json);
					result.msg = ob.optString("return_message");
					// Without a gamification object, status stays 0, which separates success from
					// the -1 set on failure.
					if (ob.optJSONObject("gamification") != null) {
						result.status = ob.optJSONObject("gamification").optInt("status");
					}
					result.isBirth = ob.optBoolean("is_birth");
					result.dayReceiveLimit = ob.optInt("day_receive_limit");
				}
			} catch (DaoException e) {
				e.printStackTrace();
				result.status = -1;
				error = e;
			} catch (JSONException e) {
				e.printStackTrace();
				result.status = -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(SendFlowerResult result) {
			notifyResult(result);
		}

		protected void notifyResult(SendFlowerResult result) {
			// AsyncTask's own onPostExecute does nothing, so calling super before or after the
			// listener changes nothing.
			super.onPostExecute(result);
			if (listener != null) {
				listener.onResult(result, error);
			}
			listener = null;
		}
	}

	/**
	 * 获取用户名
	 * 
	 */
	static class NickNameTask extends AsyncTask<Long, Void, String> {
		private OnNickNameCallBack callBack;

		public NickNameTask(OnNickNameCallBack callBack) {
			super();
			this.callBack = callBack;
		}

		@Override
		protected String doInBackground(Long... params) {
			return loadNickName(params);
		}

		protected String loadNickName(Long... params) {
			// Returned unchanged when the lookup or display-name step throws.
			String nickName = "";
			try {
				User user = UCManager.getInstance().getUserById(params[0], "");
				nickName = UserHelper.getUserDisplayName(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return nickName;
		}

		@Override
		protected void onPostExecute(String result) {
			notifyResult(result);
		}

		protected void notifyResult(String result) {
			if (callBack != null) {
				callBack.onResult(result);
			}
			callBack = null;
			super.onPostExecute(result);
		}

	}

	static class MsgSetTask extends AsyncTask<String, Void, FlowerMsgSet> {
		private Context context;
		private OnMsgSetCallBack callBack;
		private DaoException error;

		public MsgSetTask(Context context, OnMsgSetCallBack callBack) {
			super();
			this.context = context;
			this.callBack = callBack;
		}

		@Override
		protected FlowerMsgSet doInBackground(String... params) {
			return loadMsgSet(params);
		}

		/**
		 * Returns null for missing or empty params, a type whose parameter count does not match,
		 * or an unknown type, because json stays null. Every branch resolves the item type through
		 * ConstDefine without the positive-value shortcut used elsewhere.
		 */
		protected FlowerMsgSet loadMsgSet(String... params) {
			FlowerMsgSet result = null;
			String json = null;
			try {
				if (params == null || params.length <= 0) {
					return result;
				}
				String type = params[0];
				if (TextUtils.isEmpty(type)) {
					return result;
				}
				if (type.equals(ASK_SET_TYPE) && params.length == 3) {
					json = BackpackManager.getInstance().getFlowerService()
							.setAskMessage(ConstDefine.getFlowerItemType(context), params[1], params[2]);
				} else if (type.equals(ASK_GET_TYPE) && params.length == 2) {
					// A non-numeric value such as "abc", or "0", parses to 0 and falls back to the
					// current user.
					long uid = parseLong(params[1]);
					if (uid <= 0) {
						uid = GlobalSetting.getCurrentUserUid();
					}
					json = BackpackManager.getInstance().getFlowerService()
							.getAskMessage(ConstDefine.getFlowerItemType(context), uid);
				} else if (type.equals(THANK_SET_TYPE) && params.length == 3) {
					json = BackpackManager.getInstance().getFlowerService()
							.setThanksMessage(ConstDefine.getFlowerItemType(context), params[1], params[2]);
				} else if (type.equals(THANK_GET_TYPE)) {
					json = BackpackManager.getInstance().getFlowerService()
							.getThanksMessage(ConstDefine.getFlowerItemType(context));
				}
				// The replies to set and get calls are both parsed into a message set in the same
				// way.
				result = parseMsgSet(json);
			} catch (DaoException e) {
				error = e;
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * The callback receives null together with any DaoException raised during the request.
		 */
		protected void notifyResult(FlowerMsgSet result) {
			super.onPostExecute(result);
			if (callBack != null) {
				callBack.onResult(result, error);
			}
			callBack = null;
		}

		@Override
		protected void onPostExecute(FlowerMsgSet result) {
			notifyResult(result);
		}

	}

	/**
	 * A non-empty "message" wins and becomes a text entry. Otherwise "voice_message" must itself
	 * be a JSON string whose dentryId, md5, size and duration fill a voice entry. If neither is
	 * present, or the JSON is malformed, the result is null. For example, voice_message
	 * {"dentryId":"d1","size":10} gives text "d1", size 10, md5 "" and duration 0.
	 */
	public static FlowerMsgSet parseMsgSet(String json) {
		FlowerMsgSet result;
		if (TextUtils.isEmpty(json)) {
			result = null;
		} else {
			result = new FlowerMsgSet();
			try {
				JSONObject ob = new JSONObject(json);
				String msg = ob.optString("message", "");
				String voiceMessage = ob.optString("voice_message", "");
				if (!TextUtils.isEmpty(msg)) {
					result.setMsgType(FlowerMsgSet.MSG_TYPE_TEXT);
					result.setMsgText(msg);
				} else if (!TextUtils.isEmpty(voiceMessage)) {
					// message内容,
					// 当msgtype等于0时传文本内容,
					// 当msgtype等于1时传语音的dentryId
					result.setMsgType(FlowerMsgSet.MSG_TYPE_VOICE);
					JSONObject voiceOb = new JSONObject(voiceMessage);
					result.setMsgText(voiceOb.optString("dentryId"));
					result.setMd5(voiceOb.optString("md5"));
					result.setSize(voiceOb.optLong("size"));
					result.setDuration(voiceOb.optLong("duration"));

				} else {
					result = null;
				}
			} catch (JSONException e) {
				result = null;
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * A null or non-numeric input returns 0. Callers treat 0 as meaning no value was given.
	 */
	public static long parseLong(String str) {
		long result = 0;
		try {
			result = Long.parseLong(str);
		} catch (Exception ex) {
		}
		return result;

	}

	public static Executor getThreadPool() {
		return executor;
	}

	/**
	 * 判断当前好友是否赠送过鲜花
	 */
	public static boolean isSendFlower(long fid) {
		// Reads the local send record for the current user and fid synchronously. It returns false
		// when no record exists or any exception occurs.
		boolean result = false;
		try {
			FlowerSendStatusDao dao = new FlowerSendStatusDao();
			FlowerSendStatus st = dao.getData(GlobalSetting.getCurrentUserUid(), fid);
			if (st != null) {
				result = st.isSend();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取用户
	 */
	static class FetchUserTask extends AsyncTask<Long, Void, User> {
		private GetUserCallBack callBack;

		public FetchUserTask(GetUserCallBack callBack) {
			super();
			this.callBack = callBack;
		}

		@Override
		protected User doInBackground(Long... params) {
			return loadUser(params);
		}

		/**
		 * Returns null on DaoException. Other exceptions escape doInBackground.
		 */
		protected User loadUser(Long... params) {
			User user = null;
			try {
				user = UCManager.getInstance().getUserById(params[0], null);
			} catch (DaoException e) {
				e.printStackTrace();
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			notifyResult(result);
		}

		protected void notifyResult(User result) {
			super.onPostExecute(result);
			if (callBack != null) {
				callBack.result(result);
			}
			callBack = null;
		}

	}

	/**
	 * 获取用户
	 */
	public static void getUser(long uid, GetUserCallBack callBack) {
		// The callback receives null when the lookup fails.
		FetchUserTask task = new FetchUserTask(callBack);
		task.executeOnExecutor(executor, uid);
	}

	public static interface GetUserCallBack {
		void result(User user);
	}

	/**
	 * 获取用户昵称的回调
	 */
	public static interface OnNickNameCallBack {
		void onResult(String result);
	}

	public static interface OnItemTypeCallBack {
		void onResult(int itemType, DaoException e);
	}

	public static interface OnMsgSetCallBack {
		void onResult(FlowerMsgSet msgResult, DaoException e);
	}

	/**
	 * 送花的小数据，用于回调结果
	 */
	public static class SendFlowerResult {
		public String msg;
		/**
		 * Set to -1 on any failure. Otherwise it holds gamification.status, or 0 when the reply
		 * lacks it.
		 */
		public int status;
		public boolean isBirth;
		public int dayReceiveLimit;
	}

	public static interface OnSendFlowerResultListener {
		/**
		 * @param result 送花结果
		 * @param e 异常
		 */
		void onResult(SendFlowerResult result, DaoException e);
	}

	/**
	 * 获取剩余或共赠送多少朵花的回调接口
	 * 
	 */
	public static interface OnFlowerResultListener {
		/**
		 * @param amount 数量
		 * @param e 异常
		 */
		void onResult(int amount, DaoException e);
	}

	/**
	 * 获取剩余花朵有效期的回调接口
	 */
	public static interface OnFlowerValidCountResultListener{
		/**
		 * @param amount 有效期信息
		 * @param e 异常
		 */
		void onResult(FlowerValidCountInfo amount, DaoException e);
	}

}
