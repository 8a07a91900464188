/*
 * Adapter for a list of text buttons that highlights the entry matching the current selection and
 * reports taps by position. The current item starts as the first string and can be changed with
 * setCurItem. getView marks a button selected when its text equals the current item. The adapter
 * is the click listener for every button: each button is tagged with its row holder, so onClick
 * reads the position back and forwards it to the registered ItemClickListener.
 */
package com.nd.social.component.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nd.social.news.R;

public class NewsTabMenuTextAdapter extends BaseAdapter implements View.OnClickListener{

	private LayoutInflater inflater;
	private String[] itemInfos;
	private int imgSize;//图片的大小
	private Context context;
	private ItemClickListener onItemClickListener;
	/**
	 * Matching is by string equality, so duplicate strings all appear selected.
	 */
	private String curItem;
	
	public NewsTabMenuTextAdapter(Context context,String[] itemInfos) {
		this.itemInfos = itemInfos;
		if(this.itemInfos != null && this.itemInfos.length > 0){
		    curItem = this.itemInfos[0];
		}
		init(context);
	}
	
	private void init(Context context){
	    inflater = LayoutInflater.from(context);
	    this.context = context;
	}

	@Override
	public int getCount() {
		return itemInfos == null ? 0 : itemInfos.length;
	}

	@Override
	public String getItem(int pos) {
		// A null array or out-of-range position returns null instead of throwing.
		return itemInfos == null || pos < 0 || pos >= itemInfos.length ? null : itemInfos[pos];
	}
	
	public void setCurItem(String curItem){
	    this.curItem = curItem;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		TextItemHolder holder;
		if (convertView == null) {
			holder = new TextItemHolder();
			convertView = inflater.inflate(R.layout.news_tab_menu_text_adapter_item, null);
			holder.button = (Button) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (TextItemHolder) convertView.getTag();
		}

		String value = itemInfos[pos];
		// An empty value is never shown as selected.
		if(!TextUtils.isEmpty(value) && value.equals(curItem)){
		    holder.button.setSelected(true);
		}else{
		    holder.button.setSelected(false);
		}
		// The position is written on every bind because recycled views move between rows, and
		// onClick relies on it being current.
		holder.position = pos;
		holder.button.setText(value);
		holder.button.setTag(holder);
		holder.button.setOnClickListener(this);
		return convertView;
	}
	
	class TextItemHolder{
		int position;
		Button button;
	}

	public String[] getItemInfos() {
		return itemInfos;
	}

	public void setItemInfos(String[] itemInfos) {
		this.itemInfos = itemInfos;
	}

	public void setItemClickListener(ItemClickListener listener){
		this.onItemClickListener = listener;
	}
	
	/**
	 * Taps on views without a holder tag, or before a listener is set, are ignored.
	 */
	@Override
	public void onClick(View view) {
		TextItemHolder holder = (TextItemHolder) view.getTag();
		if(onItemClickListener != null && holder != null){
			onItemClickListener.onSelected(holder.position);
		}		
	}
	
	public interface ItemClickListener{
		public void onSelected(int position);
	}
}
