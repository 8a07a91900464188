/*
 * Backs a message-center list of likes, reusing the microblog list adapter but driving it from its
 * own list of interaction entries. getItemViewType asks MicroblogViewFactory for the type of the
 * liked microblog. getView asks the same factory for a PraiseMicroblogViewProxy, which builds the
 * row and is kept as the row's tag, and then binds the like to that proxy. The data setters change
 * the list without notifying, except deletePraisesByTweetId, which refreshes the list itself.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息列表中点赞的适配器
 * 实现MicroblogListAdapter的功能
 */
public class MsgPraiseListAdapter extends MicroblogListAdapter{

    /**
     * Log tag for the debug lines written when the factory yields no proxy or no view.
     */
    private static final String TAG = MsgPraiseListAdapter.class.getSimpleName();

    /**
     * Replaces the superclass data for count, items and rows; setPraiseData may swap it for the
     * caller's own list.
     */
    private List<MicroblogInterActionExt> mPraiseList = new ArrayList<MicroblogInterActionExt>();

    public MsgPraiseListAdapter(Activity activity, ViewConfig viewConfig) {
        super(activity, viewConfig);
    }

    @Override
    public int getCount() {
        return mPraiseList != null ? mPraiseList.size() : 0;
    }

    @Override
    public MicroblogInterActionExt getItem(int position) {
        // Any out-of-range position, whether negative, past the end or in an empty list, gives
        // null instead of an exception.
        if (mPraiseList == null || mPraiseList.size() == 0 || position < 0 || position >= mPraiseList.size()) {
            return null;
        }
        return mPraiseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        MicroblogInterActionExt praise = getItem(position);

        MicroblogInfoExt microblog = praise.getMicroblogInfoExt();

        return MicroblogViewFactory.getMicroblogType(microblog);
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value returned by getItemViewType to lie between 0 and this count
        // minus one, so this must cover every type MicroblogViewFactory.getMicroblogType can
        // return.
        return 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MicroblogInterActionExt praise = getItem(position);

        MicroblogViewFactory.PraiseMicroblogViewProxy proxy = null;

        // A fresh row is built by the factory for this item's microblog type; because
        // getItemViewType separates the types, a recycled row's proxy matches the item it
        // receives.
        if (convertView == null) {
            proxy = MicroblogViewFactory.getMsgCenterPraiseMicroblogView(mActivity, praise, mViewConfig);
            if (proxy != null) {
                convertView = proxy.getView();

                if (convertView != null) {
                    convertView.setTag(proxy);
                } else {
                    WeiboLogTool.d(TAG, "proxy.getView() null =" + praise);
                }
            } else {
                WeiboLogTool.d(TAG, "MicroblogViewFactory.getMsgCenterPraiseMicroblogView null =" + praise);
            }
        } else {
            proxy = (MicroblogViewFactory.PraiseMicroblogViewProxy) convertView.getTag();
        }

        if (proxy != null) {
            // Binding happens on both fresh and recycled rows, so the proxy always shows the like
            // at the current position.
            proxy.setMicroblogInterAction(praise);
        }else{
            WeiboLogTool.d(TAG, "getView null 赞信息为=" + praise);
        }

        return convertView;
    }

    /**
     * Stores the caller's list reference itself, so later clear, add and delete calls change that
     * same list.
     */
    public void setPraiseData(List<MicroblogInterActionExt> praiseList) {
        this.mPraiseList = praiseList;
    }

    public List<MicroblogInterActionExt> getPraiseData() {
        return this.mPraiseList;
    }

    public void clearPraiseData() {
        if (mPraiseList != null) {
            mPraiseList.clear();
        }
    }

    public void addPraiseData(List<MicroblogInterActionExt> praiseList) {
        if (praiseList != null) {
            if (mPraiseList == null) {
                mPraiseList = praiseList;
            } else {
                mPraiseList.addAll(praiseList);
            }
        }
    }

    /**
     * Removes every entry whose liked microblog id equals topicId and keeps entries that have no
     * microblog. Removing through the iterator avoids the ConcurrentModificationException that
     * removing from the list inside the loop would raise.
     */
    public void deletePraisesByTweetId(String topicId) {
        //删除所有点赞的微博内容
        if (mPraiseList != null) {
            Iterator<MicroblogInterActionExt> ite = mPraiseList.iterator();
            while (ite.hasNext()) {
                MicroblogInterActionExt praiseWithInfo = ite.next();
                MicroblogInfoExt microblog = praiseWithInfo.getMicroblogInfoExt();
                if (microblog != null && microblog.getId().equals(topicId)) {
                    ite.remove();
                }
            }
        }

        // Called even when the list is null, so the view always redraws.
        notifyDataSetChanged();
    }

    /**
     * Null when the list is null or empty, otherwise the final entry.
     */
    public MicroblogInterActionExt getLastInterActionItem() {
        return mPraiseList != null && mPraiseList.size() != 0 ? mPraiseList.get(mPraiseList.size() - 1) : null;
    }
}
