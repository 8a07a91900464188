/*
 * Builds a confirmation dialog that, once confirmed, adds a contact to the signed-in user's
 * blacklist off the main thread. The constructor fills in the message, buttons and title. The
 * positive button refuses the user's own ID; otherwise it starts addBlackList, which shows a
 * progress dialog, runs the SDK call on the I/O scheduler and reports the outcome by toast on the
 * main thread. On success, the caller's handler receives an empty message with what set to 1.
 */
package com.nd.module_im.im.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.nd.module_im.IMGlobalVariable;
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

public class AddBlackListDialog2 extends android.app.AlertDialog.Builder 
{
    private String mUsrName;
    private Context mContext;
    private String mContactId;
    private ProgressDialog mDialog;
    private Handler mHandler;
    /**
     * Non-null while a request is running. addBlackList uses it to ignore repeated taps, and the
     * subscriber sets it back to null when the request completes or fails.
     */
    private Subscription mAddBlackListSub;
    
    public AddBlackListDialog2(Context context,  String contactId, String usrName, Handler handler)
    {
        super(context);
      
        mUsrName = usrName;       
        mContext = context;
        mContactId = contactId;
        mHandler = handler;
        setDisplay();
        setListener();
        setTitle(R.string.im_chat_add_blacklist);       
    }
    
    public void setDisplay()
    {
        // String.format inserts the user name into the template string, so the template must hold
        // a matching format specifier.
        setMessage(String.format(mContext.getResources().getString(R.string.im_chat_sure_add_to_blacklist), mUsrName));
    }
    
    public void setListener()
    {
        setNegativeButton(mContext.getResources().getString(R.string.im_chat_cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	EventAspect.triggerEvent("IM_talk_set_blacklist", "添加到黑名单—取消");
                dialog.dismiss();
            }
        });
               
        setPositiveButton(mContext.getResources().getString(R.string.im_chat_ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	EventAspect.triggerEvent("IM_talk_set_blacklist", "添加到黑名单—确定");
                String curId = IMGlobalVariable.getCurrentUri();
                
                // Compares the contact ID with the current user's URI. A null contact ID skips
                // this check and the request goes ahead.
                if(mContactId!=null && mContactId.equals(curId))
                {
                    ToastUtils.display(mContext,R.string.im_chat_blacklist_canot_add_self);

                }
                else
                {
                    addBlackList();
                    dialog.dismiss();
                }
            }
        });               
    }
    
    /**
     * Does nothing while an earlier request is still pending. Results come through the main-thread
     * scheduler, so the callbacks run after the subscription has been stored, and the null they
     * set in onCompleted or onError is never overwritten by that assignment.
     */
    protected void addBlackList()
    {
    	if (mAddBlackListSub == null) {
    		mDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.im_chat_adding_blacklist),true);
        	mAddBlackListSub = Observable.create(new Observable.OnSubscribe<Boolean>()
        	{
        		@Override
        		public void call(Subscriber<? super Boolean> subscriber)
        		{
        			try {
						boolean result = _IMManager.instance.getMyFriends().addBlackList(mContactId);
						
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
					// onNext has already dismissed the progress dialog, so this only frees the
					// guard for another request.
					mAddBlackListSub = null;
				}

				@Override
				public void onError(Throwable e)
				{
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mAddBlackListSub = null;
					
					// ExceptionUtils builds the toast text from the exception itself, not from a
					// fixed failure string.
					String errorMessage = ExceptionUtils.getDisplayMessage(mContext, e);
					ToastUtils.display(mContext, errorMessage);
				}

				@Override
				public void onNext(Boolean result)
				{
					if (mDialog != null) {
						mDialog.dismiss();
					}
						
					
					// A false result is a refusal reported without an exception. It gets the
					// failure toast, and the handler receives no message.
					if (result) {
						if (mHandler != null) {
                            mHandler.sendEmptyMessage(1);
                        }
						ToastUtils.display(mContext,R.string.im_chat_add_blacklist_sucs);
					} else {
						ToastUtils.display(mContext,R.string.im_chat_add_blacklist_faild);
					}
				}
        	});
        }
    }
}
