/*
 * Shortens the share URL when a share platform is clicked, then hands the result on. onClick shows
 * a loading dialog and runs ShortUrlManager.getShortUrl inside a CmdRequest through
 * PostCommandUtils. On success or failure it dismisses the dialog and forwards the result,
 * together with the original context, entity and post listener, to the ShortUrlListener given at
 * construction. The dialog field is shared between the click and the later callback.
 */
package com.nd.android.socialshare.handle;

import android.app.Activity;
import android.content.Context;

import com.nd.android.socialshare.command.CmdRequest;
import com.nd.android.socialshare.utils.LoadDataProgressDialog;
import com.nd.android.socialshare.utils.PostCommandUtils;
import com.nd.android.socialshare.utils.ShortUrlManager;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.frame.command.CommandCallback;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMClickListener implements SocializeListeners.OnSnsPlatformClickListener  {
	
	/**
	 * Receives either the short URL or the failure, along with the objects needed to carry on with
	 * the share.
	 */
	public interface ShortUrlListener{
		public void onSuccess(Context context, String url, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener);
		public void onFail(Context context, Exception e, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener);
	}
	
	private LoadDataProgressDialog mProgressDialog;
	
	private String mUrl;
	private String mBizType;
	private ShortUrlListener mShortUrlListener;
	
	public UMClickListener(String mUrl, String mBizType,
			ShortUrlListener mShortUrlListener) {
		super();
		this.mUrl = mUrl;
		this.mBizType = mBizType;
		this.mShortUrlListener = mShortUrlListener;
	}
	
	/**
	 * Clearing the field after unlocking turns a second call into a no-op.
	 */
	private void dismissProgressDialog(){
		if(mProgressDialog != null){
			mProgressDialog.unLockLoadData();
			mProgressDialog = null;
		}
	}
	
	private void showProgressDialog(Activity activity){
		mProgressDialog = new LoadDataProgressDialog(activity);
	}

	@Override
	public void onClick(final Context context, final SocializeEntity socializeEntity,
			final SocializeListeners.SnsPostListener snsPostListener) {
		
		// If the context cannot be resolved to an Activity, nothing happens: no dialog, no request
		// and no listener call.
		final Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
		if(activity != null){
			showProgressDialog(activity);
			
			CmdRequest request = new CmdRequest(activity) {
				
				@Override
				public Object executeRequest() throws Exception {
					return this.fetchShortUrl();
				}
				
				public String fetchShortUrl() throws Exception {
					String shortUrl = ShortUrlManager.getShortUrl(
							UMClickListener.this.mUrl,
							UMClickListener.this.mBizType);
					return shortUrl;
				}
			};
			
			CommandCallback callBack = new CommandCallback() {

				@Override
				public void onSuccess(Object result) {
					this.handleShortUrlResult((String) result);
				}
				
				public void handleShortUrlResult(String result)
				{
					// Results that arrive after the activity has started finishing are dropped,
					// and the dialog is not touched.
					if (!activity.isFinishing())
					{
						UMClickListener.this.dismissProgressDialog();
						if(UMClickListener.this.mShortUrlListener != null)
						{
							UMClickListener.this.mShortUrlListener.onSuccess(context, result, socializeEntity, snsPostListener);
						}
					}
				}
				
				@Override
				public void onFail(Exception e) {
					if (!activity.isFinishing())
					{
						UMClickListener.this.dismissProgressDialog();
						if(UMClickListener.this.mShortUrlListener != null)
						{
							UMClickListener.this.mShortUrlListener.onFail(context, e, socializeEntity, snsPostListener);
						}
					}
				}
				
			};
			
			// With true, PostCommandUtils also drops results for a finishing activity. Without
			// network it calls onFail at once with a CmdException, which still passes through the
			// onFail above.
			boolean isNeedCheckActivityFinish = true;
			PostCommandUtils.postCommand(activity, request, callBack, isNeedCheckActivityFinish);			
		};
	}

}
