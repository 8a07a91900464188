/*
 * Shows the forum search landing page: a toolbar search box, a flow of hot keyword tags and a
 * three-column grid of categories. initContentView wires the views and starts two CommunityTask
 * requests, and onReloadClicked starts the same pair again. Both results come back through
 * processOnPostExecute, which tells them apart by task code and fills the tag flow or the grid
 * adapter. Submitting text goes through jumpToSearchByKey to the keyword result screen. Tapping a
 * tag or a category goes through jumpToSearchByCategory to the category screen.
 */
package com.nd.schoollife.ui.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.skin.compat.SkinSearchView;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.base.BaseFragmentActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.widget.FlowLayout;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * 社区首页搜索
 * 
 */
public class SearchCommunityActivity extends BaseFragmentActivity implements AsyncTaskCallback,OnReloadClickedListener{

	/**
	 * 分类展示的GridView
	 */
	private GridView gvCategorys;
	/**
	 * 搜索页面本身导航栏静态搜索栏
	 */
	private SkinSearchView searchView;
	/**
	 * 分类的适配器
	 */
	private CategoryAdapter mCategoryAdapter;
	/**
	 * 关键字TagFlow
	 */
	private FlowLayout mFlowLayout;
	/**
	 * Tag names longer than this many characters are cut in createAndFillView, so "ABCDEFG" shows
	 * as "ABCD...".
	 */
	public static final int MAX_TEXT_LENGTH=4;
	
	/**
	 * Set when the page is built and again on reload.
	 */
	private long beginTime = 0;
	
