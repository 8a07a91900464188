/*
 * Shows a grid of share platforms with a cancel button, built from a caller-supplied list and item
 * click listener. Callers must call setPlatformList before initDialog. initDialog inflates the
 * layout, creates the adapter and attaches it to the grid, and the adapter reads platformList for
 * every count and row. PlatformAdapter2 reuses rows through PlatformViewHolder tags, sizes each
 * icon as a square, and labels it through getPlatformName. Tapping the cancel button or the
 * rldialog view dismisses the dialog, and grid taps go to the caller's listener.
 */
package com.nd.hy.android.share.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.eleshare.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.share.model.SharePlatform;
import com.nd.hy.android.elearning.util.DimensUtils;

import java.util.List;

public class ShareDialog extends Dialog {

	private View conentView;
	public GridView gridView;
	private Button btn_cancle;
	private List<SharePlatform> platformList;
	public PlatformAdapter2 adapter;
	private RelativeLayout rldialog;
	private Context context;

	class PlatformViewHolder {
		private TextView label;
		private ImageView icon;
		
		public PlatformViewHolder(View view) {
			label = (TextView) view.findViewById(R.id.textView);
			icon = (ImageView) view.findViewById(R.id.image);
		}
	}
	
	/**
	 * Created in initDialog. Its field initializer casts the dialog's context to Activity, so the
	 * dialog must be built with an Activity context.
	 */
	class PlatformAdapter2 extends BaseAdapter {
		
		// Icon edge length: five items per row across the screen width
		private int itemSize = (DimensUtils.getScreenWidth((Activity)context) -DimensUtils.dip2px(context,20.0F) - DimensUtils.dip2px(context,20.0F) * 5) / 5;
		
		@Override
		public int getCount() {
			return platformList.size();
		}

		@Override
		public Object getItem(int position) {
			return platformList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			SharePlatform item = platformList.get(position);
			PlatformViewHolder holder = null;
			
			// A new row is inflated and its holder is stored as the tag. A recycled row reuses the
			// holder it already carries.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate( R.layout.ele_share_item_platform , null);
				holder = new PlatformViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (PlatformViewHolder) convertView.getTag();
			}
			
			holder.icon.setImageResource(item.getResId());
			
			// This cast requires the icon's parent in ele_share_item_platform to be a
			// LinearLayout.
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.icon.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			holder.icon.setLayoutParams(params);
			
			holder.label.setText(getPlatformName(item));
			
			return convertView;
		}
		
	}
	
	private String getPlatformName (SharePlatform platform) {
		String platformName = "";
		
		// A platform outside these four cases keeps the empty label.
		switch (platform) {
		case WEIBO:
			platformName = AppContextUtil.getString(R.string.ele_share_tocircle);
			break;
		case IM:
			platformName = AppContextUtil.getString(R.string.ele_share_tofriends);
			break;
		case MORE:
			platformName = AppContextUtil.getString(R.string.ele_share_more);
			break;
		case QRCODE:
			platformName = AppContextUtil.getString(R.string.ele_share_tocode);
			break;
		}
		
		return platformName;
	}
	
	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The list is held by reference, not copied, so it must be set before initDialog attaches the
	 * adapter.
	 */
	public void setPlatformList(List<SharePlatform> platformList) {
		this.platformList = platformList;
	}
	
	public void initDialog(AdapterView.OnItemClickListener listener) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.ele_share_dialog_platform, null);

		gridView = (GridView) conentView.findViewById(R.id.menu_list);
		btn_cancle = (Button) conentView.findViewById(R.id.btn_share_cancle);
		rldialog = (RelativeLayout) conentView.findViewById(R.id.rldialog);
		
		setContentView(conentView);
		adapter = new PlatformAdapter2();
		gridView.setAdapter(adapter);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The caller's listener receives the grid position, which indexes platformList.
		gridView.setOnItemClickListener(listener);
		
		rldialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
