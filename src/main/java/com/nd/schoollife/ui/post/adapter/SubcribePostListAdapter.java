/*
 * Feeds a paged list of posts to a list view, drawing each row as a SubscribePostListItemView. The
 * two display flags given to the constructor (hide forum info, show top and recommend marks) are
 * handed to every row view the adapter creates. getView reuses recycled row views and refills them
 * with fillValue for the new position. isDuplicate treats two entries as the same post when their
 * main post ids are equal.
 */
package com.nd.schoollife.ui.post.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.post.view.SubscribePostListItemView;

public class SubcribePostListAdapter extends ActivePageCtrlAdapter<PostInfoBean> {
    private InputContentViewManager mInputContentManager;
    private boolean isNeedHideItemForumInfo = false;  // 列表单体数据是否需要隐藏版块信息
    /**
     * Passed unchanged into each new row view, together with the hide-forum-info flag.
     */
    private boolean isNeedTopAndRecommend = false;

    public SubcribePostListAdapter(Activity ctx, ActivePageInfo page, InputContentViewManager inputContentManager, boolean hideForumInfo, boolean isNeedTopAndRecommend) {
        super(ctx, page);
        this.mInputContentManager = inputContentManager;
        this.isNeedHideItemForumInfo = hideForumInfo;
        this.isNeedTopAndRecommend = isNeedTopAndRecommend;
    }

    @Override
    public int getCount() {
        // A list that has not been set yet shows as zero rows instead of failing.
        return (null == getList()) ? 0 : getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

   	@Override
   	public View getView(final int position, View convertView, ViewGroup parent) {

        // Flags are applied only when a row view is created; a recycled view keeps them, which
        // holds because they never change for one adapter.
        if(convertView == null){
            convertView = new SubscribePostListItemView(mActivity, isNeedHideItemForumInfo, isNeedTopAndRecommend);
        }

       ((SubscribePostListItemView)convertView).fillValue(position , getList().get(position));

   		return convertView;
   	}

    @Override
    protected boolean isDuplicate(PostInfoBean t0, PostInfoBean t1) {
        boolean result = false;
        // A null entry on either side is never counted as a duplicate.
        if (t0 == null || t1 == null) {
            return result;
        }

        // Needs a non-null main post and id on t0; e.g. two beans whose main posts both have id
        // "p1" return true and log "isDuplicate postId=p1".
        if (t0.getMainPost().getId().equals(t1.getMainPost().getId())) {
            LogUtil.v(TAG, "isDuplicate postId=" + t0.getMainPost().getId());
            result = true;
        }

        return result;
    }

}
