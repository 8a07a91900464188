/*
 * Loads the hot community list into a pull-to-refresh list and switches between that list and a
 * tap-to-retry empty panel. The constructor inflates the layout and fires an init request.
 * Pull-down, pull-up and a tap on the empty panel each call startTask, and its CommunityTask
 * reports back through processOnPostExecute. That callback replaces or appends rows in the
 * adapter, stops the matching spinner, and shows the list only when the adapter holds rows. mPage
 * is the state shared between startTask and the callback.
 */
package com.nd.schoollife.ui.community.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageInfo;
import com.nd.schoollife.ui.community.adapter.HotCommunityAdapter;
import com.nd.schoollife.ui.community.task.CommunityTask;

import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * 请求发现页热门社区列表信息控制类
 *
 */
public class HotCommunityView implements View.OnClickListener, AsyncTaskCallback,
        CustomPullToRefreshListView.PullToActionListener {

    private View mRootView;
    private Context mContext;
    private CustomPullToRefreshListView mMainListView;
    private RelativeLayout mNoDataRL;
    private HotCommunityAdapter mAdapter;
    private List<ForumSectionInfo> mData;

    /**
     * Rows asked for per request; also the page size given to the adapter's GhostPageInfo.
     */
    private static final int GET_HOT_COMMUNITY_SIZE = 20;
	/**
	 * Zero-based page counter sent to the task; reset to 0 on init or refresh and incremented
	 * after every request, then stepped back when a load-more fails.
	 */
	private int mPage = 0;
	private int mSize = GET_HOT_COMMUNITY_SIZE;

    public HotCommunityView(Context context) {
        mContext = context;
        initView();
    }
    public View getHotView() {
        return mRootView;
    }

    /**
     * 初始化获取的数据以及数据控件
     */
    private void initView() {
    	mRootView = LayoutInflater.from(mContext).inflate(R.layout.forum_square_hot_community_view, null);
    	View view = mRootView;
    	TextView tipTextView = (TextView) view.findViewById(R.id.tv_community_nodata);
    	tipTextView.setText(R.string.forum_str_square_community_nohot);
    	mNoDataRL = (RelativeLayout) view.findViewById(R.id.rl_community_nodata);
        mNoDataRL.setOnClickListener(this);
        
        mMainListView = (CustomPullToRefreshListView) view.findViewById(R.id.lv_community_square);
        // BOTH enables pull-down refresh and pull-up load-more, which reach this class through
        // onPullDownToRefresh and onPullUpToLoadMore.
        mMainListView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
        mMainListView.setPullToActionListerner(this);
        mMainListView.getRefreshableView().setCacheColorHint(
        		mContext.getResources().getColor(R.color.forum_cor_common_transparent));
        mAdapter = new HotCommunityAdapter(mContext, new GhostPageInfo(GET_HOT_COMMUNITY_SIZE));
        mMainListView.setAdapter(mAdapter);

        // The first request starts from the constructor, so which view is visible is settled only
        // when its result reaches showView.
        startTask(CallStyle.CALL_STYLE_INIT);
    }

    /**
     * 开始任务
     * 
     * @param callStyle
     */
    private void startTask(CallStyle callStyle) {

    	// 4110: task code for the hot community request
    	CommunityTask communityHotTask = new CommunityTask(mContext, CommunityTask.GET_HOT_COMMUNITY, callStyle, this);
        int page = 1;
        if (callStyle == CallStyle.CALL_STYLE_REFLASH || callStyle == CallStyle.CALL_STYLE_INIT) {
        	page = 1;
		}else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
			page = mAdapter.getPageInfo().nextPage();
		}
        LogUtil.v(HotCommunityView.class.getSimpleName(), "page="+page);
		
		// Init and refresh restart counting at 0; e.g. init sends "0" and "20" and leaves mPage at
		// 1, so the next load-more sends "1".
		if(callStyle == CallStyle.CALL_STYLE_REFLASH || callStyle == CallStyle.CALL_STYLE_INIT){
			mPage = 0;
		}
        communityHotTask.execute(String.valueOf(mPage), String.valueOf(mSize));
        // Incremented before the result is known; a failed load-more undoes this in
        // processOnPostExecute.
        mPage++;
    }

    /**
     * 判断列表是否存在数据
     *
     */
    protected boolean hasData() {
        // Also caches the adapter's list in mData as a side effect.
        mData = mAdapter.getCommunityData();
        if (mData == null || mData.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 控制加载等页面显示
     *
     * @param display
     */
    private void showView(boolean display) {
        if (display) {
            mMainListView.setVisibility(View.VISIBLE);
            mNoDataRL.setVisibility(View.GONE);
        } else {
            mMainListView.setVisibility(View.GONE);
            mNoDataRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击无数据页面，重新加载
     *
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_community_nodata) {
            // The list is shown at once; showView sets the final visibility when the result comes
            // back.
            mNoDataRL.setVisibility(View.GONE);
            mMainListView.setVisibility(View.VISIBLE);
            startTask(CallStyle.CALL_STYLE_INIT);
        }
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
        // Any other result, including null or an error object, takes the failure branch, which
        // passes it to the toast helper with a fallback message.
        if (result != null && result instanceof ForumSectionList) {
        	ForumSectionList mCommunityInfo = (ForumSectionList) result;
        	List<ForumSectionInfo> communityList = mCommunityInfo.getItems();
            // The rows replace the list on init or refresh and are appended on load-more.
            mAdapter.updateData(communityList, new GhostPageInfo(0L), callStyle == CallStyle.CALL_STYLE_LOADMORE);
            // Compares the rows held with the count in the result; e.g. with count 45 and 20-row
            // pages the sizes go 20, 40, 45, and the third load switches the footer to no-more and
            // tells the adapter there is no more data.
            if(mAdapter.getList().size() >= mCommunityInfo.getCount()){
            	mMainListView.showDefaultNoMoreFootView();
            	mAdapter.setHasMoreData(false);
            	mMainListView.onLoadMoreComplate();
            }
            switch (callStyle) {
            case CALL_STYLE_INIT:
            case CALL_STYLE_REFLASH:
            	mMainListView.onRefreshComplete();
                break;
            case CALL_STYLE_LOADMORE:
            	mMainListView.onLoadMoreComplate();
                break;
            }
		} else {
			CommunityUtils.showErrorShortToast(mContext, result, mContext.getString(R.string.forum_getlist_fail));
            switch (callStyle) {
                case CALL_STYLE_INIT:
                case CALL_STYLE_REFLASH:
                	mMainListView.onRefreshComplete();
                    break;
                case CALL_STYLE_LOADMORE:
                	// Steps the counter back so the next pull-up asks for the page that failed.
                	mPage--;
                	mMainListView.onLoadMoreComplate();
                    break;
            }
        }
        // Runs on both branches, so a failed refresh that still has rows keeps the list, while an
        // empty adapter shows the tap-to-retry panel.
        showView(hasData());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
        startTask(CallStyle.CALL_STYLE_REFLASH);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> arg0) {
        startTask(CallStyle.CALL_STYLE_LOADMORE);
    }
}
