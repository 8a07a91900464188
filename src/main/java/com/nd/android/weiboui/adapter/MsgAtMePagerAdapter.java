/*
 * Two-page pager for @ messages: page 0 is the topic-info @ list and page 1 the comment @ list.
 * Both fragments are built once in the constructor, with unread counts taken from the given
 * counter, which must be non-null. getItem hands back those same instances.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.nd.android.cmtirt.bean.counter.CmtIrtUnreadCounter;
import com.nd.android.weiboui.fragment.MsgCmtAtListFragment;
import com.nd.android.weiboui.fragment.MsgTopicInfoAtListFragment;

public class MsgAtMePagerAdapter extends FragmentPagerAdapter {

    /*
     * 消息@信息列表
     */
    private MsgTopicInfoAtListFragment mTopicInfoAtFragment;
    private MsgCmtAtListFragment mCommentAtFragment;
    
    private CmtIrtUnreadCounter mUnreadMsgInfo;
    
    public MsgAtMePagerAdapter(FragmentManager fm, Context context, CmtIrtUnreadCounter info){
        super(fm);
        
        mUnreadMsgInfo = info; 
        
        mTopicInfoAtFragment = new MsgTopicInfoAtListFragment();
        mTopicInfoAtFragment.setUnreadCount(mUnreadMsgInfo.getAtObject());
        mCommentAtFragment = new MsgCmtAtListFragment();
        mCommentAtFragment.setUnreadCount(mUnreadMsgInfo.getAtComment());
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            return mTopicInfoAtFragment;
        } else if (i == 1) {
            return mCommentAtFragment;
        }
        
        // Any other index also gets the topic-info page.
        return mTopicInfoAtFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
    
    /**
     * Because the parent method is skipped, fragments that leave the pager's offscreen range stay
     * attached instead of being detached, so they keep their views and state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用父类实现，页面不被销毁
    }

}
