/*
 * Binds one prize's group of recent winners from JSON, with fields named after their snake_case
 * keys and unknown keys ignored. compareTo orders groups by ascending rank, so sorting a list of
 * them puts the lowest rank first, and equal ranks compare as 0, keeping their order under a
 * stable sort such as Collections.sort.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The winners of one prize of a turn: how many, and the latest records.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecentRecordGroup implements Serializable, Comparable<LotteryRecentRecordGroup> {

	private static final long serialVersionUID = 1L;

	@JsonProperty("rank")
	private int rank;

	@JsonProperty("cate_id")
	private long cate_id;

	@JsonProperty("prize_id")
	private long prize_id;

	@JsonProperty("prize_name")
	private String prize_name;

	@JsonProperty("imgfile_id")
	private String imgfile_id;

	/**
	 * count is a field of its own and nothing here ties it to the size of recent_logs.
	 */
	@JsonProperty("count")
	private int count;

	@JsonProperty("recent_logs")
	private List<LotteryRecordSimple> recent_logs;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getCate_id() {
		return cate_id;
	}

	public void setCate_id(long cate_id) {
		this.cate_id = cate_id;
	}

	public long getPrize_id() {
		return prize_id;
	}

	public void setPrize_id(long prize_id) {
		this.prize_id = prize_id;
	}

	public String getPrize_name() {
		return prize_name;
	}

	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}

	public String getImgfile_id() {
		return imgfile_id;
	}

	public void setImgfile_id(String imgfile_id) {
		this.imgfile_id = imgfile_id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<LotteryRecordSimple> getRecent_logs() {
		return recent_logs;
	}

	public void setRecent_logs(List<LotteryRecordSimple> recent_logs) {
		this.recent_logs = recent_logs;
	}

	/** by rank, first prize first */
	@Override
	public int compareTo(LotteryRecentRecordGroup another) {
		// Compares instead of subtracting, so extreme ranks cannot overflow; rank 1 against 3
		// gives -1, and 3 against 1 gives 1.
		return rank < another.rank ? -1 : (rank == another.rank ? 0 : 1);
	}

}
