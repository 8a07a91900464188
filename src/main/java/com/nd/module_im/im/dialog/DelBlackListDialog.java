/*
 * Confirmation dialog that removes a contact from the signed-in user's blacklist without blocking
 * the main thread. The constructor sets the message, buttons and title. The positive button calls
 * deleteBlackList, which shows a progress dialog, runs removeBlackList on the I/O scheduler and
 * shows a toast on the main thread. After a successful removal, the caller's handler receives an
 * empty message with what set to 1.
 */
package com.nd.module_im.im.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DelBlackListDialog extends android.app.AlertDialog.Builder
{
    private String mUsrName;
    private Context mContext;
    private String mContactId;
    private ProgressDialog mDialog;
    private Handler mHandler;
    /**
     * Non-null only while a removal is pending; deleteBlackList checks it to ignore repeated
     * confirmations.
     */
    private Subscription mDeleteBlackListSub;
    
    public DelBlackListDialog(Context context,  String contactId,String usrName, Handler handler)
    {
        super(context);
      
        mUsrName = usrName;       
        mContext = context;
        mContactId = contactId;
        mHandler = handler;
        
        setDisplay();
        setListener();
        setTitle(R.string.im_chat_del_blacklist);       
    }
    
    public void setDisplay()
    {
        // getString formats the user name into the template through its format argument.
        setMessage(mContext.getString(R.string.im_chat_sure_del_from_blacklist, mUsrName));
    }
    
    public void setListener()
    {
        setNegativeButton(R.string.im_chat_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	EventAspect.triggerEvent("IM_talk_set_blacklist", "移除黑名单—取消");
            	dialog.dismiss();
            }
        });
               
        setPositiveButton(R.string.im_chat_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	EventAspect.triggerEvent("IM_talk_set_blacklist", "移除黑名单—确定");
                // The contact ID is passed on without being compared to the current user.
                deleteBlackList();
                dialog.dismiss();
            }
        });               
    }
    
    /**
     * The guard lets only one removal run at a time. The subscription is stored before any
     * callback can clear it, because results are posted through the main-thread scheduler.
     */
    protected void deleteBlackList()
    {
    	if (mDeleteBlackListSub == null) {
    		mDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.im_chat_deling_blacklist),true);
        	mDeleteBlackListSub = Observable.create(new Observable.OnSubscribe<Boolean>()
        	{
        		@Override
        		public void call(Subscriber<? super Boolean> subscriber)
        		{
        			try {
						boolean result = _IMManager.instance.getMyFriends().removeBlackList(mContactId);
						
						subscriber.onNext(result);
						subscriber.onCompleted();
					} catch (Exception e) {
						e.printStackTrace();
						subscriber.onError(e);
					}
        		}
        	}).subscribeOn(Schedulers.io())
        	.observeOn(AndroidSchedulers.mainThread())
        	.subscribe(new Subscriber<Boolean>()
        	{

				@Override
				public void onCompleted()
				{
					mDeleteBlackListSub = null;
				}

				@Override
				public void onError(Throwable e)
				{
					// The guard is freed here because onCompleted is not called after an error.
					mDeleteBlackListSub = null;
					if (mDialog != null) {
						mDialog.dismiss();
					}
					
					// ExceptionUtils turns the exception into the display text used for the toast.
					String errorMessage = ExceptionUtils.getDisplayMessage(mContext, e);
					ToastUtils.display(mContext, errorMessage);
				}

				@Override
				public void onNext(Boolean aBoolean)
				{
					if (mDialog != null) {
		                mDialog.dismiss();
		            }
					
		            // False means the SDK call returned without throwing but reported no removal.
		            // Only true notifies the handler.
		            if (aBoolean) {
		                if (mHandler != null) {
		                    mHandler.sendEmptyMessage(1);
		                }
		                
		                ToastUtils.display(mContext, R.string.im_chat_del_blacklist_sucs);
		            } else {
		                ToastUtils.display(mContext, R.string.im_chat_del_blacklist_faild);
		            }
				}
        		
        	});     	
        }
    	
    }
}