	@Override
	protected View initHeadView(Context arg0) {
		// Returns null, so no header view is supplied from here.
		beginTime = System.currentTimeMillis();
		return null;
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_search_community);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.forum_search_forum);

		gvCategorys = (GridView) findViewById(R.id.gv_search_community_category);
		mFlowLayout = (FlowLayout) findViewById(R.id.flowLayout);
		// Orientation 0 is handed to FlowLayout as given; tags are added in server order in
		// createAndFillView.
		mFlowLayout.setOrientation(0);
		mCategoryAdapter = new CategoryAdapter(this);
		gvCategorys.setAdapter(mCategoryAdapter);

		// The two requests run independently and may finish in either order, since each result is
		// handled by its own task code.
		startGetKeyTask();
		startGetCategoryTask();
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.forum_toolbar_menu, menu);
		
		MenuItem searchMenu=menu.findItem(R.id.forum_search);
		// The icon is set before the action view is read, and the search view is the action view
		// of this same menu item.
		setMenuIconFromSkin(searchMenu, R.drawable.general_top_icon_search_android);
				

		// 得到searchView
		searchView = (SkinSearchView) searchMenu.getActionView();
		// 设置searchView的属性
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			// Returning true marks the submit as handled, so the SearchView does no default submit
			// handling of its own; an empty or blank key only produces a toast inside
			// jumpToSearchByKey.
			@SuppressWarnings("unused")
			@Override
			public boolean onQueryTextSubmit(String searchKey) {

				boolean b = SearchCommunityActivity.jumpToSearchByKey(SearchCommunityActivity.this, searchKey);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String arg0) {
				// Returning false leaves typing to the SearchView's default handling.
				return false;
			}
		});

		// Both callbacks return true, which lets the search item expand and collapse freely
		// without further side effects.
		MenuItemCompat.OnActionExpandListener mOnActionExpandListener=new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem arg0) {
				return true;
			}
			
			@Override
			public boolean onMenuItemActionCollapse(MenuItem arg0) {
				return true;
			}
		};
		
		MenuItemCompat.setOnActionExpandListener(searchMenu, mOnActionExpandListener);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void initData(Bundle arg0) {

	}

	@Override
	protected void initEvent() {
		// This activity receives the reload callback, which re-runs both requests.
		setOnReloadClickListener(this);
	}

	/**
	 * 获取推荐关键字
	 */
	private void startGetKeyTask() {
		// The result arrives in processOnPostExecute under GET_SEARCH_COMMUNITY_HOT_KEY; the two
		// string arguments are passed straight to the task.
		CommunityTask task = new CommunityTask(this, CommunityTask.GET_SEARCH_COMMUNITY_HOT_KEY, CallStyle.CALL_STYLE_INIT, this);
		task.execute("0", "20");
	}

	/**
	 * 获取所有分类
	 */
	private void startGetCategoryTask() {
		// Takes no arguments; the result arrives under GET_COMMUNITY_CATEGORY.
		CommunityTask task = new CommunityTask(this, CommunityTask.GET_COMMUNITY_CATEGORY, CallStyle.CALL_STYLE_INIT, this);
		task.execute();
	}

	/**
	 * 跳转搜索结果页面(分类搜索)
	 * @param context
	 * @param categoryID
	 * @param categoryName
	 * @return
	 */
	public static boolean jumpToSearchByCategory(Context context,String categoryID,String categoryName) {
		Intent intent = new Intent(context, CommunityCategoryActivity.class);
		// A null or empty id leaves the category_id extra unset, which is how the tag click opens
		// the category screen with only a name. The name extra is always put, even when null.
		if(!TextUtils.isEmpty(categoryID)){
			intent.putExtra("category_id", categoryID);
		}
		intent.putExtra("category_name", categoryName);
		// Resolves the activity behind the given context and starts from it, so callers may pass a
		// themed wrapper such as an adapter's context. Always returns true.
		StyleUtils.contextThemeWrapperToActivity(context).startActivity(intent);
		return true;
	}

	/**
	 * 跳转搜索结果页面(关键字搜索)
	 * @param activity
	 * @param key
	 * @return
	 */
	public static boolean jumpToSearchByKey(Activity activity,String key) {

		boolean isValid = false;
		// Blank input such as "   " is rejected with a toast and returns false. Otherwise the key
		// is sent untrimmed under "keyWord" and true is returned.
		if (TextUtils.isEmpty(key.trim())) {
			ToastUtil.showShortToast(activity, activity.getString(R.string.forum_search_content_empty));
		} else {
			isValid = true;
			Intent intent = new Intent(activity, SearchCommunityResultActivity.class);
			intent.putExtra("keyWord", key);
			activity.startActivity(intent);
			
		}
		
		return isValid;
	}

	@Override
	public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {

		switch (taskCode) {
		case CommunityTask.GET_SEARCH_COMMUNITY_HOT_KEY: {// 获取推荐关键字
			boolean isSuccess=false;
			
			// Success only needs a result of the right type; items that are null still count as
			// success but leave the tags unchanged. A null or other-typed result changes nothing
			// on screen and only logs false.
			if (result != null && result instanceof ForumTagList) {
				ForumTagList data = (ForumTagList) result;
				if (data.getItems() != null) {
					createAndFillView(data);
				}
				isSuccess=true;
			}
			LogUtil.d(SearchCommunityActivity.class.getSimpleName()," 版块搜索获取标签接口 isSuccess="+isSuccess);
			break;
		}
		case CommunityTask.GET_COMMUNITY_CATEGORY: {// 获取分类

			boolean isSuccess=false;
			
			if (result != null && result instanceof ForumCategoryList) {
				ForumCategoryList data = (ForumCategoryList) result;
				if (data.getItems() != null) {
					// The adapter keeps the list it is given; the grid height must be recomputed
					// after notifyDataSetChanged, because the grid is sized to its content rather
					// than scrolling.
					mCategoryAdapter.setCategories(data.getItems());
					mCategoryAdapter.notifyDataSetChanged();
					setGridViewHeightBasedOnChildren(gvCategorys);
				}
				isSuccess=true;
			}
			LogUtil.d(SearchCommunityActivity.class.getSimpleName()," 版块搜索获取分类接口 isSuccess="+isSuccess);
			break;
		}
		}
	}

	private void createAndFillView(ForumTagList data) {
		List<ForumTagInfo> list = data.getItems();
		if (null != list) {

			// Clearing first makes a reload replace the old tags instead of appending to them.
			mFlowLayout.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				// 动态加载view
				View convertView = LayoutInflater.from(this).inflate(R.layout.forum_hot_key_item_view, null);
				TextView tvValue = (TextView) convertView.findViewById(R.id.tv_hot_key_item_view_tag);
				TextView tvCount = (TextView) convertView.findViewById(R.id.tv_hot_key_item_view_count);

				ForumTagInfo hotKeyInfoBean = list.get(i);
				// A null entry still adds its inflated view, with the layout's default text, no
				// tag data and no click handler.
				if (null != hotKeyInfoBean) {
					String name = hotKeyInfoBean.getName();
					if(!TextUtils.isEmpty(name)&&name.length()>MAX_TEXT_LENGTH){
						tvValue.setText(name.substring(0, MAX_TEXT_LENGTH)+"...");
					}else{
						tvValue.setText(name);
					}
					int count = hotKeyInfoBean.getHeat();
					// A heat of 0 hides the count, 1500 shows "999+", and 42 shows "42".
					if (count == 0) {
						tvCount.setVisibility(View.GONE);
					} else {
						if (count > 999) {
							tvCount.setText("999+");
							tvCount.setVisibility(View.VISIBLE);
						} else {
							tvCount.setText(count + "");
							tvCount.setVisibility(View.VISIBLE);
						}
					}
					// Uses the full name, not the truncated label, so the category screen gets the
					// whole tag text.
					final String key = hotKeyInfoBean.getName();
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// A null id makes jumpToSearchByCategory leave out category_id and
							// send only the tag name.
							jumpToSearchByCategory(SearchCommunityActivity.this, null, key);
						}
					});
				}

				mFlowLayout.addView(convertView);
			}
		}
	}
	
	@Override
	public void onReloadClicked() {

		// Resets the timestamp and re-issues both requests. Old tags stay until the new key result
		// clears them.
		beginTime = System.currentTimeMillis();
		startGetKeyTask();
		startGetCategoryTask();
	}
	
	/**
	 * Holds the item's TextView in the view tag, so a recycled row skips findViewById.
	 */
	private static class CategoryViewHolder {
		public TextView textView;
	}

	class CategoryAdapter extends BaseAdapter {

		private Context context;
		private List<ForumCategoryInfo> categories;

		public CategoryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// With no list set yet the grid reports zero items, so getView is never asked for a
			// position.
			return categories == null ? 0 : categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories == null ? null : categories.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Every item reports id 0, so ids cannot tell categories apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			TextView tv = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.forum_search_community_category_item, null);
				tv = (TextView) convertView.findViewById(R.id.tv_search_community_category);

				CategoryViewHolder holder = new CategoryViewHolder();
				holder.textView = tv;
				convertView.setTag(holder);
			} else {
				CategoryViewHolder holder = (CategoryViewHolder) convertView.getTag();
				tv = holder.textView;
			}

			// Checks the position against the list and skips a null entry; in that case a recycled
			// view keeps its previous text and listener.
			if (null != categories && categories.size() > position && null != categories.get(position)) {
				tv.setText(categories.get(position).getName());
				final String categoryID = categories.get(position).getId();
				final String categoryName = categories.get(position).getName();
				// The listener is replaced on every bind, so a recycled view always opens the
				// category now shown.
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						jumpToSearchByCategory(context, categoryID,categoryName);
					}
				});
			}

			return convertView;
		}

		public void setCategories(List<ForumCategoryInfo> data) {
			categories = data;
		}
	}

	/**
	 * Sizes the grid to its full content height, summing one measured item per row. It assumes
	 * three columns: for 7 items, rows = 7/3 + 1 = 3, and positions 0, 3 and 6 are measured. The
	 * result is only right when the grid really lays out three columns and every item in a row is
	 * as tall as the first one.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		// 获取GridView对应的Adapter
		if(null!=gridView){
			ListAdapter listAdapter = gridView.getAdapter();
			if (null != listAdapter) {
				int totalHeight = 0;
				// 列数
				int columns = 3;

				// 行数=总数/列数，有余数时加一
				int rows = (listAdapter.getCount() % columns == 0) ? listAdapter.getCount() / columns : ((listAdapter.getCount() / columns) + 1);

				for (int i = 0; i < rows; i++) {
					View listItem = listAdapter.getView(i * columns, null, gridView);

					// Measuring with spec 0 means UNSPECIFIED in both directions, so each item
					// reports its natural height.
					listItem.measure(0, 0);
					// 累加每行首项的高度
					totalHeight += listItem.getMeasuredHeight();
				}

				// params.height最后得到整个GridView完整显示需要的高度
				ViewGroup.LayoutParams params = gridView.getLayoutParams();
				// The layout params must be set again for the new height to trigger a relayout.
				params.height = totalHeight;
				gridView.setLayoutParams(params);
			}
		}
		
	}
}
