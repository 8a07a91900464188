/*
 * Binds text vote options as rows with a check box; tapping anywhere on a row toggles its option
 * through the base clickCheck. Before drawing, each row brings checkList in line with the item's
 * own check flag in both directions. The box is then shown checked by list membership, styled as a
 * radio button in single-choice mode and as a check box in multi-choice mode.
 */
package com.nd.android.weiboui.adapter.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weiboui.R;

public class VoteListAdapter extends VoteBaseAdapter {

	public VoteListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getVoteView(View view, ViewGroup vg, final VoteItem voteItem, VoteResult voteResult) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.weibo_vote_do_vote_list_item, vg, false);
			holder.checkLayout = view.findViewById(R.id.check_layout);
			holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
			holder.itemText = (TextView) view.findViewById(R.id.item_text);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (voteItem.isCheck() && !checkList.contains(voteItem)) {
			checkList.add(voteItem);
		} else if (!voteItem.isCheck() && checkList.contains(voteItem)) {
			checkList.remove(voteItem);
		}
		if (!isMulti) {
			holder.checkBox.setBackgroundResource(R.drawable.weibo_vote_radio_btn_selector);
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.weibo_vote_check_box_selector);
		}
		holder.checkBox.setChecked(checkList.contains(voteItem));
		holder.itemText.setText(voteItem.getItemText());
		// The listener is set on each bind so that a recycled row toggles the item it now shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCheck(voteItem);
			}
		});
		return view;
	}

	private static class ViewHolder {
		public View checkLayout;
		public CheckBox checkBox;
		public TextView itemText;
	}

}
