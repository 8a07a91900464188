/*
 * Backs a message-center list of comments, where each row shows the commenter's avatar, nickname,
 * relative time, the comment text and the text of the post it refers to, with links in both texts
 * clickable. getView inflates a row once, caches its child views in a CommentViewHolder stored as
 * the row's tag, and rebinds that holder for each recycled row. The data methods change the
 * backing list without notifying observers, so callers must call notifyDataSetChanged after
 * setData, addData or clearData.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.contentService.ContentServiceAvatarManager;

import java.util.ArrayList;
import java.util.List;

public class MsgCommentListAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter; setData and clearData reuse this same list object instead of replacing
	 * it.
	 */
	private List<MicroblogCommentExt> mReplyInfoList = new ArrayList<MicroblogCommentExt>();
	private LayoutInflater mInflater;
	private Context mContext;
	
	public MsgCommentListAdapter(Context context) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}
	
	/**
	 * Returns the live backing list, so changes made through it show on the next refresh.
	 */
	public List<MicroblogCommentExt> getData() {
		return mReplyInfoList;
	}
	
	@Override
	public int getCount() {
		return mReplyInfoList.size();
	}

	@Override
	public MicroblogCommentExt getItem(int position) {
		return mReplyInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder viewHolder = null;
		// Only a fresh row is inflated and given a holder; a recycled row already carries its
		// holder as tag, which the next check picks up.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.weibo_list_item_msg_center_comment, null);
			viewHolder = createViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		if (viewHolder == null) {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}
		final MicroblogCommentExt replyInfo = getItem(position);
		
		final long uid = replyInfo.getUid();
		ContentServiceAvatarManager.displayAvatar(uid, viewHolder.avatar);
		// The listener is replaced on every bind so that a recycled row opens the home page of the
		// user it now shows, not of an earlier one.
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WeiboActivityUtils.toMicroblogHomePageActivity(mContext,uid);
			}
		});
		
		viewHolder.nickname.setText(replyInfo.getUser().getNickname());
		viewHolder.time.setText(WeiboUtil.format2HumanTime(mContext, replyInfo.getLTimestamp()));
		
		viewHolder.content.setText(replyInfo.getContentSS());
		// Set on each bind so that link spans inside the content react to taps; the source text
		// below gets the same treatment.
		viewHolder.content.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
		
		viewHolder.sourceTweet.setText(replyInfo.getSourceToSS());
		viewHolder.sourceTweet.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
		
		return convertView;
	}
	
	/**
	 * A null list is ignored and the current rows stay; otherwise the contents are replaced, so 5
	 * old rows and 3 new ones give 3 rows.
	 */
	public void setData(List<MicroblogCommentExt> replyInfoList) {
		if (replyInfoList != null) {
			mReplyInfoList.clear();
			mReplyInfoList.addAll(replyInfoList);
		}
	}
	
	public void clearData() {
		if (mReplyInfoList != null) {
			mReplyInfoList.clear();
		}
	}
	
	public void addData(List<MicroblogCommentExt> replyInfoList) {
		if (replyInfoList != null) {
			if (mReplyInfoList == null) {
				mReplyInfoList = replyInfoList;
			} else {
				mReplyInfoList.addAll(replyInfoList);
			}
		}
	}
	
	/**
	 * Returns null for an empty list instead of throwing.
	 */
	public MicroblogCommentExt getLastItem() {
		if (mReplyInfoList == null || mReplyInfoList.size() == 0) {
			return null;
		}
		return mReplyInfoList.get(mReplyInfoList.size() - 1);
	}

	private CommentViewHolder createViewHolder(View view) {
		CommentViewHolder viewHolder = new CommentViewHolder();
		viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
		viewHolder.nickname = (TextView) view.findViewById(R.id.name);
		viewHolder.time = (TextView) view.findViewById(R.id.time);
		viewHolder.content = (ProTextView) view.findViewById(R.id.comment);
		viewHolder.sourceTweet = (ProTextView) view.findViewById(R.id.source_tweet);
		return viewHolder;
	}
	
	private static class CommentViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView time;
		ProTextView content;
		ProTextView sourceTweet;
	}
}
