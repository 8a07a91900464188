/*
 * Shows incoming friend requests, each row a FriendView with accept and refuse buttons inflated
 * into its extension area. The adapter is itself the click and long-click listener for every row.
 * Each bind stores the row's FriendRequest on its buttons' tags, and onClick and onLongClick read
 * it back and pass it to the OnActionListener given at construction. A request's state decides
 * whether the row shows the buttons or a result text.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.contact.FriendView;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

public class FriendRequestsAdapter extends BaseAdapter implements
	View.OnClickListener, View.OnLongClickListener {
	/**
	 * Set only by refresh and null until then, which gives a count of 0.
	 */
	private List<FriendRequest> mFriendRequests;
	private OnActionListener mOnActionListener;
	
	private Context mcontext;
		
	@Override
	public boolean onLongClick(View v) {
		// The long-pressed view is the whole row, so the request is found through the tag of the
		// accept button inside it.
		View actionView = v.findViewById(R.id.user_item_accpet_btn);
		FriendRequest contract = (FriendRequest) actionView.getTag();
		if (contract != null && mOnActionListener != null) {
			// 数据
			mOnActionListener.onLongClick(contract);
		}
		// 是否拦截长按事件
		return false;
	}

	public FriendRequestsAdapter(Context context, OnActionListener listener) {
		this.mcontext = context;
		this.mOnActionListener = listener;
	}

    @Override
	public int getCount() {
		return mFriendRequests != null?mFriendRequests.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mFriendRequests != null?mFriendRequests.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendView friendView;
		ViewHolder holder;
		if (convertView == null) {

			// 加载item布局
			friendView = (FriendView) LayoutInflater.from(mcontext).inflate(R.layout.im_chat_friendlist_friend_item, parent, false);
			convertView = friendView;
			
			// View.inflate with a root attaches the request layout to the FriendView's extension
			// root and returns that root, so the buttons are found under it.
			View extView = View.inflate(mcontext, R.layout.im_chat_friendlist_friend_request_layout, friendView.getExtendLayoutRoot());
			
			holder = new ViewHolder();
			holder.btnAccept = extView.findViewById(R.id.user_item_accpet_btn);
			// Listeners are set only when a row is created; rebinding just updates the tags they
			// read.
			holder.btnAccept.setOnClickListener(this);
			holder.btnRefuese = extView.findViewById(R.id.user_item_refuse_btn);
			holder.btnRefuese.setOnClickListener(this);
			holder.tvResult = (TextView)extView.findViewById(R.id.user_item_tips_text);
			friendView.setOnLongClickListener(this);
			friendView.setTag(holder);
		}
		else {
			friendView = (FriendView)convertView;			
			holder = (ViewHolder)friendView.getTag();
		}
		
        // 显示用户信息
		if (position < mFriendRequests.size()) {
		    FriendRequest contract = mFriendRequests.get(position);
	        // 用户数据
	        holder.btnAccept.setTag(contract);
	        holder.btnRefuese.setTag(contract);
	        // 加载用户数据
	        friendView.initComponentValue(contract.uri);

			// State -1 shows both buttons. Any other state hides them and shows a result text: 0
			// gives the accept text, 1 the refuse text and any other value an empty text.
			if (contract.state == -1) {
				holder.tvResult.setVisibility(View.GONE);
				holder.btnAccept.setVisibility(View.VISIBLE);
				holder.btnRefuese.setVisibility(View.VISIBLE);
			}
			else {
				holder.tvResult.setVisibility(View.VISIBLE);
				holder.btnAccept.setVisibility(View.GONE);
				holder.btnRefuese.setVisibility(View.GONE);

				if (contract.state == 0) {
					holder.tvResult.setText(R.string.im_chat_friend_request_accept_text);
				}
				else if (contract.state == 1) {
					holder.tvResult.setText(R.string.im_chat_friend_request_refuse_text);
				}
				else {
					holder.tvResult.setText(null);
				}
			}
        }
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// With no listener, clicks do nothing. The accept button's id calls onAccept; any other
		// id, which here can only be the refuse button, calls onRefuse.
		if (mOnActionListener != null) {
			int id = v.getId();
			FriendRequest contract = (FriendRequest)v.getTag();
			if (id == R.id.user_item_accpet_btn){
				mOnActionListener.onAccept(contract);
			}
			else{
				mOnActionListener.onRefuse(contract);
			}
		}
	}
	
    /**
     * Each callback receives the request taken from the tags of the row that was acted on.
     */
    public interface OnActionListener{
    	void onAccept(FriendRequest contract);
    	void onRefuse(FriendRequest contract);
    	void onLongClick(FriendRequest contract);
    }	
    
    private static class ViewHolder {
    	View    btnAccept;
    	View    btnRefuese;
    	TextView tvResult;
    }

	/**
	 * A null list keeps the current list, not a copy of it, and still redraws.
	 */
	public void refresh(List<FriendRequest> friendRequests) {
		if (friendRequests != null) {
			this.mFriendRequests = friendRequests;
		}
		this.notifyDataSetChanged();
	}
}
