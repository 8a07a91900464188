/*
 * Shows a sectioned list of recent lottery winners, in which header rows, one per prize rank, are
 * followed by the prize rows for that rank. getView picks a header or a prize layout from each
 * record's isHead flag. Each layout keeps its own view holder in the view tag, so a recycled row
 * is reused only for the same kind. A header's more button gathers that rank's rows from the
 * shared list and opens the detail activity with them. Prize rows show up to two winners, whose
 * names may be fetched asynchronously and then written into the view found by its tag.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.activity.PrizeClassRecordDetailActivity;
import com.nd.android.u.tast.lottery.common.IntentConstants;
import com.nd.android.u.tast.lottery.util.DataConvertor;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.TaskPubFunction;
import com.nd.android.u.tast.lottery.util.UserNameLoader;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecentLotteryRecordListAdapter extends BaseAdapter {
	/**
	 * Never null: both the constructor and fillData replace a null or empty list with an empty
	 * one. A non-empty list is kept by reference, not copied.
	 */
	private List<RecentLotteryRecord> mDataList;
	private Activity mContext;

	public RecentLotteryRecordListAdapter(Activity context) {
		this(context, null);
	}

	public RecentLotteryRecordListAdapter(Activity context, List<RecentLotteryRecord> dataList) {
		this.mContext = context;
		if (dataList == null || dataList.isEmpty()) {
			mDataList = new ArrayList<RecentLotteryRecord>(0);
		} else {
			mDataList = dataList;
		}
	}

	/**
	 * Replaces the whole data set and redraws; passing null or an empty list clears the adapter.
	 */
	public void fillData(List<RecentLotteryRecord> dataList) {
		if (dataList == null || dataList.isEmpty()) {
			mDataList = new ArrayList<RecentLotteryRecord>(0);
		} else {
			mDataList = dataList;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an out-of-range position instead of throwing.
		return (position >= 0 && position < mDataList.size()) ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecentLotteryRecord data = mDataList.get(position);
		if (data.isHead()) {
			return getHeadView(data, position, convertView);
		}
		return getDataView(data, convertView, parent);
	}

	/**
	 * The position check hides the divider above the first header, so the list starts without a
	 * separator line.
	 */
	private View getHeadView(final RecentLotteryRecord data, int position, View convertView) {
		HeadViewHolder viewHolder = null;
		// A recycled view is reused only if its tag is a header holder; a prize row view is
		// discarded and a header layout is inflated instead.
		if (convertView == null || !(convertView.getTag() instanceof HeadViewHolder)) {
			viewHolder = new HeadViewHolder();
			convertView = View.inflate(mContext, R.layout.lot_recent_lottery_record_item_title_view, null);
			viewHolder.ivRankImg = (ImageView) convertView.findViewById(R.id.lot_iv_rank_img);
			viewHolder.tvRankName = (TextView) convertView.findViewById(R.id.lot_tv_rank_name);
			viewHolder.tvCount = (TextView) convertView.findViewById(R.id.lot_iv_count);
			viewHolder.btnMore = (Button) convertView.findViewById(R.id.lot_btn_more);
			viewHolder.devider = convertView.findViewById(R.id.lot_devider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HeadViewHolder) convertView.getTag();
		}
		if (position == 0) {
			viewHolder.devider.setVisibility(View.GONE);
		} else {
			viewHolder.devider.setVisibility(View.VISIBLE);
		}
		// Only ranks 1, 2 and 3 have an icon. For any other rank getRankIcon returns null and the
		// image is hidden, so the rank name stands alone.
		Drawable rankDrawable = getRankIcon(data.getRank());
		if (rankDrawable == null) {
			viewHolder.ivRankImg.setVisibility(View.GONE);
		} else {
			viewHolder.ivRankImg.setVisibility(View.VISIBLE);
			viewHolder.ivRankImg.setImageDrawable(rankDrawable);
		}
		viewHolder.tvRankName.setText(TaskPubFunction.getLotRankString(mContext, data.getRank()));
		viewHolder.tvCount.setText(getCountString(data.getCount()));
		// The more button is shown only when someone has won at this rank. The listener captures
		// this header's record and is set again on each bind, so a recycled view opens the rank it
		// now shows.
		if (data.getCount() > 0) {
			viewHolder.btnMore.setVisibility(View.VISIBLE);
			viewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, PrizeClassRecordDetailActivity.class);
					intent.putExtra("turnId", data.getTurnId());
					intent.putExtra("cateId", data.getCateId());
					intent.putExtra("prizeId", data.getPrizeId());
					intent.putExtra("lotRank", data.getRank());
					// The list is built at click time from the current data, so it reflects any
					// later fillData call. The cast relies on ArrayList being Serializable.
					intent.putExtra(IntentConstants.DATA_LOTTERY_DETAIL, (Serializable) getRankList(data.getRank()));
					mContext.startActivity(intent);
				}
			});
		} else {
			viewHolder.btnMore.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Walks the list in order. Collection starts after a header whose rank equals the given one,
	 * skipping that header, and stops at the next header with a higher rank. Example: with headers
	 * for ranks 1, 2 and 3, each followed by its prizes, rank 2 returns only the prize rows
	 * between header 2 and header 3.
	 */
	private List<RecentLotteryRecord> getRankList(int rank) {
		List<RecentLotteryRecord> list = new ArrayList<RecentLotteryRecord>();
		boolean flag = false;
		for (RecentLotteryRecord recentLotteryRecord : mDataList) {
			if (recentLotteryRecord.isHead()) {
				if (recentLotteryRecord.getRank() == rank) {
					flag = true;
					continue;
				} else if (recentLotteryRecord.getRank() > rank) {
					flag = false;
				}
			}
			if (flag) {
				list.add(recentLotteryRecord);
			}
		}
		return list;
	}

	public static class HeadViewHolder {
		ImageView ivRankImg;
		TextView tvRankName;
		TextView tvCount;
		Button btnMore;
		View devider;
	}

	/**
	 * Binds a prize row: its name, its image, and either the no-data panel or one or two winners.
	 */
	private View getDataView(final RecentLotteryRecord data, View convertView, final ViewGroup parent) {
		DataViewHolder viewHolder = null;
		// As in the header path, a view tagged with a header holder is not reused for a prize row.
		if (convertView == null || !(convertView.getTag() instanceof DataViewHolder)) {
			viewHolder = new DataViewHolder();
			convertView = View.inflate(mContext, R.layout.lot_recent_lottery_record_item_view, null);
			viewHolder.tvPrizeName = (TextView) convertView.findViewById(R.id.lot_tv_prize_name);
			viewHolder.ivPrizeImg = (ImageView) convertView.findViewById(R.id.lot_iv_prize_img);
			viewHolder.llUserData = convertView.findViewById(R.id.lot_ll_user_data);
			viewHolder.rlNoData = convertView.findViewById(R.id.lot_rl_no_data);
			viewHolder.rlUser2 = convertView.findViewById(R.id.lot_rl_user2);
			viewHolder.ivUser1Head = (ImageView) convertView.findViewById(R.id.lot_iv_user1_head);
			viewHolder.ivUser2Head = (ImageView) convertView.findViewById(R.id.lot_iv_user2_head);
			viewHolder.tvUser1Depart = (TextView) convertView.findViewById(R.id.lot_tv_user1_depart);
			viewHolder.tvUser2Depart = (TextView) convertView.findViewById(R.id.lot_tv_user2_depart);
			viewHolder.tvUser1Name = (TextView) convertView.findViewById(R.id.lot_tv_user1_name);
			viewHolder.tvUser2Name = (TextView) convertView.findViewById(R.id.lot_tv_user2_name);
			viewHolder.tvUser1Time = (TextView) convertView.findViewById(R.id.lot_tv_user1_time);
			viewHolder.tvUser2Time = (TextView) convertView.findViewById(R.id.lot_tv_user2_time);
			viewHolder.btnTry = (Button) convertView.findViewById(R.id.lot_btn_try);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DataViewHolder) convertView.getTag();
		}
		viewHolder.tvPrizeName.setText(data.getPrizeName());
		List<RecentLotteryRecord.UserLotteryRecord> userRecords = data.getUserLotteryRecordList();
		if (userRecords == null || userRecords.isEmpty()) {
			viewHolder.llUserData.setVisibility(View.GONE);
			viewHolder.rlNoData.setVisibility(View.VISIBLE);
			// With no winners, the try button closes the hosting activity.
			viewHolder.btnTry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.finish();
				}
			});
		} else {
			viewHolder.llUserData.setVisibility(View.VISIBLE);
			viewHolder.rlNoData.setVisibility(View.GONE);
			setUser1Data(userRecords.get(0), viewHolder, parent);
			// A second winner is shown only when the list has at least two entries; any further
			// entries are not displayed.
			if (userRecords.size() > 1) {
				viewHolder.rlUser2.setVisibility(View.VISIBLE);
				setUser2Data(userRecords.get(1), viewHolder, parent);
			} else {
				// INVISIBLE rather than GONE keeps the second winner's space, so a row with one
				// winner has the same layout as a row with two.
				viewHolder.rlUser2.setVisibility(View.INVISIBLE);
			}
		}
		// The prize image is requested on every bind, including for recycled views.
		LotteryImageLoader.loadByDentryId(mContext, viewHolder.ivPrizeImg, data.getPrizeDentryId());
		return convertView;
	}

	public static class DataViewHolder {
		TextView tvPrizeName;
		ImageView ivPrizeImg;
		View llUserData;
		View rlNoData;
		View rlUser2;
		ImageView ivUser1Head;
		ImageView ivUser2Head;
		TextView tvUser1Depart;
		TextView tvUser2Depart;
		TextView tvUser1Name;
		TextView tvUser2Name;
		TextView tvUser1Time;
		TextView tvUser2Time;
		Button btnTry;
	}

	private Drawable getRankIcon(int rank) {
		Drawable drawable = null;
		switch (rank) {
		case 1:
			drawable = mContext.getResources().getDrawable(R.drawable.lot_prize_first);
			break;
		case 2:
			drawable = mContext.getResources().getDrawable(R.drawable.lot_prize_second);
			break;
		case 3:
			drawable = mContext.getResources().getDrawable(R.drawable.lot_prize_third);
			break;
		default:
			break;
		}
		return drawable;
	}

	/**
	 * Builds the bracketed count text. Examples: 0 or a negative count gives the no-one string,
	 * 150 gives the more-than-99 string, and 5 gives "(5" followed by the person string and ")".
	 */
	private String getCountString(int count) {
		if (count <= 0) {
			return "(" + mContext.getString(R.string.lot_no_one) + ")";
		} else if (count > 99) {
			return "(" + mContext.getString(R.string.lot_more_than_99) + ")";
		} else {
			return "(" + count + mContext.getString(R.string.lot_person) + ")";
		}
	}

	/**
	 * Fills the first winner slot from one user record.
	 */
	private void setUser1Data(final RecentLotteryRecord.UserLotteryRecord userData, DataViewHolder viewHolder, final ViewGroup parent) {
		// The record id in the name view's tag lets the async name callback find the matching
		// TextView with findViewWithTag. The long dataId is boxed to a Long equal to this tag. If
		// the row has since been bound to another record, no view matches and the text is left
		// alone.
		viewHolder.tvUser1Name.setTag(Long.valueOf(userData.getId()));
		viewHolder.tvUser1Depart.setText(userData.getDepartment());
		// The date is shown as month and day only, e.g. "03-07".
		viewHolder.tvUser1Time.setText(DataConvertor.timeStampToDate(userData.getDate(), "MM-dd"));
		// When the record has no name, the loader's immediate return value is shown now. The
		// callback later sets the fetched name on the view and, if it found the view, stores it in
		// the record so that later binds skip the load.
		if (TextUtils.isEmpty(userData.getUserName())) {
			String name = UserNameLoader.get().load(userData.getUid(), userData.getId(),
					new UserNameLoader.FetchNameCallback() {
						@Override
						public void afterFetchName(String uName, long uid, long dataId) {
							View view = parent.findViewWithTag(dataId);
							if (view != null && view instanceof TextView) {
								userData.setUserName(uName);
								((TextView) view).setText(uName);
							}
						}
					});
			viewHolder.tvUser1Name.setText(name);
		} else {
			viewHolder.tvUser1Name.setText(userData.getUserName());
		}
        LotteryImageLoader.diplayAvatar(mContext,viewHolder.ivUser1Head,userData.getUid());
	}

	/**
	 * Same steps as setUser1Data for the second slot, using the second set of views and the same
	 * tag-based callback.
	 */
	private void setUser2Data(final RecentLotteryRecord.UserLotteryRecord userData, DataViewHolder viewHolder, final ViewGroup parent) {
		viewHolder.tvUser2Name.setTag(Long.valueOf(userData.getId()));
		viewHolder.tvUser2Depart.setText(userData.getDepartment());
		viewHolder.tvUser2Time.setText(DataConvertor.timeStampToDate(userData.getDate(), "MM-dd"));
		if (TextUtils.isEmpty(userData.getUserName())) {
			String name = UserNameLoader.get().load(userData.getUid(), userData.getId(),
					new UserNameLoader.FetchNameCallback() {
						@Override
						public void afterFetchName(String uName, long uid, long dataId) {
							View view = parent.findViewWithTag(dataId);
							if (view != null && view instanceof TextView) {
								userData.setUserName(uName);
								((TextView) view).setText(uName);
							}
						}
					});
			viewHolder.tvUser2Name.setText(name);
		} else {
			viewHolder.tvUser2Name.setText(userData.getUserName());
		}
        LotteryImageLoader.diplayAvatar(mContext,viewHolder.ivUser2Head,userData.getUid());
	}

}
