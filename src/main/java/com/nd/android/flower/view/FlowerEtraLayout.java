/*
 * Shows two message panels, one for asking for flowers (stored as type 0) and one for thanks (type
 * 1), plus a text with the remaining flower count. On construction it fills each panel from the
 * local cache for the current user. It then asks FlowerService for fresh values and the count. A
 * server result whose text differs from the cached one replaces the field, is saved to the cache
 * and is shown. The panel listeners send new messages through FlowerMsgSender, which waits for the
 * server callback, and delete messages on both the server and in the cache. Toasts go through a
 * Handler so callbacks can raise them.
 */
package com.nd.android.flower.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.flower.R;
import com.nd.android.flower.bean.FlowerMsgSet;
import com.nd.android.flower.common.ConstDefine;
import com.nd.android.flower.common.ErrMsgHelper;
import com.nd.android.flower.common.GlobalSetting;
import com.nd.android.flower.dao.FlowerMsgSetDao;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.service.FlowerVoiceUpload;
import com.nd.android.flower.utils.ToastUtils;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展的布局
 * 
 */

public class FlowerEtraLayout extends LinearLayout {

	private TextView leftView;// 剩余的花朵数文案
	private FlowerMsgSetView askView;// 求花语录
	private FlowerMsgSetView thankView;// 感谢语录
	/**
	 * The field starts from the cache row in setData and is replaced by a differing server result
	 * or a saved download path.
	 */
	private FlowerMsgSet askData;// 求花语录数据
	private FlowerMsgSet thankData;// 感谢语录数据
	
	/**
	 * The current user's id is read once in initData. Every cache read, write and delete in this
	 * class is keyed by it.
	 */
	private long uid;
	private FlowerMsgSetDao cacheDao;// 本地语录数据存储
	private Context context;
	private FlowerVoiceUpload flowerVoiceUpload;
	
	public FlowerEtraLayout(Context context) {
		super(context);
		init(context);
	}
	public FlowerEtraLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	private void init(Context context) {
		this.context = context;
		// Inflating with this as the root attaches the layout's children to this view, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.flower_etra_layout,this);
		askView = (FlowerMsgSetView) findViewById(R.id.flower_get_msg_view);
		thankView = (FlowerMsgSetView) findViewById(R.id.flower_thank_msg_view);
		leftView = (TextView) findViewById(R.id.flower_msg_set_left_text);
		cacheDao = new FlowerMsgSetDao();
		// initData needs the views and cacheDao assigned first, because it calls setData, which
		// reads the cache.
		initData();
	}

	private void initData() {
		askView.setTitle(context.getString(R.string.flower_msg_get_title));
		askView.setExpain(context.getString(R.string.flower_msg_get_hit));
		askView.setFlowerMsgSetListener(askListener);
		thankView.setTitle(context.getString(R.string.flower_msg_thank_title));
		thankView.setExpain(context.getString(R.string.flower_msg_thank_hit));
		thankView.setFlowerMsgSetListener(thankListener);
		// The uid must be set before setData, which looks up the cache rows by this id.
		uid = GlobalSetting.getCurrentUserUid();
		setData();
	}

	private void setData() {
		askData = cacheDao.getData(uid,0);
		// The exception argument is null, so the cached value is always handed to the view, even
		// when the cache returned null.
		setNetData(askView, askData, null);
		thankData = cacheDao.getData(uid,1);
		setNetData(thankView, thankData, null);
		setLeftFlowerView(GlobalSetting.flowerLeft);// 设置初始的鲜花数文案
		
		// A failed request is ignored and the cached value stays on screen. A null result becomes
		// an empty FlowerMsgSet, so a message cleared on the server still differs from cached text
		// and overwrites it. Because e is null on this path, setNetData always displays the new
		// data.
		FlowerService.getAskMsg(context, 0L, new FlowerService.OnMsgSetCallBack() {
			
			@Override
			public void onResult(FlowerMsgSet data, DaoException e) {
				if(e == null) {
					if(data == null) {
						data = new FlowerMsgSet();
					}
					if(!data.equalText(askData)) {
						data.setType(0);
						askData = data;
						askData.setUid(uid);
						cacheDao.saveData(askData);
						setNetData(askView, askData, e);
					}
				}

			}
		});
		
		// This follows the same flow as the ask message, with the result stored and saved as type
		// 1.
		FlowerService.getThankMsg(context, new FlowerService.OnMsgSetCallBack() {

			@Override
			public void onResult(FlowerMsgSet data, DaoException e) {
				if(e == null) {
					if(data == null) {
						data = new FlowerMsgSet();
					}
					if(!data.equalText(thankData)) {
						data.setType(1);
						thankData = data;
						thankData.setUid(uid);
						cacheDao.saveData(thankData);
						setNetData(thankView, thankData, e);
					}
				}
			}
		});

		// On error the initial count from GlobalSetting stays. A negative count is shown as 0 but
		// is not written back to GlobalSetting.flowerLeft.
		FlowerService.getFlowerLeft(context, -1, new FlowerService.OnFlowerResultListener() {

			@Override
			public void onResult(int count, DaoException daoExcept) {
				if (daoExcept != null) {
					return;
				}
				setLeftFlowerView(count);
				if (count >= 0) {
					GlobalSetting.flowerLeft = count;
				}
			}
		});
	}

