/*
 * Shows app categories in a list, along with an advert banner, a local keyword search, a refresh
 * menu item and version notes inside upgrade dialogs. A load starts in requestAppData, which moves
 * mRefreshState from NORMAL to LOADING_CACHE and asks the controller for the list. Results come
 * back through the public callbacks: onGetCacheAppListFinish moves the state to LOADING_NET, and
 * onLoadAppListFinish returns it to NORMAL so another load may start. Search filters the
 * categories already held by the main adapter into a second list, and back presses leave search
 * mode before closing the activity.
 */
package com.nd.android.sdp.extend.appbox_ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.appbox.model.AppList;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.sdp.extend.appbox_ui.AppboxComponent;
import com.nd.android.sdp.extend.appbox_ui.AppboxConfig;
import com.nd.android.sdp.extend.appbox_ui.R;
import com.nd.android.sdp.extend.appbox_ui.adapter.AppAdapter;
import com.nd.android.sdp.extend.appbox_ui.adapter.AppGroupListAdapter;
import com.nd.android.sdp.extend.appbox_ui.business.AppActivityController;
import com.nd.android.sdp.extend.appbox_ui.impl.ExternalAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.android.social.advert.ui.AdvertView;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.rj.common.incrementalupdates.UpgradeDialog;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.Tools;

import java.util.List;

import utils.login.LoginListener;
import utils.login.LoginListenerManager;
import utils.urlParam.UrlMacroparameterUtils;

/**
 * 应用列表主界面
 */
