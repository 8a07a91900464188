/*
 * List adapter that shows POI search results, one row per item with its title and, in a second
 * view, its area name joined to its snippet. Callers supply the list through setData and read it
 * back through getData. The adapter never notifies observers itself, so callers must do that after
 * setData.
 */
package com.nd.social.lbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.nd.social.lbs.R;

import java.util.List;

public class LbsSearchAdapter extends BaseAdapter{
	private List<PoiItem> itemList;
	private Context context;

	public LbsSearchAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: a new view is inflated only when none is passed in, and the
		// ViewHolder stored in its tag avoids repeated findViewById calls.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lbs_search_item_view, null);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.addressText = (TextView)convertView.findViewById(R.id.tv_addr);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		PoiItem item = itemList.get(position);
		viewHolder.nameText.setText(item.getTitle());
		// Area name and snippet are concatenated with no separator.
		viewHolder.addressText.setText(item.getAdName() + item.getSnippet());
		return convertView;
	}

	public void setData(List<PoiItem> itemList) {
		this.itemList = itemList;
	}

	public List<PoiItem> getData() {
		return  this.itemList;
	}

	class ViewHolder {
		TextView nameText;
		TextView addressText;
	}
}
