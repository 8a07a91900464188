/*
 * Feeds a list of microblogs to a ListView and builds each row through MicroblogViewFactory. The
 * factory picks a view type per item and creates a proxy that owns the row view and binds an item
 * to it. The proxy is kept as the row's tag, so recycled rows are rebound instead of rebuilt. The
 * data methods change the list without redrawing, so callers call notifyDataSetChanged;
 * refreshMicroblogInfo is the one method that redraws itself.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 动弹列表适配器
 * 
 */
public class MicroblogListAdapter extends BaseAdapter
{
    private static final String TAG = MicroblogListAdapter.class.getSimpleName();
	private List<MicroblogInfoExt> mMicroblogList;

	protected Activity mActivity;

	protected LayoutInflater mInflater;

	protected ViewConfig mViewConfig;

	public MicroblogListAdapter(Activity c, ViewConfig viewconfig)
	{
		// The list starts non-null and setMicroblogData ignores null, so the field is never null
		// and getLastMicroblogItem can read its size directly.
		mMicroblogList = new ArrayList<MicroblogInfoExt>();
		mActivity = c;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setViewConfig(viewconfig);
	}
	
	public void setViewConfig(ViewConfig viewconfig) {
		mViewConfig = viewconfig;
		// A null config is rejected with an exception, so each proxy created in getView gets a
		// config.
		if(mViewConfig == null){
			throw new IllegalArgumentException("ViewConfig must be initial!");
		}
	}

	@Override
	public int getCount()
	{
		return mMicroblogList == null ? 0 : mMicroblogList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mMicroblogList == null ? null : mMicroblogList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	//选择view类型
	@Override
	public int getItemViewType(int position) {
		MicroblogInfoExt ti = (MicroblogInfoExt) getItem(position);
		// ListView hands getView only recycled views of the same type, which is why a reused row's
		// proxy fits the item's kind.
		int viewType = MicroblogViewFactory.getMicroblogViewType(ti);
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Values from getMicroblogViewType must lie between 0 and 9 to fit this count.
		return 10;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MicroblogInfoExt ti = (MicroblogInfoExt) getItem(position);
		MicroblogViewFactory.MicroblogViewProxy proxy = null;

		if(convertView == null){
			// 首次创建视图, 创建代理并将其以tag形式保存在视图中
			proxy = MicroblogViewFactory.getMicroblogView(mActivity, ti, mViewConfig);
			if(proxy != null){
				convertView = proxy.getView();
				if (convertView != null) {
					// Without a proxy or a view, getView returns null for this row; these cases
					// are only logged.
					convertView.setTag(proxy);
				}
				 else{
				    WeiboLogTool.d(TAG, "proxy.getView() null ="+ti);
				}
			} else{
			    WeiboLogTool.d(TAG, "MicroblogViewFactory.getMicroblogView null ="+ti);
			}
		}else{
			proxy = (MicroblogViewFactory.MicroblogViewProxy) convertView.getTag();
		}
		
		if(proxy != null){
			proxy.setMicroblog(ti);
		} else{
		    WeiboLogTool.d(TAG, "getView null 微博信息为="+ti);
		}
		return convertView;
	}

	/**
	 * 获取数据
	 */
	public List<MicroblogInfoExt> getMicroblogData()
	{
		return mMicroblogList;
	}
	public void setMicroblogData(List<MicroblogInfoExt> list){
	    if (list != null) {
	        // Keeps the caller's list itself, so later addMicroblogList and clearMicroblogData
	        // calls change that list.
	        mMicroblogList = list;
	    }
	}

	/**
	 * 添加数据
	 */
	public void addMicroblogList(List<MicroblogInfoExt> list)
	{
		if (mMicroblogList != null)
		{
		    if (list != null) {
		        mMicroblogList.addAll(list);
		    }
		}
	}

	/**
	 * 清空数据
	 */
	public void clearMicroblogData()
	{
		if (mMicroblogList != null)
		{
			mMicroblogList.clear();
		}
	}

	public MicroblogInfoExt getLastMicroblogItem()
	{
		return mMicroblogList.size() > 0 ? mMicroblogList.get(mMicroblogList.size() - 1) : null;
	}

	/**
	 * 刷新动弹信息
	 * 
	 * @param intent 带有动弹id的intent
	 */
	public void refreshMicroblogInfo(final Intent intent)
	{
		String id = intent.getStringExtra("tweet_id");
		MicroblogInfoExt ti = null;
		for (int i = 0; i < mMicroblogList.size(); i++)
		{
			MicroblogInfoExt item = mMicroblogList.get(i);
			// Only the first item whose id equals the intent's tweet_id is updated; if none
			// matches, nothing changes and there is no redraw.
			if(item != null && item.getId().equals(id)){
				ti = item;
				break;
			}
		}
		
		if (ti != null)
		{
			BroadcastHelper.recRefreshMicroblogBroadcast(ti, intent);
			notifyDataSetChanged();
		}

	}

}