public class AppboxActivity extends SocialBaseCompatActivity implements DialogInterface.OnDismissListener,
		Toolbar.OnMenuItemClickListener, View.OnClickListener, AdapterView.OnItemClickListener,
		ExternalAppLaunch.Callback, LoginListener {

	/**
	 * Intent extra key read in initView; when the extra is absent it defaults to false, so no up
	 * arrow is shown.
	 */
	public static final String PARAM_SHOW_BACK_BUTTON = "show_back_button";

	/**
	 * Built at field initialisation with this activity, before onCreate runs.
	 */
	private AppActivityController mController = new AppActivityController(this);
	private UiHandler mInternalHandler = new UiHandler();

	private AdvertView mAdvertView;
	private ListView mLvAppGroup, mLvAppSearch;
	private AppGroupListAdapter mAppGroupAdapter, mAppSearchAdapter;
	private EditText mSearchText;
	private View mSearchLayout;
	private View mFlLoading;
	private TextView mTipView;
	private Toolbar mToolbar;
	/**
	 * True while search results or the search tip are showing; performBackPressed uses it to leave
	 * search instead of closing the activity.
	 */
	private boolean mInSearchMode = false;
	/**
	 * mNeedBackBtn keeps the intent's choice so that leaving search can restore it; its initial
	 * true is always overwritten in initView.
	 */
	private boolean mNeedBackBtn = true, mNeedShowRefreshMenu = false;
	/**
	 * Dialog waiting for a version note; cleared in onDismiss only when the dismissed dialog
	 * carries the same tag.
	 */
	private UpgradeDialog mUpgradeDialog;
	/**
	 * Only NORMAL allows a new load; the value is always written inside synchronized(this) blocks.
	 */
	private volatile RefreshState mRefreshState = RefreshState.NORMAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		// 使用主题上下文加载布局，以decorView作为root解析布局参数
		LayoutInflater inflater = LayoutInflater.from(StyleUtils.getThemeContext(this, R.style.CommonBase_Theme));
		// Passing false for attachToRoot lets the decor view supply layout params without adding
		// the view twice, since setContentView attaches it.
		View view = inflater.inflate(R.layout.appbox_activity_app_list, (ViewGroup) getWindow()
				.getDecorView(), false);
		setContentView(view);
		// initView must run before initData, because requestAppData touches mTipView, mFlLoading
		// and mAdvertView.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle(R.string.appbox_name);
		mToolbar.setNavigationOnClickListener(mNavigationOnClickListener);

		mNeedBackBtn = getIntent().getBooleanExtra(PARAM_SHOW_BACK_BUTTON, false);
		updateBackView(mNeedBackBtn);

		mAdvertView = (AdvertView) findViewById(R.id.appbox_advert_view);
		// Guests, or sessions without a current user, leave the advert without uid and
		// display-name macro values; onLogin fills them in later.
		if(!UCManager.getInstance().isGuest() && UCManager.getInstance().getCurrentUser() != null) {
			User userContext = UCManager.getInstance().getCurrentUser().getUser();

			if (userContext != null) {
				UrlMacroparameterUtils.MacroParams macroParamsValue = new UrlMacroparameterUtils.MacroParams();
				macroParamsValue.uid = userContext.getUid();
				macroParamsValue.displayName = UserHelper.getUserDisplayName(userContext);
				mAdvertView.setUrlParamValue(macroParamsValue);
			}
		}

		mTipView = (TextView) findViewById(R.id.app_search_tip_view);
		mFlLoading = findViewById(R.id.flLoading);
		mLvAppGroup = (ListView) findViewById(R.id.app_list);
		mAppGroupAdapter = new AppGroupListAdapter(this, this);
		mLvAppGroup.setAdapter(mAppGroupAdapter);
		mSearchLayout = findViewById(R.id.appbox_search_layout);
		mSearchText = (EditText) findViewById(R.id.appbox_search_edit);
		mLvAppSearch = (ListView) findViewById(R.id.app_search_list);
		// Shows the search bar at start when the flag is set; onLoadAppListFinish hides it again
		// if the list comes back null or empty.
		if(AppboxComponent.sShowSearchBar){
			mSearchLayout.setVisibility(View.VISIBLE);
		}
	}

	private void updateBackView(boolean needBackBtn) {
		if (needBackBtn) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
	}

	private void initEvent() {
		findViewById(R.id.appbox_search_btn).setOnClickListener(this);
		LoginListenerManager.getInstance().addListener("appbox_login_listener", this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the key shared with onMenuItemClick and updateRefreshMenu.
		MenuItem refreshMenu = menu.add(0, 1, 100, R.string.appbox_menu_refresh);
		refreshMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// 设置刷新按钮图片
		setMenuIconFromSkin(refreshMenu, R.drawable.general_top_icon_refresh);
		mToolbar.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case 1:
				// A manual refresh is not an initial load and forces the query, so it stops early
				// when there is no network.
				requestAppData(false, true);
				return true;
			default:
				return false;
		}
	}

	private void initData() {
		// Config is initialised before the first request.
		AppboxConfig.initConfig(getApplicationContext());
		requestAppData(true, false);
	}

	/**
	 * 加载应用列表数据
	 * 加载应用逻辑如下：
	 * 1. 首先判断刷新状态 mRefreshState：如果在未加载完成状态，则不去加载，直接弹出Toast，提示用户正在加载，请稍后
	 * 2. 判断网络：如果网络不可用，Toast提示用户需要打开网络
	 * 3. if isInit = true 网络不可用时仍继续加载
	 * 
	 * @param isInit 是否为首次加载
	 * @param isForce 是否为强制查询
	 */
	private void requestAppData(boolean isInit, boolean isForce) {
		// The check and the state change happen under one lock, so only one caller can pass
		// NORMAL. For example, tapping refresh while the state is LOADING_CACHE shows the
		// "refreshing" toast and returns.
		synchronized (this) {
			if (mRefreshState != RefreshState.NORMAL) { // 判断刷新状态 mRefreshState：如果在未加载完成状态，则不去加载，直接弹出Toast，提示用户正在加载，请稍后
				AppUtil.showToast(this, R.string.appbox_refreshing_text);
				return;
			}
			if (!Tools.isNetworkAvailable(this)) { // 判断网络：如果网络不可用，Toast提示用户需要打开网络
				AppUtil.showToast(this, R.string.appbox_network_error_to_set_network);
				// The initial load still goes on after the network toast; later loads stop here.
				if (!isInit) {
					return;
				}
			}
			mRefreshState = RefreshState.LOADING_CACHE; // 在网络可用的情况下(或首次加载)，修改刷新状态
		}
		// The view updates run outside the lock, once this caller has claimed the state.
		mTipView.setVisibility(View.GONE); // 隐藏TIP资源
		mFlLoading.setVisibility(View.VISIBLE); // 显示Loading界面
		// The refresh item is hidden during the load; onLoadAppListFinish shows it again.
		updateRefreshMenu(false); // 更新刷新数据的ICON状态
		mController.getAppList(isForce); // 获取应用列表
		mAdvertView.refreshAsync("APPLIST","applist"); // 加载广告数据
	}
	/**
	 * 更新刷新的ICON状态
	 * */
	private void updateRefreshMenu(boolean needShowRefreshMenu) {
		mNeedShowRefreshMenu = needShowRefreshMenu;
		// findItem returns null until onCreateOptionsMenu has added the item, so the update is
		// skipped in that case.
		MenuItem menuItem = mToolbar.getMenu().findItem(1);
		if (menuItem != null) {
			menuItem.setVisible(mNeedShowRefreshMenu);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only clicks from an AppAdapter launch an app, and a position past the end of its list is
		// ignored.
		Adapter adapter = parent.getAdapter();
		if (adapter instanceof AppAdapter) {
			List<AppCategoryItem> appList = ((AppAdapter) adapter).getAppList();
			if (appList != null && position < appList.size()) {
				AppCategoryItem app = appList.get(position);
				mController.executeApp(app);    //启动应用
			}
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.appbox_search_btn) {
			// The text is trimmed, so a keyword of only spaces counts as empty and shows a toast.
			requestAppSearch(mSearchText.getText().toString().trim());
		}
	}

	/**
	 * 当输入查询时
	 * @param sKeyword 查询关键字
	 * */
	private void requestAppSearch(String sKeyword) {
		if (TextUtils.isEmpty(sKeyword)) {
			AppUtil.showToast(this, R.string.appbox_search_keyword_empty);
		} else {
			// Entering search hides the refresh item and the main list, and forces the up arrow so
			// the user can get back.
			mInSearchMode = true;
			updateRefreshMenu(false);
			mLvAppGroup.setVisibility(View.GONE);
            updateBackView(true);
			mFlLoading.setVisibility(View.VISIBLE);
			// The search runs on the categories the main adapter currently holds, so results
			// reflect the last load and need no network.
			List<AppCategory> searchResult = AppUtil.searchFromLocal(mAppGroupAdapter.getAppCategoryList(), sKeyword);
			if (searchResult.isEmpty()) {
				showTipView(R.string.appbox_search_no_result);
			} else {
				mFlLoading.setVisibility(View.GONE);
				mTipView.setVisibility(View.GONE);
				mLvAppSearch.setVisibility(View.VISIBLE);
				// The search adapter is created on the first non-empty result and reused for later
				// searches.
				if (mAppSearchAdapter == null) {
					mAppSearchAdapter = new AppGroupListAdapter(this, this);
					mLvAppSearch.setAdapter(mAppSearchAdapter);
				}
				mAppSearchAdapter.setAppCategoryList(searchResult);
				mAppSearchAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 显示自定义提示文本
	 * @param tipRes 提示文本值
	 * */
	private void showTipView(int tipRes) {
		// The tip replaces both lists and the loading view.
		mTipView.setVisibility(View.VISIBLE);
		mTipView.setText(tipRes);
		mLvAppSearch.setVisibility(View.GONE);
		mLvAppGroup.setVisibility(View.GONE);
		mFlLoading.setVisibility(View.GONE);
	}

	/**
	 * 执行APP的Back事件
	 * */
	private void performBackPressed() {
		if (mInSearchMode) {
			mInSearchMode = false;
			mLvAppSearch.setVisibility(View.GONE);
			mTipView.setVisibility(View.GONE);
			mLvAppGroup.setVisibility(View.VISIBLE);
			updateRefreshMenu(true);
			// The up arrow is hidden again only when the intent did not ask for it.
			if (!mNeedBackBtn) {
				updateBackView(false);
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * A null result leaves the previously shown list untouched.
	 */
	public void onGetAppListFinish(AppList result) {
		if (result != null) {
			mLvAppGroup.setVisibility(View.VISIBLE);
			mAppGroupAdapter.setAppCategoryList(result.getCategoryList());
			mAppGroupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The state moves to LOADING_NET even when the cache result is null, so refresh stays blocked
	 * until onLoadAppListFinish.
	 */
	public void onGetCacheAppListFinish(AppList result) {
		if (result != null) {
			mLvAppGroup.setVisibility(View.VISIBLE);
			mAppGroupAdapter.setAppCategoryList(result.getCategoryList());
			mAppGroupAdapter.notifyDataSetChanged();
			mFlLoading.setVisibility(View.GONE);
		}
		synchronized (this) {
			mRefreshState = RefreshState.LOADING_NET;
		}
	}

	/**
	 * This does not reset mRefreshState; only onLoadAppListFinish returns it to NORMAL.
	 */
	public void onGetAppListFail(Throwable error) {
		AppUtil.showToast(this, AppUtil.getErrorMsg(this, error));
	}

	/**
	 * Checks the adapter's list: null shows the retry tip, empty shows the no-result tip, and
	 * anything else shows the search bar when the flag is set.
	 */
	public void onLoadAppListFinish() {
		mFlLoading.setVisibility(View.GONE);
		updateRefreshMenu(true);
		List<AppCategory> categoryList = mAppGroupAdapter.getAppCategoryList();
		if (categoryList == null) {
			mSearchLayout.setVisibility(View.GONE);
			showTipView(R.string.appbox_get_err_retry);
		} else if (categoryList.isEmpty()) {
			mSearchLayout.setVisibility(View.GONE);
			showTipView(R.string.appbox_get_no_result);
		} else if(AppboxComponent.sShowSearchBar){
			mSearchLayout.setVisibility(View.VISIBLE);
		}
		synchronized (this) {
			mRefreshState = RefreshState.NORMAL;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dialog instanceof UpgradeDialog) {
			UpgradeDialog temp = (UpgradeDialog) dialog;
			if (mUpgradeDialog != null && temp.getTag().equals(mUpgradeDialog.getTag())) {
				mUpgradeDialog = null;
			}
		}
	}

	@Override
	public void onAsyncLoadVersionNote(AppCategoryItem app, UpgradeDialog upgradeDialog) {
		mUpgradeDialog = upgradeDialog;
		mController.getAppVersionNote(app);
	}

	public void onLoadVersionNoteFinish(AppCategoryItem app, String note) {
		// The dialog's tag must equal the app id, so a late note for another app is dropped; a
		// null note is shown as empty text.
		if (mUpgradeDialog != null && mUpgradeDialog.getTag().equals(app.getId())) {
			if (note == null) {
				note = "";
			}
			//set content
			mUpgradeDialog.updateVersionHistory(note);
		}
	}

	/**
	 * The handler is bound to the thread that constructs the activity.
	 */
	public Handler getUiHandler() {
		return mInternalHandler;
	}

	/**
	 * Redraws the whole main list, whichever app changed.
	 */
	public void notifyDataChanged(AppCategoryItem app) {
		mAppGroupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		performBackPressed();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the keyboard is hidden when AppUtil.isShouldHideInput says the touch
		// falls outside the focused view. Other actions go to the window first and then to
		// onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (AppUtil.isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 导航按钮的点击事件
	 */
	private View.OnClickListener mNavigationOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			performBackPressed();
		}
	};

	@Override
	public void onLogin() {
		// Reloads as an initial load, then gives the advert the new user's uid and display name.
		requestAppData(true, false);
		User userContext = UCManager.getInstance().getCurrentUser().getUser();

		if (userContext != null) {
			UrlMacroparameterUtils.MacroParams macroParamsValue = new UrlMacroparameterUtils.MacroParams();
			macroParamsValue.uid = userContext.getUid();
			macroParamsValue.displayName = UserHelper.getUserDisplayName(userContext);
			mAdvertView.setUrlParamValue(macroParamsValue);
		}
	}

	@Override
	public void onLoginCancel() {

	}

	/**
	 * Adds no handling beyond Handler's default.
	 */
	private static class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	/**
	 * 应用刷新的状态
	 * */
	private static enum RefreshState {
		NORMAL, // 正常
		LOADING_CACHE, // 加载缓存中
		LOADING_NET, // 加载网络中
		FINISH // 完成
	}

	@Override
	protected void onDestroy() {
		// Removes the listener with the same key used in initEvent, so the manager no longer calls
		// this destroyed activity.
		LoginListenerManager.getInstance().removeListener("appbox_login_listener", this);
		super.onDestroy();
	}
}
