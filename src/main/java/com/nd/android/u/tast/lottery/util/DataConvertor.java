/*
 * Static field-by-field copies from the lottery SDK's beans into the screens' own Serializable
 * holders. Neither converter checks its argument, so a null bean throws NullPointerException on
 * the first getter.
 */
package com.nd.android.u.tast.lottery.util;

import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.PrizeComb;
import com.nd.android.u.tast.lottery.dataStructure.LotPrise;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The SDK's beans as the lottery screens show them.
 */
public class DataConvertor {

	public static LotPrise prizeComb2LotPrise(PrizeComb comb) {
		LotPrise lp = new LotPrise();
		lp.setCateId(comb.getCateId());
		lp.setCate_name(comb.getCate_name());
		lp.setImageId(comb.getImageId());
		lp.setRank(comb.getRank());
		return lp;
	}

	public static LotUserData lotteryRecord2LotUserData(LotteryRecord record) {
		LotUserData data = new LotUserData();
		data.setId(record.getId());
		data.setUid(record.getUid());
		data.setUser_name(record.getUserName());
		data.setPrize_id(record.getPrizeId());
		data.setPrize_name(record.getPrizeName());
		data.setShort_name(record.getShortName());
		data.setImageId(record.getImageId());
		// The record's long create date is passed to Date as epoch milliseconds. For example, 0
		// formats as "1970-01-01 00:00" in UTC, shifted by the device's UTC offset.
		data.setCreate_dt(timeStampToDate(record.getCreateDate(), "yyyy-MM-dd HH:mm"));
		return data;
	}

	public static String timeStampToDate(long time, String format) {
		// A new SimpleDateFormat is made on each call with the default locale and time zone. That
		// class must not be shared across threads without locking, and a fresh instance needs
		// none.
		return new SimpleDateFormat(format).format(new Date(time));
	}
}
