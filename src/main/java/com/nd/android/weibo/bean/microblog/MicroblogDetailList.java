package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 
 * 此结果只是用于微博详情最外层的数据结构
 *
 */
public class MicroblogDetailList extends MicroblogBaseType{
	
	
	/**
	 * Fixed serial id keeps previously serialized instances readable; change it only when the
	 * field layout becomes incompatible.
	 */
	private static final long serialVersionUID = 4272414503240923163L;

	/**
	 * Null when the response has no "items" key; callers must check before iterating.
	 */
	@JsonProperty("items")
	private List<MicroblogInfo> mItems;

	/**
	 * Taken as sent by the server; nothing here ties it to the size of items, which may hold fewer
	 * entries.
	 */
	@JsonProperty("count")
	private int mCount;

	/**
	 * Jackson binds "finished" through the annotated isFinished/setIsFinished pair, so renaming
	 * those accessors does not change the JSON name.
	 */
	@JsonProperty("finished")
	private boolean mIsFinished;

	@JsonProperty("oper_right")
	private int mOperRight;

	@JsonProperty("use_official")
	private boolean mUseOfficial;


	/**
	 * @return  the item
	 */
	public List<MicroblogInfo> getItems() {
		return mItems;
	}

	/**
	 * @param  item the item to set
	 */
	public void setItems(List<MicroblogInfo> item) {
		this.mItems = item;
	}

	/**
	 * @return  the count
	 */
	public int getCount() {
		return mCount;
	}

	/**
	 * @param  count the count to set
	 */
	public void setCount(int count) {
		this.mCount = count;
	}

	/**
	 * @return  the is_finished
	 */
	@JsonProperty("finished")
	public boolean isFinished() {
		return mIsFinished;
	}

	/**
	 * @param  is_finished the is_finished to set
	 */
	@JsonProperty("finished")
	public void setIsFinished(boolean is_finished) {
		this.mIsFinished = is_finished;
	}

	/**
	 * @return  the oper_right
	 */
	@JsonProperty("oper_right")
	public int getOperRight() {
		return mOperRight;
	}

	/**
	 * @param  oper_right the oper_right to set
	 */
	@JsonProperty("oper_right")
	public void setOperRight(int oper_right) {
		this.mOperRight = oper_right;
	}

	/**
	 * @return the use_official
	 */
	@JsonProperty("use_official")
	public boolean isUseOfficial() {
		return mUseOfficial;
	}

	/**
	 * @param use_official the use_official to set
	 */
	@JsonProperty("use_official")
	public void setUseOfficial(boolean use_official) {
		this.mUseOfficial = use_official;
	}

}
