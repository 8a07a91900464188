/*
 * Feeds a list with search results, one row per SearchBean, showing the user's title, department
 * name and avatar, plus a checkbox in multi-select mode. Both constructors register a listener
 * with the shared ListenersManager that redraws the list on any selection change, and clear()
 * removes it again, so call clear() when the list is torn down. Items are replaced with setData or
 * appended with addData; neither calls notifyDataSetChanged, so the caller must do that to refresh
 * rows.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchTreeAdapter extends BaseAdapter {

	/**
	 * Null after the two-argument constructor until setData or addData runs; getCount treats null
	 * as empty, but getItem assumes the list is set.
	 */
	private List<SearchBean> items;
	private Context context;

	/**
	 * When true, every row shows a checkbox tied to that row's user uid.
	 */
	private boolean isMultiSelected;

	/**
	 * Redraws all rows whatever uid changed, so checkboxes for the same user stay in step with the
	 * shared selection.
	 */
	ListenersManager.OnSelectDataChangeListener onSelectDataChangeListener = new ListenersManager.OnSelectDataChangeListener() {
		@Override
		public void onChange(long uid, boolean value) {
			notifyDataSetChanged();
		}
	};

	class SearchViewHolder {

		public ImageView icon;
		public TextView label;
		public TextView depart;
		public CheckBox checkBox;
	}

	public SearchTreeAdapter(Context context, List<SearchBean> items, boolean m) {
		super();
		this.context = context;
		this.items = items;
		this.isMultiSelected = m;
		ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
	}

	public SearchTreeAdapter(Context context, boolean m) {
		super();
		this.context = context;
		this.isMultiSelected = m;
		ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
	}

	public void setData(List<SearchBean> items) {
		this.items = items;
	}

	/**
	 * Creates the list on first use so appending works after the two-argument constructor; a null
	 * argument adds nothing. Appends into the same list object given to the constructor or
	 * setData, so the caller's list grows too.
	 */
	public void addData(List<SearchBean> items) {
		if (this.items == null) {
			this.items = new ArrayList<SearchBean>();
		}
		if (items != null) {
			this.items.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public SearchBean getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup g) {
		SearchViewHolder h;
		// Only fresh rows inflate and look up their child views; recycled rows reuse the holder
		// kept in the view's tag.
		if (view == null) {
			h = new SearchViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.pop_list_item, null);
			h.icon = (ImageView) view.findViewById(R.id.user_icon);
			h.label = (TextView) view.findViewById(R.id.label);
			h.depart = (TextView) view.findViewById(R.id.depart);
			h.checkBox = (CheckBox) view.findViewById(R.id.item_check_box);
			view.setTag(h);
		} else {
			h = (SearchViewHolder) view.getTag();
		}

		final SearchBean bean = items.get(pos);
		final String userName = CommonUtil.getUsrName(bean.user);
        // With org codes visible, the user's org id is passed as the last argument to
        // getMainTitle; otherwise an empty string is passed.
        if (OrgConfig.isOrgCodeVisible()) {
            String userCode = CommonUtil.getUserOrgId(bean.user);
            h.label.setText(CommonUtil.getMainTitle(context,userName,bean.user.getNickName(),userCode),TextView.BufferType.SPANNABLE);
        } else {
            h.label.setText(CommonUtil.getMainTitle(context,userName,bean.user.getNickName(),""),TextView.BufferType.SPANNABLE);
        }

		String nodeName = CommonUtil.getUserNodeName(bean.user);
		// Hides the department line when the node name is null or empty; the other branch must set
		// VISIBLE again because a recycled row may arrive hidden.
		if (TextUtils.isEmpty(nodeName)) {
			h.depart.setVisibility(View.GONE);
		} else {
			h.depart.setVisibility(View.VISIBLE);
			h.depart.setText(nodeName);
		}
		ContentServiceAvatarManager.displayAvatar(bean.user.getUid(), h.icon);
		// A new listener is set on each bind so the click captures this row's bean, not the one
		// the recycled view showed before.
		h.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppFactory.instance().goPage(context,
						"cmp://com.nd.social.me/me_HomePage?uid=" + bean.user.getUid());
			}
		});

		// The checkbox is hidden outside multi-select mode so recycled rows never show one.
		if (isMultiSelected) {
			h.checkBox.setVisibility(View.VISIBLE);
			// Hands the checkbox and this user's uid to ListenersManager.
			ListenersManager.getInstance().setAdapterCheckBox(h.checkBox, bean.user.getUid());
		} else {
			h.checkBox.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Removes the selection listener added by the constructor; the items list is left as it is.
	 */
	public void clear() {
		ListenersManager.getInstance().removeDataChangeListener(onSelectDataChangeListener);
	}
}
