/*
 * Dialog that shows one backpack item in detail: its icon, title, count and description, with
 * optional Use and Send buttons. The constructor inflates bp_dlg_click_item_action and wires both
 * buttons to one shared listener. setData must then be called before show; it resolves the
 * ItemType from BackpackSystemData and fills the views through initData. Use checks the network,
 * builds a page URL from the item through useItem and dismisses. Send opens the organisation tree
 * picker; once another user is chosen, it hands the item to a SendItemActionDialog and cancels
 * this dialog.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

public class ClickItemActionDialog extends Dialog {

	private Activity mActivity;
	private Button mBtnUseGift, mBtnSendGift;
	/**
	 * Created on the first send and reused for later sends from this dialog.
	 */
	private SendItemActionDialog mSendItemActionDialog;
	private Item mItem;
	private ItemType mItemType;
	/**
	 * 分类ID
	 */
	private int mGroupId;
	/**
	 * 显示使用、赠送功能按钮
	 */
	private boolean mShowFuncButton;

	public ClickItemActionDialog(Activity context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.bp_dlg_click_item_action);
		mActivity = context;
		initView();
	}

	/**
	 * 设置数据：物品数据对象
	 * 
	 * @param info
	 *            物品数据对象
	 * @param showFuncButton
	 *            是否显示功能按钮
	 */
	public void setData(Item info, boolean showFuncButton) {
		mItem = info;
		mItemType = BackpackSystemData.INSTANCE.getItemType(mItem.getItemTypeId());
		// Without an item type only the buttons are hidden. The other views, the group id and the
		// button flag keep values from any earlier call.
		if (mItemType == null) {
			mBtnUseGift.setVisibility(View.GONE);
			mBtnSendGift.setVisibility(View.GONE);
			return;
		}
		mGroupId = mItemType.getItemGroupId();
		mShowFuncButton = showFuncButton;

		initData();
	}

	private void initView() {
		mBtnUseGift = (Button) findViewById(R.id.btnUseGift);
		mBtnSendGift = (Button) findViewById(R.id.btnSendGift);

		mBtnUseGift.setOnClickListener(onClick);
		mBtnSendGift.setOnClickListener(onClick);
	}

	private void initData() {
		ImageView ivGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
		ivGiftImage.setImageResource(R.drawable.bp_icon_gift_normal);

        if(!TextUtils.isEmpty(mItemType.getIconPath())){
            BackpackImageLoader.loadByDentryId(mActivity, ivGiftImage, mItemType.getIconPath());
        }

		TextView tvGiftName = (TextView) findViewById(R.id.tvGiftName);
		String strTemp = mItemType.getTitle();
		if (!TextUtils.isEmpty(strTemp)) {
			tvGiftName.setText(strTemp);
		} else {
			tvGiftName.setText("");
		}

		TextView mSourceTv = (TextView) findViewById(R.id.tv_gift_src);
		mSourceTv.setVisibility(View.INVISIBLE);

		TextView tvGiftTotal = (TextView) findViewById(R.id.tvGiftTotal);
		// Any non-zero amount is shown, negative included; zero hides the count.
		if (mItem.getAmount() != 0) {
			tvGiftTotal.setVisibility(View.VISIBLE);
			tvGiftTotal.setText(String.valueOf(mItem.getAmount()));
		} else {
			tvGiftTotal.setVisibility(View.INVISIBLE);
		}

		TextView tvGiftContent = (TextView) findViewById(R.id.tvGiftContent);
		String desc;
		// Items in group 6 show their own code as the description; all other groups use the type's
		// note.
		if (mItemType.getItemGroupId() == 6) {
			desc = mItem.getCode();
		} else {
			desc = mItemType.getNote();
		}
		if (!TextUtils.isEmpty(desc)) {
			tvGiftContent.setVisibility(View.VISIBLE);
			tvGiftContent.setText(desc);
		} else {
			tvGiftContent.setVisibility(View.INVISIBLE);
		}

		// Both buttons start hidden, so they stay hidden when function buttons are not requested.
		mBtnUseGift.setVisibility(View.GONE);
		mBtnSendGift.setVisibility(View.GONE);

		if (mShowFuncButton) { // 显示功能按钮，按物品类型的标记决定是否隐藏

			// Within that, a type flag of 2 hides the button and any other value shows it.
			if (mItemType.getUseButtonShowFlag() == 2) { // 标记为隐藏
				mBtnUseGift.setVisibility(View.GONE);
			} else { // 根据分类显示文字
				// Group 3 labels the button bp_open; every other group gets bp_use.
				if (mGroupId == 3) {
					mBtnUseGift.setText(R.string.bp_open);
				} else {
					mBtnUseGift.setText(R.string.bp_use);
				}
				mBtnUseGift.setVisibility(View.VISIBLE);
			}

			if (mItemType.getSendButtonShowFlag() == 2) { // 标记为隐藏
				mBtnSendGift.setVisibility(View.GONE);
			} else {
				mBtnSendGift.setVisibility(View.VISIBLE);
			}

		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Declared final so the picker callback below can capture the current user's id.
			final long currUid;

			int vId = v.getId();
			if (vId == R.id.btnUseGift) {

				// Without a network connection the dialog stays open and nothing is used.
				if (!CommUtil.judgeNetWorkStatus(mActivity)) {
					ToastUtils.display(mActivity,
							R.string.bp_network_error_to_set_network);
					return;
				}

				useItem();
				// Dismisses even when useItem only showed the missing-URL toast or goPage threw.
				ClickItemActionDialog.this.dismiss();

			} else if (vId == R.id.btnSendGift) {
				// The current uid is passed to the picker and also compared with the picked user,
				// so picking oneself is refused with a toast.
				currUid = UCManager.getInstance().getCurrentUser().getUser()
						.getUid();

				OrgTreeManager.getInstance().openOrgTree(mActivity,
						new long[] { currUid }, new OnOrgTreeResultListner() {

							@Override
							public void OnResult(User user) {
								if (user == null) {
									ToastUtils.display(mActivity,
											R.string.bp_msg_empty_uid);
									return;
								}
								if (currUid == user.getUid()) {
									ToastUtils.display(mActivity,
											R.string.bp_can_not_pick_yourself);
									return;
								} else {
									if (mSendItemActionDialog == null) {
										mSendItemActionDialog = new SendItemActionDialog(
												mActivity, R.style.dlg_my_gift);
									}
									mSendItemActionDialog.setData(
											user.getUid(), mItem.getItemId(),
											false);
									mSendItemActionDialog
											.setCanceledOnTouchOutside(true);
									mSendItemActionDialog.show();

									// Uses cancel rather than dismiss, so any cancel listener on
									// this dialog runs as well.
									ClickItemActionDialog.this.cancel();
								}

							}
						});

			}
		}
	};

	/**
	 * 使用按钮的URL进行跳转
	 */
	public void useItem() {
		// A null or blank URL stops here with a toast naming the type id.
		if (mItemType.getUseActionUrl() == null
				|| "".equals(mItemType.getUseActionUrl().trim())) {
			ToastUtils.display(mActivity,
					"服务端未配置物品类型ID为:" + mItemType.getTypeId() + " 的跳转地址.");
			return;
		}
		StringBuffer uri = new StringBuffer(mItemType.getUseActionUrl());
		// Separator rules: a URL without '?' gets one, and a URL already holding '=' gets '&'
		// before the new parameters. For example, "page" becomes "page?itemid=...", while
		// "page?a=1" becomes "page?a=1&itemid=...".
		if (!uri.toString().contains("?")) {
			uri.append("?");
		}
		if (uri.toString().contains("=")) {
			uri.append("&");
		}
		uri.append("itemid").append("=").append(mItem.getItemId()).append("&")
				.append("itemtype").append("=").append(mItem.getItemTypeId())
				.append("&").append("itemcount").append("=")
				.append(mItem.getAmount()).append("&").append("itemcode")
				.append("=").append(mItem.getCode()).append("&_maf_menu_ids=")
				.append("none");
		// Exceptions from goPage are caught and printed, so a bad URL does not crash the click
		// handler.
		try {
			AppFactory.instance().goPage(mActivity, uri.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
