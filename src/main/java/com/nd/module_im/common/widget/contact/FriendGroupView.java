/*
 * Row view for one friend group in a friend list. It inflates its layout into itself at
 * construction, then binds a group name and a bracketed member count.
 */
package com.nd.module_im.common.widget.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

public class FriendGroupView extends LinearLayout {
	private Context mcontext;
	private TextView groupNameText;
	private TextView groupCountText;

	public FriendGroupView(Context context) {
		super(context);
		mcontext = context;
		getView();
	}

	public final void getView() {
		LayoutInflater.from(mcontext).inflate(R.layout.im_chat_friendlist_group_item, this,
				true);

		// These lookups must follow the inflate above, which adds the child views to this layout.
		groupNameText = (TextView) findViewById(R.id.friendlist_group_name);
		groupCountText = (TextView) findViewById(R.id.friendlist_group_count);
	}

	public final void initComponentValue(FriendGroup friendGroup, int count) {
		// 分组名称
		groupNameText.setText(friendGroup.getFriendGroupName());
		// 分组人数
		if (count > 0) {
			groupCountText.setText("[" + count + "]");
		} else {
			groupCountText.setText("[" + 0 + "]");
		}
	}
}
