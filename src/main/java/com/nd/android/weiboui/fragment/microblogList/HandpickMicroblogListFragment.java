/*
 * Pages the handpicked list by a running item offset instead of a page index: it moves forward on
 * each load-more and is settled when the fetch returns. Local cached microblogs are kept out
 * twice, by the config flag and by the intercept hook.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.os.Bundle;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.task.GetMicroblogListTask;

/**
 * 
 * 加精微博
 * 
 */
public class HandpickMicroblogListFragment extends MainMicroblogListFragment {

	private int mOffset = 0;
	private final int mLimit = 20;

	@Override
	protected void onInitConfig(Bundle savedInstanceState) {
		super.onInitConfig(savedInstanceState);

		// The flag is cleared only when a param exists; onInterceptAddLocalMicroblog still blocks
		// local items either way.
		if (null != mListFragmentParam) {
			// 加精微博不需要处理本地缓存的微博
			mListFragmentParam.needHandleLocalMicroblog = false;
		}
	}

	@Override
	protected void onLoadMoreBegin() {
		super.onLoadMoreBegin();
		// The offset moves ahead here, and onTaskFinish takes the 20 back if this load fails, e.g.
		// 20 → 40 → back to 20.
		mOffset += mLimit;
	}

	@Override
	public void onSetTaskParam(ListTaskParam taskParam) {
		super.onSetTaskParam(taskParam);
		// page carries the item offset (0, 20, 40…), not a page number.
		taskParam.page = mOffset;
		taskParam.pageSize = mLimit;
	}

	@Override
	protected void onTaskFinish(boolean isPullRefresh, GetMicroblogListTask task) {
		super.onTaskFinish(isPullRefresh, task);

		/*
		 * 根据网络请求是否成功确定mOffset的值
		 */
		boolean isSuccess = task.isNetRequestSuccess();
		// A successful pull refresh starts over at 0. A failed pull refresh, or a successful
		// load-more, keeps the current offset.
		if (isPullRefresh && isSuccess) {
			mOffset = 0;
		} else if (!isPullRefresh && !isSuccess) {
			mOffset -= mLimit;
		}
	}

	@Override
	protected boolean onInterceptAddLocalMicroblog(
			MicroblogInfoExt microblogInfoExt) {
		// 拦截后不处理本地微博
		return true;
	}

}
