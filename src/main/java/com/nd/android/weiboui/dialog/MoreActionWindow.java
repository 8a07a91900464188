/*
 * Shows a full-width bottom popup of actions for one microblog post: delete when the post is the
 * user's own, report otherwise, plus an optional share entry. The constructor measures the strip
 * of the window hidden below the visible display frame, inflates the layout, sets each row's icon,
 * text and visibility, and builds the popup. Callers should call setShareData before the share row
 * can be tapped, or the share call receives null fields. While shown, the activity window is
 * dimmed to half alpha, and the dismiss listener restores full alpha.
 */
package com.nd.android.weiboui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.weibo.WeiboComponent;

import org.json.JSONException;
import org.json.JSONObject;

import utils.SocialShareHelper;
import utils.StringUtils2;
import utils.UrlUtils2;

public class MoreActionWindow implements View.OnClickListener {

	private Activity mActivity;
	private Window mWindow;
	private PopupWindow mPopupWindow;
	private MicroblogInfoExt mMicroblog;
	private DeleteTweetDialog mDelTweetDlg;
	private boolean mIsMy;
	private int mYOffset;
	private LinearLayout mllTop;
	private LinearLayout mllTopOne;
	private LinearLayout mllTopTwo;
	private View mDivider;
	private LinearLayout mllBottomOne;
	private ImageView mIvBottomOne;
	private TextView mTvBottomOne;
	private LinearLayout mllBottomShare;
	private String mShareContent;
	private String mShareTitle;
	private String mShareJumpWebURL;
	private String mShareJumpCmpURL;
	private String mShareImgURL;
	private String mShareImgDentryId;

	public MoreActionWindow(Activity activity, MicroblogInfoExt microblogInfo, boolean isMy) {
		mActivity = activity;
		mWindow = mActivity.getWindow();
		mMicroblog = microblogInfo;
		mIsMy = isMy;

		Rect rect = new Rect();
		mWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
		int winHeight = mWindow.getDecorView().getHeight();
		// The offset is the part of the decor view below the visible frame. For example, a decor
		// height of 1920 with a frame bottom of 1800 gives 120, so the popup sits 120 px above the
		// decor bottom.
		mYOffset = winHeight - rect.bottom;

		View parent = LayoutInflater.from(mActivity).inflate(R.layout.weibo_view_detail_more, null);
		initView(parent);

		mPopupWindow = ToastUtils.getPopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOnDismissListener(mDismissListener);
	}

	private void initView(View parent) {
		mllTop = (LinearLayout) parent.findViewById(R.id.llTop);
		mllTopOne = (LinearLayout) parent.findViewById(R.id.llTopOne);
		mllTopTwo = (LinearLayout) parent.findViewById(R.id.llTopTwo);
		mDivider = parent.findViewById(R.id.divider);

		mllBottomOne = (LinearLayout) parent.findViewById(R.id.llBottomOne);
		mIvBottomOne = (ImageView) parent.findViewById(R.id.ivBottomOne);
		mTvBottomOne = (TextView) parent.findViewById(R.id.tvBottomOne);
		mllBottomShare = (LinearLayout) parent.findViewById(R.id.llBottomShare);

		// The top rows stay hidden even though they get click listeners below. onClick has no
		// branch for their ids, so tapping them only dismisses the popup.
		mllTop.setVisibility(View.GONE);
		mDivider.setVisibility(View.GONE);

		int imgId;
		int nameId;
		// The same mIsMy flag later decides in onClick whether the bottom row deletes or reports,
		// so icon, label and action always agree.
		if (mIsMy) {
			imgId = R.drawable.general_weibo_button_delete;
			nameId = R.string.weibo_delete;
		} else {
			imgId = R.drawable.general_weibo_button_report;
			nameId = R.string.weibo_report;
		}
		mIvBottomOne.setImageResource(imgId);
		mTvBottomOne.setText(nameId);

		// Share shows only when a share web URL template is configured and SocialShareHelper
		// reports sharing as available.
		if (!TextUtils.isEmpty(WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL)
				&& SocialShareHelper.isSocialShareAvailable(mActivity)) {
			mllBottomShare.setVisibility(View.VISIBLE);
			mllBottomShare.setOnClickListener(this);
		} else {
			mllBottomShare.setVisibility(View.GONE);
		}

		mllTopOne.setOnClickListener(this);
		mllTopTwo.setOnClickListener(this);
		mllBottomOne.setOnClickListener(this);
		parent.findViewById(R.id.btCancel).setOnClickListener(this);
	}

