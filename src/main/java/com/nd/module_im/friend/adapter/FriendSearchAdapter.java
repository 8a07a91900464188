/*
 * Shows friend search results as FriendView rows built from a private copy of the list passed to
 * refresh.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.contact.FriendView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

public class FriendSearchAdapter extends BaseAdapter {

	protected Context mcontext;
	protected List<Friend> mFriendList;

	public FriendSearchAdapter(Context context) {
		mcontext = context;
	}

    @Override
	public int getCount() {
		return mFriendList != null?mFriendList.size():0;
	}

	@Override
	public Friend getItem(int position) {
		// A null list or a position past the end gives null, and getView then leaves the row
		// unbound.
		return mFriendList != null && position < mFriendList.size()?mFriendList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(mcontext, R.layout.im_chat_friendlist_friend_item, null);
		}
				
		FriendView friendView = (FriendView)view;

        // 显示用户信息
		Friend contact = getItem(position);
		// The Friend is stored on the row's tag, so code holding the row can read which friend it
		// shows.
		if (contact != null) {
			// 用户数据
			view.setTag(contact);
			// 加载用户数据
			friendView.initComponentValue(contact);
        }
		return view;
	}
	
	public void refresh(List<Friend> contract) {
		if (contract != null) {
			// Because the list is copied, later changes to the caller's list do not show until the
			// next refresh; passing null clears the results.
			mFriendList = new ArrayList<Friend>(contract);
		}
		else {
			mFriendList = null;
		}
		this.notifyDataSetChanged();
	}
}