	private void setLeftFlowerView(int count) {
		// Negative values are clamped before formatting, so a count of -3 is displayed as 0.
		if (count < 0) {
			count = 0;
		}
		leftView.setText(context.getString(R.string.flower_msg_set_left_text,count));
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initData registers it on askView.
	 */
	private FlowerMsgSetView.IFlowerMsgSetListener askListener = new FlowerMsgSetView.IFlowerMsgSetListener() {
		
		@Override
		public boolean upload(int msgType, String path) {
			// A new sender is created for each upload, so every call gets its own reply flags and
			// lock.
			FlowerMsgSender sender = new FlowerMsgSender();
			return sender.sendMessage("ask_set_type", msgType, path);
		}
		
		@Override
		public void downloadVoiceSuc(String msg, String path) {
			// Only the local path changes here. The record is saved again so the cache keeps the
			// downloaded path for this user.
			if(askData != null) {
				askData.setMsgPath(path);
				askData.setUid(uid);
				cacheDao.saveData(askData);
			}
			
		}
		
		@Override
		public boolean delete() {
			return delData("ask_set_type");
		}
	};
	private FlowerMsgSetView.IFlowerMsgSetListener thankListener = new FlowerMsgSetView.IFlowerMsgSetListener() {
		
		@Override
		public boolean upload(int msgType, String path) {
			FlowerMsgSender sender = new FlowerMsgSender();
			return sender.sendMessage("thank_set_type", msgType, path);
		}
		
		@Override
		public void downloadVoiceSuc(String msg, String path) {
			if(thankData != null) {
				thankData.setMsgPath(path);
				thankData.setUid(uid);
				cacheDao.saveData(thankData);
			}
		}
		
		@Override
		public boolean delete() {
			return delData("thank_set_type");
		}
	};
	
	/**
	 * The server message is cleared with empty strings first. If that throws a DaoException, the
	 * cache row is kept, an error toast is shown and false is returned. Any type other than
	 * "ask_set_type" is handled as the thanks message.
	 */
	private boolean delData(String type) {
		try {
			if("ask_set_type".equals(type)) {
				BackpackManager
				.getInstance()
				.getFlowerService()
				.setAskMessage(ConstDefine.getFlowerItemType(context), "","");
			}else {
				BackpackManager
				.getInstance()
				.getFlowerService()
				.setThanksMessage(ConstDefine.getFlowerItemType(context), "","");
			}
			int deleteType = "ask_set_type".equals(type) ? 0 : 1;
			cacheDao.delData(uid,deleteType);
		    return true;
		} catch (DaoException e) {
			String msgStr = ErrMsgHelper.getDaoExceptionErrMsg(context, e);
			showToast(msgStr);
		}
		return false;
	}
	
	
	/**
	 * With an exception, this shows its error text as a toast. Otherwise it hands data, which may
	 * be null, to the panel.
	 */
	private void setNetData(FlowerMsgSetView dataView,FlowerMsgSet data,DaoException e) {
		if (e != null) {
			String msgStr = ErrMsgHelper.getDaoExceptionErrMsg(context, e);
			showToast(msgStr);
		} else {
			dataView.setData(data);
		}
	}

	/**
	 * Turns the asynchronous FlowerService.setFlowerMsg callback into a blocking result. The
	 * callback writes replied and succeeded, and the caller waits on lock until replied is true.
	 */
	class FlowerMsgSender {
		private boolean replied;
		private boolean succeeded;
		private final Object lock = new Object();
		
		/**
		 * Sends the message and blocks until the server replies.
		 */
		public boolean sendMessage(String type,int msgType,String path){
			boolean suc = false;
			String imageMsg = "";
			String voiceMsg = "";
			final FlowerMsgSet tempData = new FlowerMsgSet();
			tempData.setUid(uid);
			tempData.setType("ask_set_type".equals(type) ? 0 : 1);
			tempData.setMsgType(msgType);
			
			// For text, path holds the message itself and is sent as imageMsg. For voice, the file
			// is uploaded first and the returned text, md5, size and duration are packed into a
			// JSON string sent as voiceMsg. Other types leave both strings empty.
			switch (msgType) {
			case FlowerMsgSet.MSG_TYPE_TEXT:
				imageMsg = path;
				tempData.setMsgText(path);
				break;
			case FlowerMsgSet.MSG_TYPE_VOICE:
				FlowerMsgSet msgSet;
				try {
					msgSet = uploadVoice(path);
					// An upload that returns null or empty text counts as a failure: a toast is
					// shown and false is returned without contacting the server.
					if(msgSet != null && !TextUtils.isEmpty(msgSet.getMsgText())) {
						tempData.setMsgText(msgSet.getMsgText());
						tempData.setMsgPath(msgSet.getMsgPath());
						tempData.setDuration(msgSet.getDuration());
						tempData.setMd5(msgSet.getMd5());
						tempData.setSize(msgSet.getSize());
						JSONObject obj = new JSONObject();
						obj.put("dentryId", msgSet.getMsgText());
						obj.put("md5", msgSet.getMd5());
						obj.put("size", msgSet.getSize());
						obj.put("duration", msgSet.getDuration());
						voiceMsg = obj.toString();
					}else {
						showToast(R.string.flower_msg_set_err_hit);
						return suc;
					}
				} catch (DaoException e1) {
					e1.printStackTrace();
					String msgStr = ErrMsgHelper.getDaoExceptionErrMsg(context, e1);
					showToast(msgStr);
					return suc;
				}catch (JSONException e) {
					e.printStackTrace();
					return suc;
				}
				break;
			default:
				break;
			}
			
			// When both strings are empty, for example an empty text message or an unknown type,
			// no request is made and false is returned.
			if(!TextUtils.isEmpty(imageMsg) || !TextUtils.isEmpty(voiceMsg)) {
				// The flags are reset before the request, so the wait below cannot return on a
				// reply from an earlier call.
				succeeded = false;
				replied = false;
				FlowerService.setFlowerMsg(context, type, imageMsg, voiceMsg, new FlowerService.OnMsgSetCallBack() {
					
					@Override
					public void onResult(FlowerMsgSet data, DaoException e) {
						if(e != null) {
							succeeded = false;
							String msgStr = ErrMsgHelper.getDaoExceptionErrMsg(context, e);
							showToast(msgStr);
						}else {
							succeeded = true;
							// The cache is updated only after server success, using the record
							// built before the request.
							cacheDao.saveData(tempData);
							showToast(R.string.flower_msg_set_suc);
						}
						if(lock != null) {
							synchronized (lock) {
								replied = true;
								lock.notify();
							}
						}

					}
				});
				
				// The callback may already have run by now (replied set and notify sent), so
				// replied is checked under the lock before each wait and again after every wakeup.
				synchronized (lock) {
					try {
						while(!replied) {
							lock.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// If the wait is interrupted, the loop ends early and succeeded still holds false
				// unless the callback has already set it.
				suc = succeeded;
			}
			
			return suc;
		}
	}
	
	/**
	 * A Handler built with no arguments posts to the looper of the thread that constructs this
	 * view. That lets the showToast methods be called from callback or blocked threads.
	 */
	private Handler handler = new Handler();

	private FlowerMsgSet uploadVoice(String path) throws DaoException {
		// The uploader is created on first use and reused for later voice uploads.
		if(flowerVoiceUpload == null) {
			flowerVoiceUpload = new FlowerVoiceUpload();
		}
		return flowerVoiceUpload.uploadVoice(context, path);
	}
	
	private void showToast(final String msg) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				ToastUtils.display(context, msg);
				
			}
		});
	}
	
	private void showToast(final int resId) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				ToastUtils.display(context, resId);
				
			}
		});
	}

	public void destroy() {
		// Forwards teardown to both message panels.
		askView.destroy();
		thankView.destroy();
	}
}
