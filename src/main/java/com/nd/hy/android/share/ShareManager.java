/*
 * Runs one share from request to target. share stores the context and content and swaps the
 * content for a QR code link when a course id is present. It then lists the platforms that are
 * both switched on in EleShareAppHelper and backed by a registered component, and shows them in a
 * dialog. Picking IM or Weibo first requests an image resource for the image URL, records its md5
 * and id, then forwards an IM message or opens the Weibo compose page. QR code opens the QR
 * activity, and more opens the system share sheet. The single shared instance holds the context,
 * content, list, dialogs and mode of the latest share call, so each new call replaces them.
 */
package com.nd.hy.android.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.hy.android.eleshare.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.share.model.ShareImContent;
import com.nd.hy.android.share.model.ShareImageResource;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.hy.android.share.model.SharePlatform;
import com.nd.hy.android.share.request.ClientApi;
import com.nd.hy.android.share.request.ShareServiceManager;
import com.nd.hy.android.share.request.common.SchedulerFactory;
import com.nd.hy.android.share.util.NativeShareUtil;
import com.nd.hy.android.share.util.ShareErrorTipsUtil;
import com.nd.hy.android.share.view.EleShareQrCodeActivity;
import com.nd.hy.android.share.widget.EleShareCommonProgressDlg;
import com.nd.hy.android.share.widget.ShareDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShareManager {

	private static volatile ShareManager mManager;
	private Context mContext;
	public ShareDialog shareDialog;
	private EleShareCommonProgressDlg mProgressDialog;
	private boolean isLoadImage = false;
	private boolean isLoadWebLink = false;

	private List<SharePlatform> platformList;

	/**
	 * Starts as an empty ShareInfo and is replaced on each share call.
	 */
	private ShareInfo mShareInfo = new ShareInfo();

	public static ShareManager instance() {
		if (mManager == null) {
			synchronized (ShareManager.class) {
				if (mManager == null) {
					mManager = new ShareManager();
				}
			}
		}

		return mManager;
	}

	/**
	 * Order matters. The content is stored before the QR rewrite reads it. The platform list is
	 * built before the dialog shows it. The progress dialog exists before any IM or Weibo pick
	 * needs it.
	 */
	public void share(final Context mContext, final ShareInfo mShareInfo) {
		this.init(mContext, mShareInfo);
        this.handleQrcodeShare();
		this.initPlatData();
		this.initShareDialog();
		this.initProgressDialog();
	}

    private void handleQrcodeShare () {
        // With a course id, the content becomes a QR code service link that carries that id and a
        // time_out of 1000. Without one, the content is left as given.
        if (!TextUtils.isEmpty(mShareInfo.getCourseId())) {
            mShareInfo.setContent(String.format(Locale.getDefault(), "http://share-service.dev.example/v1/share/qr_code?resource_id=%s&time_out=%d", mShareInfo.getCourseId(), 1000));
        }
    }


	public void init(final Context mContext, final ShareInfo mShareInfo) {
		this.mContext = mContext;
		this.mShareInfo = mShareInfo;
	}

	// 根据分享开关配置，确定开启哪个/哪些分享平台
	private void initPlatData(){
		// Platforms are added in the fixed order IM, Weibo, QR code, more, and dialog positions
		// index this list. Example: IM on with its component, Weibo off, QR code on without its
		// component, and more on give [IM, MORE], so position 1 means more.
		boolean shareweibo = EleShareAppHelper.getInstance().isShareWeibo();
		boolean shareim = EleShareAppHelper.getInstance().isShareIm();
		boolean shareCode = EleShareAppHelper.getInstance().isShareQrcode();
		boolean shareMore = EleShareAppHelper.getInstance().isShareMore();

		platformList = new ArrayList<SharePlatform>();
		if (shareim && isShowShareItem(SharePlatform.IM.getComponentId())) {
			platformList.add(SharePlatform.IM);
		}
		if (shareweibo
				&& isShowShareItem(SharePlatform.WEIBO.getComponentId())) {
			platformList.add(SharePlatform.WEIBO);
		}
		if (shareCode
				&& isShowShareItem(SharePlatform.QRCODE.getComponentId())) {
			platformList.add(SharePlatform.QRCODE);
		}
		// More needs no registered component.
		if (shareMore) {
			platformList.add(SharePlatform.MORE);
		}
	}

	/**
	 * 判断是否存在任意分享平台
	 */
	public boolean isAnySharePlatform() {
		// Tests the same conditions as initPlatData, so it is true exactly when that list would be
		// non-empty.
		boolean result = false;
		boolean shareweibo = EleShareAppHelper.getInstance().isShareWeibo();
		boolean shareim = EleShareAppHelper.getInstance().isShareIm();
		boolean shareCode = EleShareAppHelper.getInstance().isShareQrcode();
		boolean shareMore = EleShareAppHelper.getInstance().isShareMore();
		if (shareim || shareweibo || shareCode || shareMore) {
			if (shareim && isShowShareItem(SharePlatform.IM.getComponentId())) {
				result = true;
			} else if (shareweibo
					&& isShowShareItem(SharePlatform.WEIBO.getComponentId())) {
				result = true;
			} else if(shareCode
					&& isShowShareItem(SharePlatform.QRCODE.getComponentId())){
				result = true;
			} else if (shareMore) {
				result = true;
			}
		}
		return result;
	}

	private boolean isShowShareItem(String key) {
		return AppFactory.instance().getComponent(key) != null;
	}

	private void initShareDialog() {
		// A new dialog is built on every share call.
		shareDialog = new ShareDialog(mContext, R.style.share_dialog_style);
		shareDialog.setPlatformList(platformList);
		shareDialog.initDialog(new PlatformClickListener());
		// With an empty list the dialog is set up but never shown.
		if (platformList.size() > 0) {
			shareDialog.show();
		}
	}

	private void initProgressDialog() {
		mProgressDialog = new EleShareCommonProgressDlg(mContext,
				R.style.ele_share_progress_dialog_style);
	}

	// 内部平台选择监听实现类
	class PlatformClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Positions map straight into platformList, the same list the dialog was given.
			SharePlatform sharePlatform = platformList.get(position);
			switch (sharePlatform) {
				case IM:
				case WEIBO:
					// IM and Weibo must wait for the image request, so they go through share,
					// which remembers the mode for the callback.
					share(platformList.get(position));

					break;
				case QRCODE:

					// The content already holds the QR link if a course id was given.
					EleShareQrCodeActivity.start(mContext, mShareInfo);
					break;
				case MORE:
					// Passes the system share sheet a chooser title, the share title, a three-line
					// text of course name, introduction and web link, and the local image path.
					NativeShareUtil.shareMsgWithSinaweiboAndWechat(
							mContext,
							AppContextUtil
									.getString(R.string.ele_share_share_to),
							mShareInfo.getShareTitle(),
							String.format("%s\n%s\n%s",
									mShareInfo.getCourseName(),
									mShareInfo.getIntroduction(),
									mShareInfo.getShareWeblink()),
							mShareInfo.getImgLocalPath());
					break;
				default:
					break;
			}

			// The dialog closes after each pick, whichever platform was chosen.
			shareDialog.dismiss();
		}
	}

	/**
	 * Platform picked for the pending image request; the callback reads it on the main thread.
	 */
	SharePlatform mode;

	private void share(SharePlatform mode) {
		this.mode = mode;
		requestImgRes();
	}

	public void requestImgRes() {
		// The request runs on the IO scheduler and its result arrives on the main thread, where
		// the dialogs and toasts are touched.
		mProgressDialog.show();
		getClientApi().imgSyn(mShareInfo.getImgUrl(), "")
				.subscribeOn(SchedulerFactory.getIoScheduler())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ShareImageResource>() {
					@Override
					public void call(ShareImageResource shareImageResource) {
						onImageResourceLoaded(shareImageResource);
					}

					public void onImageResourceLoaded(ShareImageResource shareImageResource) {
						// The response's md5 and resource id are stored on the content before
						// sending. Weibo passes the resource id as its image parameter, and IM
						// checks the md5.
						mShareInfo.setMd5(shareImageResource.getFile_md5());
						mShareInfo.setImgResId(shareImageResource.getDentry_id());
						mProgressDialog.dismiss();
						// Only IM and Weibo act here; any other mode just closes the progress
						// dialog.
						switch (mode) {
							case IM:
								shareToIM();
								break;
							case WEIBO:
								shareToWeibo();
								break;
							default:
								break;
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onImageRequestFailed(throwable);
					}

					public void onImageRequestFailed(Throwable throwable) {
						mProgressDialog.dismiss();
						ShareManager.this.showErrorInfo(throwable);
					}
				});
	}

	public void showErrorInfo(Throwable throwable) {
		// Without a throwable a generic failure toast is shown. Otherwise its message is shown as
		// a long toast and logged under the component tag.
		if (throwable == null) {
			Toast.makeText(mContext, R.string.eshare_share_faild,
					Toast.LENGTH_SHORT).show();
			return;
		}

		ShareErrorTipsUtil.GetBizError(throwable);

		Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_LONG).show();
		Log.e(EleShareAppHelper.LOG, throwable.toString());
	}

	private void shareToWeibo() {
		try {
			// Fills the five placeholders in order with source, share content, image resource id,
			// web link and component URL, each passed through Uri.encode. Any exception shows a
			// failure toast and is rethrown unchecked.
			String uri = "cmp://com.nd.social.weibo/weiboCompose?source=%1$s&title=%2$s&image=%3$s&web_url=%4$s&component_url=%5$s";
			uri = String.format(uri, Uri.encode(mShareInfo.getSource(), "utf-8"), Uri.encode(mShareInfo.getShareContent(), "utf-8"), Uri.encode(mShareInfo.getImgResId(), "utf-8"), Uri.encode(mShareInfo.getShareWeblink(), "utf-8"), Uri.encode(mShareInfo.getComponent_url(), "utf-8"));
			AppFactory.instance().goPage(mContext, uri);
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.eshare_share_faild,
					Toast.LENGTH_SHORT).show();
			throw new RuntimeException(e);
		}

	}

	// 分享内部IM
	private void shareToIM() {
		// An empty md5 becomes null before the message is built, so empty and missing md5 are
		// handled alike.
		if(mShareInfo.getMd5()!=null && mShareInfo.getMd5().contentEquals("")){
			mShareInfo.setMd5(null);
		}
		ShareImContent mContent = new ShareImContent();
		String imShareContent = mContent.transforImContent(mShareInfo);

		Log.e("share",
				imShareContent + ": " + mShareInfo.getShareWeblink());
		String message = imShareContent;

		try {
			MapScriptable<String, Object> param = new MapScriptable<String, Object>();
			param.put("message", message);
			// Sends the built message through the IM forward event. Any exception shows a failure
			// toast and is then rethrown.
			AppFactory.instance().triggerEvent(mContext,
					"event_ims_message_forward", param);
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.eshare_share_faild,
					Toast.LENGTH_SHORT).show();
			throw e;
		}

	}

	/**
	 * Supplies the API used by the image request in requestImgRes.
	 */
	protected ClientApi getClientApi() {
		return ShareServiceManager.INSTANCE.getClientApi();
	}
}
