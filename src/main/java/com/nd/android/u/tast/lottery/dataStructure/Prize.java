package com.nd.android.u.tast.lottery.dataStructure;

import java.util.List;

/**
 * 奖品 as a prize's record page scrolls them: its name, picture, how many won it and the winners.
 */
public class Prize {

	public String prize_name;
	public String imageId;
	public int prize_num;
	public List<LotUserData> lotUserData;
}