	public void show(View anchor) {
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, mYOffset);
			// The dim stays until mDismissListener sets alpha back to 1.0.
			backgroundAlpha(0.5F);
		}
	}

	public void setShareData(MicroblogInfoExt microblogInfoExt) {
		// For shared-link posts, title and content both come from "input_content" of the "share"
		// object in the addition JSON, and the image id comes from its "icon". If parsing fails,
		// both title and content stay "".
		if (SharedLinkInfo.isShareLink(microblogInfoExt)) {
			String input_content = "";
			try {
				JSONObject object = new JSONObject(microblogInfoExt.getAddition()).optJSONObject("share");
				input_content = object.optString("input_content");
				mShareImgDentryId = object.optString("icon");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mShareTitle = input_content;
			mShareContent = input_content;
		} else {
			mShareTitle = microblogInfoExt.getContent();
			mShareContent = microblogInfoExt.getArticle();
			setImageURLOrDentryId(microblogInfoExt);
		}
		String orgname = UrlUtils2.getOrgName2();
		String vorg = VORGManager.getInstance().getVORGName();
		String id = microblogInfoExt.getId();
		String name = "microblog";

		// The template placeholders are replaced in place. For example,
		// ".../${name}/${id}?org=${orgname}" with id 42 becomes ".../microblog/42?org=" followed
		// by the org name. A null or empty virtual org name becomes "".
		mShareJumpWebURL = WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL;
		if (!StringUtils2.isEmpty(mShareJumpWebURL)) {
			mShareJumpWebURL = mShareJumpWebURL.replace("${name}", name);
			mShareJumpWebURL = mShareJumpWebURL.replace("${id}", id);
			mShareJumpWebURL = mShareJumpWebURL.replace("${vorg}", StringUtils2.isEmpty(vorg) ? "" : vorg);
			mShareJumpWebURL = mShareJumpWebURL.replace("${orgname}", orgname);
		}

		// The component URL is built even when the web URL template is empty.
		mShareJumpCmpURL = "cmp://com.nd.social.weibo/weiboDetailPage?id=" + id;
	}

	/**
	 * The first attached image supplies both the URL and the dentry id. A "video" entry then
	 * overrides only the dentry id with its image's "imageid", and otherwise the first
	 * comma-separated entry of getImage does. Fields are not cleared first, so earlier values
	 * survive when nothing matches.
	 */
	private void setImageURLOrDentryId(MicroblogInfoExt microblogInfoExt) {
		if (microblogInfoExt.getMicroblogImages() != null && microblogInfoExt.getMicroblogImages().size() > 0) {
			mShareImgURL = microblogInfoExt.getMicroblogImages().get(0).getImageOriginal();
			mShareImgDentryId = microblogInfoExt.getMicroblogImages().get(0).getId();
		}

		// parse video addition
		JSONObject inputJson = null;
		try {
			inputJson = new JSONObject(microblogInfoExt.getAddition());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		{
			if (null != inputJson && inputJson.has("video")) {
				JSONObject video = inputJson.optJSONObject("video");
				if (null != video) {
					JSONObject imghash = video.optJSONObject("image");
					if (null != imghash) {
						mShareImgDentryId = imghash.optString("imageid");
					}
				}
			} else if(!TextUtils.isEmpty(microblogInfoExt.getImage())){
				String [] image =  microblogInfoExt.getImage().split(",");
				// An input such as "," splits into an empty array, which this check guards.
				if(image.length != 0)
					mShareImgDentryId = image[0];
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llBottomOne) {
			if (mIsMy) {
				// The delete dialog is created on first use and reused on later taps.
				if (mDelTweetDlg == null) {
					mDelTweetDlg = new DeleteTweetDialog(mActivity, mMicroblog.getId(), true);
				}
				mDelTweetDlg.show();
			} else {
				WeiboUtil.report(mActivity, mMicroblog.getId());
			}
		} else if (id == R.id.llBottomShare) {
			SocialShareHelper.presentShareMenu(mActivity, mShareTitle, mShareContent, mShareImgURL, mShareImgDentryId,
					mShareJumpWebURL, mShareJumpCmpURL);
		}

		// Every click, including cancel, dismisses the popup, which in turn restores the window
		// alpha.
		mPopupWindow.dismiss();
	}

	/**
	 * Sets the alpha of the whole activity window, not only of the popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.alpha = bgAlpha;
		mWindow.setAttributes(lp);
	}

	private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			backgroundAlpha(1.0F);
		}
	};
}
