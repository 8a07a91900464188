/*
 * Shows cloud users in a searchable list with alphabet section headers. Each user's sort and
 * search key is the short nickname from UserHelper or, when that is empty, the uid. refresh sorts
 * the users by that key and passes them to setData, which rebuilds the section indexer from the
 * keys in list order. doFilter matches a search text against the same key, and getOriginalList
 * returns the backing list to the base adapter.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.SortUtil;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.group.util.GeneralListComparator;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class CloudUserAdapter extends SearchablePinnedHeaderListViewAdapter<User> {

	private Context mContext;
	private List<User> mUsers;

	private static class ViewHolder {
		public ImageView friendProfileCircularContactView;
		TextView userName;
		TextView headerView;
	}

	public CloudUserAdapter(Context context) {
		super();
		mContext = context;
	}

	/**
	 * Keeps the given list and builds the indexer from one key per user, in the list's order;
	 * refresh sorts the list before calling this.
	 */
	public void setData(List<User> contacts) {
		mUsers = contacts;
		setSectionIndexer(new StringArrayAlphabetIndexer(
				generateContactNames(mUsers), true));
	}

	/**
	 * A null list yields an empty array.
	 */
	private String[] generateContactNames(List<User> contacts) {
		ArrayList<String> rawContactNames = new ArrayList<>();
		if (contacts != null) {
			for (User contactEntity : contacts) {
				rawContactNames.add(getPinYin(contactEntity));
			}
		}

		return rawContactNames.toArray(new String[rawContactNames.size()]);
	}

	/**
	 * For example, a user with an empty short nickname and uid 10086 gets the key "10086".
	 */
	private String getPinYin(User contactEntity) {
		String pinYinName = UserHelper.getNickNameShort(contactEntity);
		if (TextUtils.isEmpty(pinYinName)) {
			pinYinName = contactEntity.getUid() + "";
		}
		return pinYinName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.im_chat_cloud_user_item, parent, false);

			viewHolder.friendProfileCircularContactView = (ImageView) convertView
					.findViewById(R.id.user_item_img_face);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.user_item_tx_name);
			viewHolder.headerView = (TextView) convertView
					.findViewById(R.id.header_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		User contact = getItem(position);
		final String name = UserHelper.getUserDisplayName(contact);

		// The friendView child carries the User in its tag, so code holding the row can read which
		// user it shows.
		View mFriendView = convertView.findViewById(R.id.friendView);
		mFriendView.setTag(contact);
		viewHolder.userName.setText(name);

		// The avatar is looked up by the uid converted to a string.
		AvatarManger.instance.displayAvatar(MessageEntity.PERSON, contact.getUid() + "",
				viewHolder.friendProfileCircularContactView, true);

		bindSectionHeader(viewHolder.headerView, null, position);

		return convertView;
	}

	/**
	 * When a list already exists, its contents are replaced with the new users. setData(list) at
	 * the end then makes the given list, sorted in place, the backing list.
	 */
	public void refresh(List<User> list) {

		if (mUsers != null) {
			mUsers.clear();
			mUsers.addAll(list);
		} else {
			mUsers = list;
		}
		final GeneralListComparator generalListComparator = new GeneralListComparator();
		SortUtil.sort(list, new SortUtil.ICompare() {
			@Override
			public boolean compare(Object item1, Object item2) {
				// The comparison answers whether item1 goes before item2: true when its key
				// compares below item2's key under GeneralListComparator.
				return generalListComparator.compare(getPinYin((User) item1), getPinYin((User) item2)) < 0;
			}
		});
		setData(list);
		notifyDataSetChanged();
	}

	@Override
	public boolean doFilter(User item, CharSequence constraint) {
		// An empty constraint matches every user. Otherwise the match is a case-insensitive
		// substring test on the key under the default locale; for example, constraint "AB" matches
		// key "xabc".
		if (!TextUtils.isEmpty(constraint)) {
			String str = getPinYin(item);
			if (TextUtils.isEmpty(str)
					|| !str.toLowerCase(Locale.getDefault()).contains(
							constraint.toString().toLowerCase(
									Locale.getDefault()))) {
				return false;
			}
		}

		return true;
	}

	@Override
	public List<User> getOriginalList() {
		return mUsers;
	}
}
