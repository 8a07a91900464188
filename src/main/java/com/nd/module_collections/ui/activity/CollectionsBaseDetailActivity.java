/*
 * Base for the favorite detail screens. It hosts a toolbar, a top bar with avatar, name and date,
 * and a content frame into which each subclass inflates its own layout. onCreate reads the list
 * position, creates the presenter, and then runs initContentView, initToolBar, initTop, initView
 * and initData in that order. That order means the subclass hooks run after their layout is
 * inflated and after mPresenter exists. The toolbar's more item calls optionMenuMore, which
 * subclasses override. As the presenter's view, it shows toasts and, on deleteFavorite, returns
 * the result to the caller.
 */
package com.nd.module_collections.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.CollectionsDetailPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsDetailPresenterImpl;
import com.nd.module_collections.ui.utils.ImageUtils;
import com.nd.module_collections.ui.utils.ThemeUtils;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.Calendar;

/**
 * 详情页面基类
 */

public abstract class CollectionsBaseDetailActivity extends CommonBaseCompatActivity implements CollectionsDetailPresenter.View {


    public CollectionsDetailPresenter mPresenter;
    /**
     * Index of the item in the calling list, read from the "position" extra. It stays -1 when the
     * extra is absent and is sent back unchanged in deleteFavorite.
     */
    protected int mPosition = -1;

    private Toolbar mToolbar;
    private FrameLayout mBaseContent;

    private ImageView mImgAvater;
    private TextView mTvName;
    private TextView mTvDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_base_detail_activity);
        if (getIntent() != null) {
            mPosition = getIntent().getIntExtra("position", -1);
        }
        mPresenter = new CollectionsDetailPresenterImpl(this);

        initContentView();
        initToolBar();
        initTop();
        initView();
        initData();
    }

    protected void initTop() {
        mImgAvater = (ImageView) findView(R.id.img_avater);
        mTvName = (TextView) findView(R.id.tv_name);
        mTvDate = (TextView) findView(R.id.tv_date);
    }

    /**
     * Each of the three parts is updated only when its string is non-empty, so a missing value
     * leaves the layout's default in place.
     */
    public void setTopbarContent(String imgUrl, String name, String date) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageUtils.displayCircleImage(mImgAvater, imgUrl);
        }
        if (!TextUtils.isEmpty(date)) {
            // The stored date is reformatted to the NOW_DATE pattern and parsed back, so nowDate
            // holds the stored moment. dateStr keeps the formatted text unless that moment is
            // today or yesterday.
            String dateStr = DateUtil.getStringToDateStr(date, DateUtil.NOW_DATE);
            Calendar costDate = Calendar.getInstance();
            Calendar nowDate = Calendar.getInstance();
            nowDate.setTime(DateUtil.stringToDate(dateStr, DateUtil.NOW_DATE));
            int dayOfNowDate = nowDate.get(Calendar.DAY_OF_YEAR);
            int dayOfCostDate = costDate.get(Calendar.DAY_OF_YEAR);
            // Yesterday is derived by subtracting one day from the current time. On the first day
            // of a year this rolls back into the previous year, which is why the YEAR is compared
            // as well.
            Calendar yesterdayDate = (Calendar) costDate.clone();
            yesterdayDate.add(Calendar.DAY_OF_YEAR, -1);
            // costDate is the current time. The stored date is compared with today and with
            // yesterday by both year and day-of-year.
            int days = dayOfCostDate - dayOfNowDate;
            if (days == 0 && costDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR)) {
                dateStr = getResources().getString(R.string.collections_today);
            } else if (yesterdayDate.get(Calendar.DAY_OF_YEAR) == dayOfNowDate
                    && yesterdayDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR)) {
                dateStr = getResources().getString(R.string.collections_yesterday);
            }
            mTvDate.setText(dateStr);
        }

        if (!TextUtils.isEmpty(name)) {
            mTvName.setText(name);
        }

    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setToolBarTitle(getString(R.string.collections_detail));

    }

    public void setToolBarTitle(String s) {
        mToolbar.setTitle(s);
    }


    public void initContentView() {
        mBaseContent = (FrameLayout) findView(R.id.base_content);
        // The subclass layout is inflated without a parent, so addView places its root in the
        // frame with the frame's default layout parameters.
        mBaseContent.addView(getLayoutInflater().inflate(setContentViewId(), null));
    }

    protected <T extends View> T findView(int resId) {
        // Unchecked cast: the caller's target type decides T, so a wrong type fails with
        // ClassCastException at the assignment.
        return (T) findViewById(resId);
    }

    protected void setTopBarVisiable(Boolean isVisiable) {
        // Only hides the top bar. Passing true leaves its current visibility unchanged.
        if (!isVisiable) {
            findViewById(R.id.top_bar).setVisibility(View.GONE);
        }
    }


    protected abstract void initView();

    protected abstract void initData();

    protected abstract int setContentViewId();


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_more) {
            optionMenuMore();
        } else if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void optionMenuMore() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collections_base_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_more);
        // The more icon is taken from the current skin, and returning true makes the menu show.
        ThemeUtils.setMenuIconFromSkin(menuItem, R.drawable.general_top_icon_more);
        return true;
    }

    public void setIsShowEmptyContent(boolean showEmptyContent) {
        // Only hides. Passing false does not show the top bar or the content frame again.
        if (showEmptyContent) {
            setTopBarVisiable(false);
            mBaseContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void loading(boolean state) {

    }

    @Override
    public void pending(int textResId) {

    }

    @Override
    public void cleanPending() {

    }

    @Override
    public void toast(int textResId) {
        Toast.makeText(this, textResId, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void errorToast(Throwable throwable) {
        ToastExceptionUtils.toastException(this, throwable);
    }

    @Override
    public void deleteFavorite(Favorite favorite) {
        Intent data = new Intent();
        data.putExtra("position", mPosition);
        if (favorite != null) {
            data.putExtra("favorite", favorite);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }


}
