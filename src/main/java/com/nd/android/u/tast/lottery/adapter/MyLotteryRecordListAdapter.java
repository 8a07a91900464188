/*
 * Shows a user's lottery records as list rows in one of two layouts: a record whose
 * needPickPrize() is true gets a row offering two optional prizes, and any other record gets a
 * status row with its prize name, time and claim text. Tapping an offered prize runs a
 * PickPrizeExecutor, which copies the picked prize's fields into that same LotteryRecord object,
 * clears its optional prizes and calls notifyDataSetChanged so the row is rebound from the changed
 * record. The adapter reads from and appends to the list passed to its constructor; it does not
 * copy it.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.common.task.PickPrizeTask;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.smartcan.content.CsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 抽奖记录列表适配器
 */
public class MyLotteryRecordListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and public, so loadMore and any outside code change the same list the
	 * adapter reads.
	 */
	public List<LotteryRecord> mDataList;

	public MyLotteryRecordListAdapter(Context context, List<LotteryRecord> data) {
		mContext = context;
		mDataList = data;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public LotteryRecord getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LotteryRecord record = getItem(position);
		if (record.needPickPrize()) {
			return getPickPrizeView(record, convertView);
		}
		return getLotteryRecordView(record, convertView);
	}

	private View getPickPrizeView(LotteryRecord record, View convertView) {
		PickPrizeViewHolder viewHolder;
		// A view recycled from a status row carries a RecordViewHolder tag, which fails this
		// check, so a fresh pick-prize row is inflated instead.
		if (convertView != null && convertView.getTag() instanceof PickPrizeViewHolder) {
			viewHolder = (PickPrizeViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.lot_my_record_list_pick_prize_item, null);
			viewHolder = new PickPrizeViewHolder();
			viewHolder.time = (TextView) convertView.findViewById(R.id.lot_tv_time);
			viewHolder.prize1Image = (ImageView) convertView.findViewById(R.id.lot_iv_option_prize1);
			viewHolder.prize1Name = (TextView) convertView.findViewById(R.id.lot_tv_option_prize1);
			viewHolder.prize1Row = convertView.findViewById(R.id.lot_rl_option_prize1);
			viewHolder.prize2Image = (ImageView) convertView.findViewById(R.id.lot_iv_option_prize2);
			viewHolder.prize2Name = (TextView) convertView.findViewById(R.id.lot_tv_option_prize2);
			viewHolder.prize2Row = convertView.findViewById(R.id.lot_rl_option_prize2);
			convertView.setTag(viewHolder);
		}
		viewHolder.time.setText(formateTime(record.getCreateDate()));

		// Only the first two optional prizes are shown. With a null list or fewer than two
		// entries, the names, images and click listeners are not set here.
		if (record.getOptionalPrizes() != null && record.getOptionalPrizes().size() > 1) {
			Prize prize1 = record.getOptionalPrizes().get(0);
			viewHolder.prize1Name.setText(prize1.getPrizeName());
			// A new listener is set on every bind, replacing the one a recycled row held for its
			// previous record.
			viewHolder.prize1Row.setOnClickListener(new PrizeClickListener(record, prize1));
			LotteryImageLoader.loadByDentryId(mContext, viewHolder.prize1Image, prize1.getImageId(), CsManager.CS_FILE_SIZE.SIZE_160);

			Prize prize2 = record.getOptionalPrizes().get(1);
			viewHolder.prize2Name.setText(prize2.getPrizeName());
			viewHolder.prize2Row.setOnClickListener(new PrizeClickListener(record, prize2));
			LotteryImageLoader.loadByDentryId(mContext, viewHolder.prize2Image, prize2.getImageId(), CsManager.CS_FILE_SIZE.SIZE_160);
		}

		return convertView;
	}

	private View getLotteryRecordView(LotteryRecord record, View convertView) {
		RecordViewHolder viewHolder;

		// Mirrors the check in getPickPrizeView: a missing view, or one tagged with a
		// PickPrizeViewHolder, gets a fresh status-row inflation.
		if (convertView == null || !(convertView.getTag() instanceof RecordViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lot_my_record_list_item, null);

			viewHolder = new RecordViewHolder();

			viewHolder.giftImage = (ImageView) convertView.findViewById(R.id.giftimg);
			viewHolder.giftName = (TextView) convertView.findViewById(R.id.giftname);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.giftDescription = (TextView) convertView.findViewById(R.id.giftdescript);
			viewHolder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
			viewHolder.getLotButton = (Button) convertView.findViewById(R.id.btn_get_lot);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecordViewHolder) convertView.getTag();
			// Clears any click listener a recycled row's description may carry; this method sets
			// none of its own.
			viewHolder.giftDescription.setOnClickListener(null);
		}

		viewHolder.giftName.setText(record.getPrizeName());
		viewHolder.time.setText(formateTime(record.getCreateDate()));

		// Status 2 is checked before type, so it decides the text whatever the type is. The get
		// button is hidden in every branch below.
		if (record.getStatus() == 2) {
			viewHolder.giftDescription.setText(R.string.lot_prise_comfirm);
			viewHolder.getLotButton.setVisibility(View.GONE);
		} else {
			String notice = record.getClaimMessage();
			if (record.getType() == 1) {
				viewHolder.getLotButton.setVisibility(View.GONE);
				String content;
				// For example, claim message "abc" gives the lot_tobe_deliver text, then "，abc". A
				// null or empty message falls back to lot_waiting_for_send.
				if (notice != null && notice.length() > 0) {
					content = mContext.getString(R.string.lot_tobe_deliver) + "，" + notice;
				} else {
					content = mContext.getString(R.string.lot_waiting_for_send);
				}
				viewHolder.giftDescription.setText(content);
			} else if (record.getType() == 2 || record.getType() == 4) {
				viewHolder.giftDescription.setText(R.string.lot_prise_comfirm);
				viewHolder.getLotButton.setVisibility(View.GONE);
			} else {
				viewHolder.giftDescription.setText(R.string.lot_prise_uncomfirm);
				viewHolder.getLotButton.setVisibility(View.GONE);
			}
		}

		LotteryImageLoader.loadByDentryId(mContext, viewHolder.giftImage, record.getImageId());

		// The delete button is hidden for every record.
		viewHolder.deleteButton.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Appends to the shared list in order. A null list adds nothing but still triggers a redraw.
	 */
	public void loadMore(List<LotteryRecord> newData) {
		if (newData != null) {
			for (int i = 0; i < newData.size(); i++) {
				LotteryRecord ra = newData.get(i);
				mDataList.add(ra);
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Builds today's start from the current date at 00:00:00, and the next day's start from that.
	 * A time inside that range formats as hour and minute, e.g. "09:05". Any other time shows
	 * two-digit month and day in "MM-dd" form. Both use the default time zone.
	 */
	private String formateTime(long time) {
		Calendar calNow = Calendar.getInstance();
		Calendar calToday = Calendar.getInstance();
		calToday.set(calNow.get(Calendar.YEAR), calNow.get(Calendar.MONTH), calNow.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long todayMills = calToday.getTimeInMillis();
		// Calendar.DATE arithmetic handles month and year rollover when producing the next day's
		// start.
		calToday.add(Calendar.DATE, 1);
		long tomorowMills = calToday.getTimeInMillis();
		String formate;
		if (time >= todayMills && time < tomorowMills) {
			formate = "HH:mm";
		} else {
			formate = "MM-dd";
		}
		String ts;
		try {
			ts = new SimpleDateFormat(formate).format(new Date(time));
		} catch (NumberFormatException e) {
			ts = "err date";
			e.printStackTrace();
		}

		return ts;
	}

	static final class RecordViewHolder {
		ImageView giftImage;
		TextView giftName;
		TextView time;
		TextView giftDescription;
		Button getLotButton;
		Button deleteButton;
	}

	static final class PickPrizeViewHolder {
		private TextView time;
		private ImageView prize1Image;
		private TextView prize1Name;
		private ImageView prize2Image;
		private TextView prize2Name;

		private View prize1Row;
		private View prize2Row;
	}

	/**
	 * Holds the record and prize captured at bind time. Every click starts a separate
	 * PickPrizeExecutor.
	 */
	private class PrizeClickListener implements View.OnClickListener {
		private LotteryRecord record;
		private Prize prize;

		public PrizeClickListener(LotteryRecord record, Prize prize) {
			this.record = record;
			this.prize = prize;
		}

		@Override
		public void onClick(View v) {
			new PickPrizeExecutor(mContext, record, prize).execute();
		}
	}

	private class PickPrizeExecutor extends PickPrizeTask {

		private LotteryRecord record;

		public PickPrizeExecutor(Context context, LotteryRecord record, Prize prize) {
			// Passes the record's turn id, id and cate id to PickPrizeTask along with the chosen
			// prize. The record itself is kept so the result can be written back into it.
			super(context, prize, record.getTurnId(), record.getId(), record.getCateId());
			this.record = record;
		}

		@Override
		protected void onPostExecute(Prize prize) {
			super.onPostExecute(prize);
			if (prize != null) {
				ToastUtils.displayTimeLong(mContext, mContext.getString(R.string.lot_pick_prize_succ));
				updateRecord(record, prize);
				notifyDataSetChanged();
			} else {
				ToastUtils.displayTimeLong(mContext, msg);
			}
		}

		@Override
		protected void handlePrize(final Prize prize) {
			int itemType = prize.getType();
			final String name = prize.getPrizeName();
			final String notice = prize.getClaimMessage();

			if (itemType == 1) {
				String content;
				if (notice != null && notice.length() > 0) {
					content = notice;
				} else {
					content = mContext.getString(R.string.lot_get_prise_tip_info);
				}
				new AlertDialog.Builder(mContext).setTitle(R.string.lot_get_prise).setMessage(content).setPositiveButton(R.string.lot_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateRecord(record, prize);
						notifyDataSetChanged();
					}
				}).setCancelable(false).create().show();

			} else if (itemType == 2 || itemType == 4) {
				String content;
				if (notice != null && notice.length() > 0) {
					content = notice;
				} else {
					content = mContext.getString(R.string.lot_receive_succ, name);
				}
				ToastUtils.displayTimeLong(mContext, content);
				updateRecord(record, prize);
				notifyDataSetChanged();
			} else {
				Log.w("LotResultPopDialog", "@@ 未知的中奖物品类型!!!");
				updateRecord(record, prize);
				notifyDataSetChanged();
			}
		}

		/**
		 * Overwrites the record's prize fields with the picked prize's. Nulling the optional
		 * prizes means a later getPickPrizeView bind skips its option block.
		 */
		private void updateRecord(LotteryRecord record, Prize prize) {
			record.setPrizeId(prize.getPrizeId());
			record.setType(prize.getType());
			record.setImageId(prize.getImageId());
			record.setComment(prize.getComment());
			record.setClaimMessage(prize.getClaimMessage());
			record.setPrizeName(prize.getPrizeName());
			record.setSelectDesc(prize.getSelectDesc());
			record.setOptionalPrizes(null);
		}
	}

}
