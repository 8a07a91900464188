/*
 * Shows a horizontally scrolling bar of category tabs. initView copies the PageCategoryItem list
 * and rebuilds one TabView per item in a LinearLayout container. Each tab is sized to screen width
 * divided by the column count, so items past that count scroll. Each TabView carries its item as
 * its tag. Lifting a finger on a tab calls handleTabClick, which uses the item's target URI and
 * type to show a toast, open a web view or open a page through AppFactory. refreshUnread finds a
 * tab by its item and toggles the tab's unread badge.
 */
package com.nd.android.weiboui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.SquareUtil;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import utils.urlParam.UrlMacroparameterUtils;

/**
 * 类描述：插件入口
 */
public class SquareBar extends HorizontalScrollView {
	/**
	 * Lets a TabView hand its release back to SquareBar, which routes it to handleTabClick.
	 */
	public interface OnTabSelectedListener {
		void onTabSelected(TabView tabView);
	}

	// 默认广场分类列数
	private static final int Default_Column = 3;

	/**
	 * 列数
	 */
	private int mMaxColumn;

	private TabContainer mTabContainer;
	/**
	 * Holds tabs in display order for refreshUnread to search; mPageCategoryItems keeps the
	 * matching items.
	 */
	private List<TabView> mTabList = new ArrayList<TabView>();
	private List<PageCategoryItem> mPageCategoryItems = new ArrayList<PageCategoryItem>();

	public SquareBar(Context context) {
		this(context, null);
	}

	public SquareBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Filling the viewport stretches the container to the scroll view's width when the tabs
		// together are narrower.
		setFillViewport(true);
		mTabContainer = new TabContainer(context);
		mTabContainer.setBackgroundResource(R.drawable.social_weibo_bg_picture_normal);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTabContainer.setLayoutParams(params);

		mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(mTabContainer);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IndicatorTabBar);
		// Reads the column count from the IndicatorTabBar tab_max_column attribute, falling back
		// to the weibo_hot_tab_max_column integer resource.
		mMaxColumn = attributes.getInteger(R.styleable.IndicatorTabBar_tab_max_column, getResources().getInteger(R.integer.weibo_hot_tab_max_column));
		attributes.recycle();

	}

	public List<PageCategoryItem> getPageCategoryItems() {
	    return mPageCategoryItems;
	}

	/**
	 * 设置数据源，使用当前列数。
	 * 
	 * @param meItemInfos 数据源
	 * @param isSingleLine 单行显示，超过用省略号.
	 */
	public void initView(List<PageCategoryItem> meItemInfos, boolean isSingleLine) {
		// A null or empty list returns early and keeps the current tabs and items; it does not
		// clear them.
		if (meItemInfos == null || meItemInfos.isEmpty()) {
			return;
		}
		initView(meItemInfos, mMaxColumn, isSingleLine);
	}

	/**
	 * 设置数据源。
	 * 
	 * @param meItemInfos 数据源
	 * @param maxColumn 列数
	 * @param isSingleLine 单行显示，超过用省略号.
	 */
	public void initView(List<PageCategoryItem> meItemInfos, int maxColumn, boolean isSingleLine) {
		if (meItemInfos == null || meItemInfos.isEmpty()) {
			return;
		}
		mPageCategoryItems.clear();
		mPageCategoryItems.addAll(meItemInfos);
		mTabContainer.removeAllViews();
		mTabList.clear();
		// A column count of zero or less falls back to 3. Example: screen width 1080 with
		// maxColumn 0 gives column 3 and tabWidth 360, so ten items make a 3600 px row that
		// scrolls.
		int column = maxColumn <= 0 ? Default_Column : maxColumn;
		int count = meItemInfos.size();
		int width = getScreenWidth(getContext());

		int tabWidth = Math.round((float)width / column);
		for (int i = 0; i < count; i++) {
			addTabView(i, tabWidth, meItemInfos.get(i), isSingleLine);
		}

	}

	public void refreshUnread(PageCategoryItem pageCategoryItem){
	    for (TabView tabView : mTabList) {
            // Compares by reference, so the argument must be the same object given to initView,
            // not an equal copy; only the first match is updated.
            if (tabView.getTag() == pageCategoryItem) {
                tabView.unreadView.setVisibility(pageCategoryItem.getMsgCount() > 0 ?VISIBLE :GONE);
                break;
            }
        }
	    
	}
	
	/**
	 * 设置列数。
	 *
	 * @param column 列数
	 */
	public void setMaxColumn(int column) {
		// Affects only later calls to the two-argument initView; existing tabs keep their width.
		mMaxColumn = column;
	}

	private void addTabView(int index,final int width, PageCategoryItem pageCategoryItem, boolean isSingleLine) {
		TabView tabView = new TabView(getContext());
		// The tag carries the item so handleTabClick and refreshUnread can get back to it from the
		// view.
		tabView.setTag(pageCategoryItem);

		tabView.setIndex(index);
		tabView.setTabWidth(width);
		tabView.setTruncateSingleLine(isSingleLine);
		tabView.setName((pageCategoryItem.getItemName()));
		handleLeftIcon(pageCategoryItem,tabView);
		tabView.setTabSelectedListener(new OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabView tabView) {
				handleTabClick(tabView);
			}
		});
		// mTabList is cleared together with the container in initView, so it holds only the
		// current tabs.
		mTabList.add(tabView);
		// Width comes from the value stored on the tab, and height fills the bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabView.getTabWidth(), LayoutParams.MATCH_PARENT);
		mTabContainer.addView(tabView, params);
	}

	/**
	 * 
	 * 描述：处理触发tab点击事件
	 * 
	 * @param tabView
	 */
	private void handleTabClick(TabView tabView) {
		mTabContainer.postInvalidate();
		PageCategoryItem pageCategoryItem = (PageCategoryItem) tabView.getTag();
		PageCategoryItem.TargetType type = pageCategoryItem.getTargetType();
		String targetUri = pageCategoryItem.getTargetUri();
		// An empty target URI only shows the weibo_square_future_function toast, and nothing
		// opens.
		if (TextUtils.isEmpty(targetUri)) {
			ToastUtils.display(getContext(), R.string.weibo_square_future_function);
		} else {
			// 参数替换
			targetUri = UrlMacroparameterUtils.replaceMacroParameter(getContext(), targetUri);
			switch (type) {
			case WEB:
				// WEB targets are checked in order: network available, then a URL WebViewActivity
				// accepts. For a signed-in non-guest user with a User object, the uid and display
				// name are then filled into the URL macros before the web view opens.
				if (!NetWorkUtils.judgeNetWorkStatus(getContext())) {
					ToastUtils.display(getContext(), R.string.weibo_square_network_not_available);
				} else if (!WebViewActivity.isValidUrl(targetUri)) {
					ToastUtils.display(getContext(), R.string.weibo_square_invalid_http_url);
				} else {
					if (!UCManager.getInstance().isGuest()) {
                        User user = UCManager.getInstance().getCurrentUser().getUser();
                        if (user != null) {
                            UrlMacroparameterUtils.MacroParams urlParamValue = new UrlMacroparameterUtils.MacroParams();

                            urlParamValue.uid = user.getUid();
                            urlParamValue.displayName = UserHelper.getUserDisplayName(user);
                            targetUri= UrlMacroparameterUtils.replaceUrlMacros( targetUri,  urlParamValue);
                        }

                    }
					WeiboActivityUtils.toWebviewActivity(getContext(), targetUri, pageCategoryItem.getItemName());
				}
				break;
			case CMP:
				// The unregistered toast shows only when the raw URI is a valid component URL
				// whose key, taken from the macro-replaced URI, is not registered. Otherwise
				// goPage gets the raw URI and the tab's unread badge is hidden.
				if (WeiboUtil.isValidCmpUrl(pageCategoryItem.getTargetUri()) && !SquareUtil.isCmpRegister(SquareUtil.getCompKey(targetUri))) {
					ToastUtils.display(getContext(), R.string.weibo_square_cmp_unregister);
				} else {
					AppFactory.instance().goPage(getContext(), pageCategoryItem.getTargetUri());
					tabView.unreadView.setVisibility(GONE);
				}
				break;
			default:
				// Any other type opens the raw target URI through AppFactory with no network or
				// URL checks.
				AppFactory.instance().goPage(getContext(), pageCategoryItem.getTargetUri());
				break;
			}
		}

	}

	public int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Returns the full display width in pixels, not the bar's own width, so tab sizes ignore
		// the bar's padding and margins.
		return outMetrics.widthPixels;
	}

	private static class TabContainer extends LinearLayout {

		public TabContainer(Context context) {
			this(context, null);
		}

		public TabContainer(Context context, AttributeSet attrs) {
			this(context, attrs, 0);

		}

		public TabContainer(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			// Clears the skip-drawing flag that ViewGroups start with, so the container goes
			// through its own draw pass.
			this.setWillNotDraw(false);
		}
	}

	/**
	 * 
	 * 类描述：SquareBar的子视图
	 */
	private static class TabView extends RelativeLayout {
		private int index;
		/**
		 * Holds the width set by addTabView and read back for its layout params; it is separate
		 * from the view's measured width.
		 */
		private int width;
		private ImageView iconView;
		private TextView nameView;
		private TextView unreadView;
		private OnTabSelectedListener tabSelectedListener;

		public TabView(Context context) {
			this(context, null);
		}

		public TabView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public TabView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			// Inflates the tab layout into this view; the three lookups below need those ids in
			// it.
			LayoutInflater.from(context).inflate(R.layout.weibo_list_item_square, this, true);

			iconView = (ImageView) findViewById(R.id.iv_square);
			nameView = (TextView) findViewById(R.id.tv_square_name);
			unreadView = (TextView) findViewById(R.id.tv_unread_num);
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getTabWidth() {
			return width;
		}

		public void setTabWidth(int width) {
			this.width = width;
		}

		public void setName(String name) {
			nameView.setText(name);
		}

		public void setUnreadNum(String num) {
			unreadView.setText(num);
		}

		public void setIconResource(int res) {
			iconView.setImageResource(res);
		}

		/**
		 * 设置单行省略效果.
		 * 
		 * @param singleLine 为true时单行显示，超过用省略号
		 */
		public void setTruncateSingleLine(boolean singleLine) {
			// False leaves the layout's defaults in place and does not undo an earlier true.
			if (singleLine) {
				nameView.setEllipsize(TextUtils.TruncateAt.END);
				nameView.setSingleLine();
			}
		}

		public void setTabSelectedListener(OnTabSelectedListener listener) {
			tabSelectedListener = listener;
		}

		/**
		 * 触发选择事件.
		 */
		public void performTabSelected() {
			if (tabSelectedListener != null) {
				tabSelectedListener.onTabSelected(this);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only ACTION_UP selects the tab, falling through to the DOWN case's break. Returning
			// true for every event, DOWN included, keeps the rest of the gesture coming to this
			// view.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				performTabSelected();
			case MotionEvent.ACTION_DOWN:
				break;
			}
			return true;
		}
	}

	private  void handleLeftIcon(PageCategoryItem itemInfo,TabView tabView) {
		// When the item has an icon id, the image loads from CsManager's download URL with the
		// weibo cache options; otherwise a built-in icon may be chosen.
		String dentryId = itemInfo.getItemIcon();
		if(TextUtils.isEmpty(dentryId)){
			String  url = itemInfo.getTargetUri();
			int iconId = 0;
			if(url != null){
				// Picks a built-in drawable by which package string the target URI contains,
				// checking forum, news and activity in that order. No match leaves the layout's
				// default image.
				if(url.indexOf("com.nd.social.forum") != -1){
					iconId = R.drawable.weibo_social_system_icon_bbs;
				}else if(url.indexOf("com.nd.social.news") != -1){
					iconId = R.drawable.weibo_social_system_icon_news;
				}else if(url.indexOf("com.nd.social.activity") != -1){
					iconId = R.drawable.weibo_social_system_icon_action;
				}
				if(iconId != 0){
				    tabView.iconView.setImageResource(iconId);
				}
			}
		}else{
			ImageLoader.getInstance().displayImage
	        (CsManager.getDownCsUrlByRangeDen(dentryId), 
	                tabView.iconView, GlobalSetting.getWeiboCacheOpt());
		}
	}
}
