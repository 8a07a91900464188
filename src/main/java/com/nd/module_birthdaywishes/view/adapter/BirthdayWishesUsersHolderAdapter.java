/*
 * Feeds a RecyclerView with user rows. setData fills or replaces the user list. onCreateViewHolder
 * wraps a new BirthdayWishesUserItem in a plain holder, and onBindViewHolder pushes the user at
 * that position into it. Window attach and detach events are forwarded to the item through its
 * _onAttachedToWindow and _onDetachedFromWindow methods. onDestory drops the context and data.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_birthdaywishes.model.BirthdayWishesUser;
import com.nd.module_birthdaywishes.view.widget.BirthdayWishesUserItem;

import java.util.ArrayList;
import java.util.List;

public class BirthdayWishesUsersHolderAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private List<BirthdayWishesUser> mBirthdayWishesUsers;

	public BirthdayWishesUsersHolderAdapter(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * A null list is ignored entirely: nothing is cleared and no refresh happens, even when
	 * isNeedClear is true.
	 */
	public void setData(List<BirthdayWishesUser> list, boolean isNeedClear) {
		if (list != null) {
			if (mBirthdayWishesUsers == null) {
				mBirthdayWishesUsers = new ArrayList<BirthdayWishesUser>();
			}

			if (isNeedClear) {
				mBirthdayWishesUsers.clear();
			}
			mBirthdayWishesUsers.addAll(list);

			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		UserViewHolder holder = null;
		BirthdayWishesUserItem v = new BirthdayWishesUserItem(mContext);
		holder = new UserViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		BirthdayWishesUser user = mBirthdayWishesUsers.get(position);
		// itemView is a BirthdayWishesUserItem because onCreateViewHolder creates no other kind.
		BirthdayWishesUserItem v = (BirthdayWishesUserItem) vh.itemView;
		v.setData(user);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return mBirthdayWishesUsers == null ? 0 : mBirthdayWishesUsers.size();
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		// The instanceof test also rejects a null itemView.
		if (holder != null && holder.itemView instanceof BirthdayWishesUserItem){
			((BirthdayWishesUserItem)holder.itemView)._onAttachedToWindow();
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		if (holder != null && holder.itemView instanceof BirthdayWishesUserItem){
			((BirthdayWishesUserItem)holder.itemView)._onDetachedFromWindow();
		}
	}

	public void onDestory() {
		this.mContext = null;
		if (mBirthdayWishesUsers != null) {
			mBirthdayWishesUsers.clear();
			mBirthdayWishesUsers = null;
		}
	}

	/**
	 * The holder adds no fields; the item view itself holds the bound user.
	 */
	static class UserViewHolder extends RecyclerView.ViewHolder {
		public UserViewHolder(View itemView) {
			super(itemView);
		}
	}

}
