/*
 * Serializable holder for one category shown on the wheel: its id, name, image id and rank.
 * DataConvertor.prizeComb2LotPrise fills it from the SDK's PrizeComb.
 */
package com.nd.android.u.tast.lottery.dataStructure;

import java.io.Serializable;

/**
 * 奖盘上的一格: a category of the jackpot as the wheel shows it.
 */
public class LotPrise implements Serializable {

	private static final long serialVersionUID = 1L;

	private long cateId;
	private String cate_name;
	private String imageId;
	/**
	 * rank is copied unchanged from PrizeComb, and nothing in this class orders by it.
	 */
	private int rank;

	public long getCateId() {
		return cateId;
	}

	public void setCateId(long cateId) {
		this.cateId = cateId;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
