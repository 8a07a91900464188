/*
 * Shows every tag in allTags as a non-clickable ExtCheckButton, marked checked when the same tag
 * is found in selTags. getView builds a new button on each call, so each redraw reads selTags
 * again and reflects its current contents. Tag names are cut to four characters plus "..." in the
 * same way as the non-selecting grid.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.schoollife.ui.team.view.ExtCheckButton;

import lib.dependency.nd.com.forumui.R;

public class CommunityTagSelectingGridviewAdapter extends BaseAdapter {
	private Context				context	= null;
	private CommunityTagList	selTags	= null;
	private CommunityTagList	tags	= null;

	public CommunityTagSelectingGridviewAdapter(Context c, CommunityTagList selTags, CommunityTagList allTags) {
		context = c;
		tags = allTags;
		this.selTags = selTags;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.getTagInfoByIndex(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExtCheckButton checkButton = new ExtCheckButton(context);
		String str = tags.getTagInfoByIndex(position).getName();
		if (str.length() > 4) {
			checkButton.setText(str.substring(0, 4) + "...");
		}
		else {
			checkButton.setText(str);
		}
		checkButton.setTextSize(14);
		checkButton.setCheckImage(R.drawable.forum_btn_sign_check_selector);
		checkButton.setUncheckImage(R.drawable.forum_btn_sign_uncheck_selector);
		checkButton.setTextColor(0xffffffff);
		// findTagInfo gives a non-negative index when the tag is in the selection. A negative
		// result leaves setCheck uncalled.
		int pos = selTags.findTagInfo(tags.getTagInfoByIndex(position));
		if (pos >= 0) {
			checkButton.setCheck(true);
		}
		// Called after the check images and check state have been set.
		checkButton.updateCheck();
		checkButton.setClickable(false);
		return checkButton;
	}

}
