/*
 * Shows the current user's setting items in a list and routes taps to the screens or actions that
 * edit them. Each onResume reloads the item list from SettingCmd, then fetches the user and fills
 * the nickname, avatar and signature values into matching items before handing them to the
 * adapter. Taps dispatch on an item's link. The sex entry opens a reusable selection dialog, whose
 * choice is posted back through SettingCmd before loadData runs again to refresh the list. An
 * optional intent property appends a logout item.
 */
package com.nd.pbl.pblcomponent.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.setting.domain.SettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingPostInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingSelectInfo;
import com.nd.pbl.pblcomponent.setting.widget.SelectDialog;
import com.nd.pbl.pblcomponent.setting.widget.SettingAdapter;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ActivityStack;

import java.util.Arrays;
import java.util.HashMap;

public class PersonalSettingActivity extends BaseActivity {
	private ListView starapp_life_personal_setting_list;
	private SettingAdapter adapter;
	private SelectDialog selectEditDialog;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.starapp_life_personal_setting);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		starapp_life_personal_setting_list = (ListView) findView(R.id.starapp_life_personal_setting_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here, not only at creation, refreshes values after returning from the edit
		// screens this activity starts.
		loadData();
	}

	@Override
	public void loadData() {
		SettingCmd.loadSettingData(new StarCallBack<SettingInfo>() {
			@Override
			public void onSuccess(final SettingInfo result) {
				if(result==null||result.getItems()==null){ // 空数据
					return;
				}
				// The lookup passes 0 as the id; setData runs only after both requests succeed.
				UcCmd.getUserById(new StarCallBack<UcUserInfo>() {
					@Override
					public void onSuccess(UcUserInfo user) {
						setData(result.getItems(),user);
					}
				},0);
			}
		});
	}

	private void setData(SettingInfo.Item[] items,UcUserInfo user) {
		// When user is null the values are not filled in, but the list is still shown.
		if(items!=null&&user!=null){
			for(SettingInfo.Item item:items){
				switch (item.getCode()){
					case "nickName":// 用户昵称
						item.setValueText(user.getNickName());
						break;
					case "pic": // 头像
						item.setValueText(user.getAvatar());
						break;
					// pic and picts both take the avatar URL as their value.
					case "picts": // 头像
						item.setValueText(user.getAvatar());
						break;
					case "signature": // 个性签名
						item.setValueText(user.getSignature());
						break;
				}
			}
		}

		// The adapter and its click listener are created only on the first call; later reloads
		// reuse them and just re-init the data.
		if(adapter==null){
			adapter = new SettingAdapter();
			starapp_life_personal_setting_list.setAdapter(adapter);
			starapp_life_personal_setting_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Reads the item from the adapter at tap time, so it reflects the latest init.
					SettingInfo.Item item = (SettingInfo.Item)adapter.getItem(position);
					if(item==null||item.getLink()==null||item.getLink().trim().length() == 0){
						return;
					}
					switch (item.getLink()){
						case "qrcode"://显示二维码
							URLParam.goPage(PersonalSettingActivity.this,"cmp://com.nd.pbl.pblcomponent/qrcode");
							break;
						case "pic":
						case "picts": // 修改头像
							URLParam.goPage(PersonalSettingActivity.this, "cmp://com.nd.pbl.pblcomponent/settingAvatar");
							break;
						case "nickName"://修改昵称
						case "signature"://修改个性签名
							Intent intent3 = new Intent(PersonalSettingActivity.this,PersonalSettingTextActivity.class);
							intent3.putExtra("item",item);
							PersonalSettingActivity.this.startActivity(intent3);
							break;
						case "logout":// 退出登录
							URLParam.goPage(PersonalSettingActivity.this,"cmp://com.nd.sdp.uc_component/logout");
							// 关闭当前activity及所有后退的activity
							ActivityStack.finishAll();
							break;
						case "sex":// 修改性别
							openSelectEditDialog(item);
							break;
						case "claimFlower":
							Intent intent = new Intent(PersonalSettingActivity.this,PersonalSettingTextActivity.class);
							intent.putExtra("item",item);
							PersonalSettingActivity.this.startActivity(intent);
							break;
						default:
							// Any other non-blank link is treated as a page URL and opened
							// directly.
							URLParam.goPage(PersonalSettingActivity.this, item.getLink());
							break;
					}
				}
			});
		}
		boolean b = LifeComponent.instance().getPropertyBool(getIntent(), "card_msg_logout",false);
		if(b){
			// Grows the array by one slot for the logout entry, e.g. five items become six with
			// the new one at index 5; a null array becomes a one-slot array.
			SettingInfo.Item[] items_new = items;
			if(items_new==null){
				items_new = new SettingInfo.Item[1];
			} else {
				items_new = Arrays.copyOf(items_new, items_new.length + 1);
			}
			SettingInfo.Item item = new SettingInfo.ItemText();
			items_new[items_new.length - 1] = item;
			item.setValueType("text");
			item.setName(getString(R.string.starapp_life_setting_logout));
			item.setCode("logout");
			item.setLink("logout");
			adapter.init(items_new);
		}else{
			adapter.init(items);
		}
	}

	/*修改性别*/
	private void openSelectEditDialog(final SettingInfo.Item item) {
		// The dialog is built once and reused; its listener and option texts are replaced on each
		// open.
		if(selectEditDialog == null){
			selectEditDialog = new SelectDialog(this, R.style.starapp_life_dialog_style);
			selectEditDialog.setCanceledOnTouchOutside(true);
		}
		SettingCmd.getSelectList(new StarCallBack<SettingSelectInfo>() {
			@Override
			public void onSuccess(final SettingSelectInfo result) {
				if(result==null||result.getItems()==null||result.getItems().length == 0){
					return;
				}
				// The listener captures this call's result and item, so each open acts on its own
				// fetched options.
				selectEditDialog.setOnClickItemListener(new SelectDialog.OnClickItemListener() {
					@Override
					public void onClickItem(int index, String option) {
						// An index equal to the option count is the trailing cancel entry, so it
						// only dismisses; with two options, index 2 is cancel.
						if(index < result.getItems().length) {
							SettingPostInfo info = SettingPostInfo.create(PersonalSettingActivity.this,item);
							doTextEdit(info,result.getItems()[index].getValue());
						}
						selectEditDialog.dismiss();
					}
				});
				// One extra slot holds the cancel label after the option texts.
				String[] names = new String[result.getItems().length + 1];
				for(int i = 0;i < result.getItems().length; i++){
					names[i] = result.getItems()[i].getText();
				}
				names[result.getItems().length] = PersonalSettingActivity.this.getString(R.string.starapp_life_cancel);
				selectEditDialog.setItemText(names);
				selectEditDialog.show();
			}
		},item.getCode());
	}

	private void doTextEdit(SettingPostInfo info, String value) {
		SettingCmd.editSettingData(new StarCallBack<HashMap>() {
			@Override
			public void onSuccess(HashMap result) {
				// Reloading on success brings the new value into the list.
				loadData();
			}
		}, info, value);
	}
}
