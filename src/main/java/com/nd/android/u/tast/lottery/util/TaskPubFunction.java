/*
 * Turns a prize rank number into its display name by formatting the rank into a string resource.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;

import com.nd.android.lottery.R;

public class TaskPubFunction {

	/** 奖项等级的名称: 1 一等奖 ... ; 0 or less has none */
	public static String getLotRankString(Context context, int rank) {
		if (rank <= 0) {
			return "";
		}
		return context.getString(R.string.lot_rank_name, rank);
	}
}
