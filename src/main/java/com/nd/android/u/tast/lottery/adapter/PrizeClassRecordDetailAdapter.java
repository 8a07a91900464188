/*
 * Shows the winners of a prize group, each row with an avatar, a user name and a creation time.
 * When a row's data has no user name, UserNameLoader supplies one. Its callback finds the row's
 * name view by a Long tag under the parent and writes the fetched name into both the view and the
 * data object. The backing list can be replaced, appended to or cleared, and each change triggers
 * a redraw.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.UserNameLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖品组得奖人员列表适配器
 * 
 */
public class PrizeClassRecordDetailAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts as an empty list, so a null list passed to the constructor leaves getCount at zero.
	 */
	List<LotUserData> mprize = new ArrayList<LotUserData>();
	
	public PrizeClassRecordDetailAdapter(Context context, List<LotUserData> prize) {
		mContext = context;
		if (prize != null){
			mprize = prize;
		}	
	}
	
	/** 删除所有数据*/
	public void removeAllData(){
		// Clears the held list object itself, so a list passed in by the caller is emptied too.
		mprize.clear();
		this.notifyDataSetChanged();
	}
	
	public void addData(List<LotUserData> prize) {
		 mprize.addAll(prize);
		this.notifyDataSetChanged();
	}
	
	public void setLotUserData(List<LotUserData> prize){
		mprize = prize;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mprize.size();
	}

	@Override
	public LotUserData getItem(int position) {		
		return mprize.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		PrizeDetailViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lottert_public_detail_list_item, null);
			viewHolder = new PrizeDetailViewHolder();
			viewHolder.headImage = (ImageView)convertView.findViewById(R.id.lot_user_head);
			viewHolder.userName = (TextView)convertView.findViewById(R.id.lot_user_name);
			viewHolder.time = (TextView)convertView.findViewById(R.id.lot_user_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (PrizeDetailViewHolder)convertView.getTag();
		}
		
		final LotUserData userData = this.getItem(position);
		// The row's id is boxed to a Long, and a restoreKey long boxes to an equal Long in
		// findViewWithTag. For example, id 42 is matched later by restoreKey 42. A recycled row is
		// re-tagged here, so a late callback for a row that has scrolled away no longer finds it
		// under its old id.
		viewHolder.userName.setTag(Long.valueOf(userData.getId()));
		viewHolder.time.setText(userData.getCreate_dt());
		if(TextUtils.isEmpty(userData.getUser_name())){
			String name = UserNameLoader.get().load(userData.getUid(), userData.getId(), new UserNameLoader.FetchNameCallback() {
				@Override
				public void afterFetchName(String name, long cacheKey, long restoreKey) {
					View data = parent.findViewWithTag(restoreKey);
					if (data != null && data instanceof TextView) {
						((TextView) data).setText(name);
						userData.setUser_name(name);
					}
				}
			});

			// Whatever load returns is shown at once; the callback may replace it later.
			viewHolder.userName.setText(name);
		}else{
			viewHolder.userName.setText(userData.getUser_name());
		}
		
		// The avatar is looked up by uid, not by the row id used for the name tag.
		LotteryImageLoader.diplayAvatar(mContext, viewHolder.headImage, userData.getUid());
		return convertView;
	}
	
	static final class PrizeDetailViewHolder {
		ImageView headImage;
		TextView userName;
		TextView time;
	}

}
