/*
 * Displays the tags of a CommunityTagList as centred white text cells and cycles through a set of
 * background drawables; it can also report every cell as disabled. getView builds a new TextView
 * on every call and does not reuse convertView.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lib.dependency.nd.com.forumui.R;

public class CommunityTagSelectGridviewAdapter extends BaseAdapter {
	private Context				context		= null;
	private CommunityTagList	taglist		= null;
	/**
	 * Five entries, with sign1 repeated at the end. position % 5 picks one, so positions 0 and 4
	 * both use sign1, and position 7 uses sign3.
	 */
	private int[]				bkResIds	= new int[] { R.drawable.forum_ic_team_info_sign1,
			R.drawable.forum_ic_team_info_sign2, R.drawable.forum_ic_team_info_sign3, R.drawable.forum_ic_team_info_sign4,
			R.drawable.forum_ic_team_info_sign1 };
	private boolean				mCanSelected;

	public CommunityTagSelectGridviewAdapter(Context c, CommunityTagList list, boolean canSelected) {
		context = c;
		taglist = list;
		mCanSelected = canSelected;
	}

	@Override
	public int getCount() {
		return taglist.size();
	}

	@Override
	public Object getItem(int position) {
		return taglist.getTagInfoByIndex(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(context);
		tv.setTextSize(14);
		tv.setTextColor(0xffffffff);
		String str = taglist.getTagInfoByIndex(position).getName();
		// Names longer than four characters are cut to their first four characters plus "..."; for
		// example, "abcdef" shows as "abcd...".
		if (str.length() > 4) {
			tv.setText(str.substring(0, 4) + "...");
		}
		else {
			tv.setText(str);
		}
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(bkResIds[position % bkResIds.length]);
		return tv;
	}

	@Override
	public boolean isEnabled(int position) {
		// When mCanSelected is true, every cell reports disabled. Otherwise the BaseAdapter
		// default applies.
		return mCanSelected ? false : super.isEnabled(position);
	}

}
