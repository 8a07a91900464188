/*
 * Shows friends in a searchable list with alphabet section headers, sorted and indexed by each
 * friend's simple name sequence, or by the user id when that is empty. refresh copies the given
 * friends into the adapter's own list, sorts it and calls setData, which rebuilds the section
 * indexer in that order. Each row shows the remark name when there is one. Otherwise the row
 * starts an Rx lookup of the business nickname, kept in its ViewHolder and in a shared composite
 * so that recycled rows and clear() can cancel it.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.group.util.GeneralListComparator;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FriendNewAdapter extends SearchablePinnedHeaderListViewAdapter<Friend> {

	private Context context;
	protected List<Friend> mContacts;
	private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

	private static class ViewHolder {
		public ImageView friendProfileCircularContactView;
		TextView friendName;
		TextView headerView;
		Subscription getNameSub;
	}

	public FriendNewAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public CharSequence getSectionTitle(int sectionIndex) {
		// The cast relies on the sections coming from the StringArrayAlphabetIndexer installed by
		// setData.
		StringArrayAlphabetIndexer.AlphaBetSection section =
				(StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex];
		return section.getName();
	}

	/**
	 * Builds the indexer from one key per friend, in list order; refresh sorts the list before
	 * calling this.
	 */
	public void setData(List<Friend> contacts) {
		mContacts = contacts;
		setSectionIndexer(new StringArrayAlphabetIndexer(
				generateContactNames(contacts), true));
	}

	private String[] generateContactNames(List<Friend> contacts) {
		ArrayList<String> rawContactNames = new ArrayList<String>();
		if (contacts != null){
			for (Friend contactEntity : contacts) {
				rawContactNames.add(getPinYin(contactEntity));
			}
		}

		return rawContactNames.toArray(new String[rawContactNames
				.size()]);
	}

	/**
	 * 获取显示排序用的缩写拼音
	 */
	private String getPinYin(Friend contactEntity) {

		// For example, a friend with an empty sequence and user id "u1" gets the key "u1".
		String pinYinName =  contactEntity.getNameSimpleSequencer();
		if (TextUtils.isEmpty(pinYinName)) {
			pinYinName = contactEntity.getUserId();
		}

		return pinYinName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		View rowView = convertView;
		if (rowView == null) {
			viewHolder = new ViewHolder();
			rowView = LayoutInflater.from(context).inflate(
                R.layout.im_chat_friendlist_friend_item, parent, false);

            viewHolder.friendProfileCircularContactView = (ImageView) rowView.findViewById(R.id.user_item_img_face);
            viewHolder.friendName = (TextView) rowView.findViewById(R.id.user_item_tx_name);
            viewHolder.headerView = (TextView) rowView.findViewById(R.id.header_text);

            rowView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) rowView.getTag();
        }

        final Friend friend = getItem(position);
        // 显示好友名字
        final String friendRealName = friend.getRemarkName();
        // A remark name wins and no lookup is started. Any lookup still running on a recycled row
        // is cancelled first, so it cannot later overwrite the row.
        if (viewHolder.getNameSub != null) {
            mCompositeSubscription.remove(viewHolder.getNameSub);
            viewHolder.getNameSub = null;
        }
        if( !TextUtils.isEmpty(friendRealName) ) {
        	// 有备注名时直接显示备注名
			viewHolder.friendName.setText(friendRealName);
        }
        else {
			if (viewHolder.getNameSub != null) {
				viewHolder.getNameSub.unsubscribe();
			}
			// The lookup is keyed by user id. Its subscription is kept in the holder so the next
			// bind of this view can cancel it.
			viewHolder.getNameSub = BusinessNickNameCacheManager.getInstance()
					.getNameWithBusinessNameObservable(friend.getUserId())
					.subscribe(new Subscriber<CharSequence>() {
						@Override
						public void onCompleted() {
							//do nothing
						}

						@Override
						public void onError(Throwable throwable) {
							// If the lookup fails, the row shows the raw user id.
							viewHolder.friendName.setText(friend.getUserId());
						}

						@Override
						public void onNext(CharSequence nickName) {
							// The nickname becomes a spannable sized from the name view's current
							// text size, rounded to whole pixels.
							viewHolder.friendName.setText(BusinessNickNameHelper.getBusinessNickNameSpannableString(
									FriendNewAdapter.this.context,
									nickName.toString(),
									10,
									Math.round(viewHolder.friendName.getTextSize() * 1.000f)));
						}
					});
			mCompositeSubscription.add(viewHolder.getNameSub);
        }

        View mFriendView = rowView.findViewById(R.id.friendView);
        // The row's friendView carries the Friend in its tag, so code holding the row can read
        // which friend it shows.
        mFriendView.setTag(friend);

        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, friend.getUserId(), viewHolder.friendProfileCircularContactView, true);

        bindSectionHeader(viewHolder.headerView, null, position);

		return rowView;
	}

	@Override
	public boolean doFilter(Friend item, CharSequence constraint) {
		// An empty constraint matches every friend. Otherwise the match is a case-insensitive
		// substring test on the key; for example, "Zs" matches key "zsan".
		if(!TextUtils.isEmpty(constraint)){
			String str = getPinYin(item);
			if(TextUtils.isEmpty(str)
                || !str.toLowerCase(Locale.getDefault()).contains(constraint.toString()
                .toLowerCase(Locale.getDefault()))) {
                return false;
            }
		}

		return true;
	}

	@Override
	public List<Friend> getOriginalList() {
		return mContacts;
	}

	/**
	 * Refills mContacts with the given friends, creating the list on first use. It then sorts the
	 * list by key with GeneralListComparator, rebuilds the indexer and redraws.
	 */
	public void refresh(List<Friend> friendsList) {
		if (mContacts == null) {
			mContacts = new ArrayList<Friend>();
		}
		mContacts.clear();
		mContacts.addAll(friendsList);
		final GeneralListComparator generalListComparator = new GeneralListComparator();
		Collections.sort(mContacts, new Comparator<Friend>() {
			@Override
			public int compare(Friend item1, Friend item2) {
				return generalListComparator.compare(getPinYin(item1), getPinYin(item2));
			}
		});
		setData(mContacts);
		notifyDataSetChanged();
	}

	/**
	 * Cancels every pending nickname lookup. Because the composite stays unsubscribed, lookups
	 * that getView adds afterwards are cancelled as soon as they are added.
	 */
	public void clear(){
		mCompositeSubscription.unsubscribe();
	}
}
