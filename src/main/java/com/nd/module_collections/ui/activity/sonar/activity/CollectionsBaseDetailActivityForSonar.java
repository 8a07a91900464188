/*
 * Abstract shell for favorite-detail screens: a top bar with avatar, name and date, plus a frame
 * that hosts each subclass's own layout. onCreate sets the shell layout and reads the "position"
 * extra. It creates the presenter, inflates the subclass layout into the frame and binds the top
 * bar. Only then does it call initView and initData, so subclasses can use mPresenter and
 * setTopbarContent from either. The overflow menu item calls optionMenuMore. deleteFavorite
 * returns the position and favorite to the caller as RESULT_OK.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.Calendar;

public abstract class CollectionsBaseDetailActivityForSonar extends Activity implements CollectionsDetailPresenter.View {
    private ImageView mImgAvater;
    private TextView mTvName;
    private TextView mTvDate;
    private FrameLayout mBaseContent;
    /**
     * Stays -1 when the caller passes no "position" extra, and is sent back unchanged in
     * deleteFavorite's result.
     */
    protected int mPosition = -1;
    public CollectionsDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_base_detail_activity_sonar);
        if(getIntent() != null) {
            mPosition = getIntent().getIntExtra("position", -1);
        }
        mPresenter = new CollectionsDetailPresenterImpl(this);
        initContentView();
        initTop();
        initView();
        initData();
    }

    /**
     * 初始化top
     */
    protected void initTop(){
        mImgAvater = findView(R.id.img_avater);
        mTvName = findView(R.id.tv_name);
        mTvDate = findView(R.id.tv_date);

    }

    /**
     * Each argument that is empty leaves its view untouched. The date is reformatted with
     * DateUtil's NOW_DATE pattern, then parsed back to place it on a calendar day.
     */
    public void setTopbarContent(String aIconUrl, String aName, String aDate) {
        if(!TextUtils.isEmpty(aIconUrl)) {
            ImageUtils.displayCircleImage(mImgAvater, aIconUrl);
        }
        if(!TextUtils.isEmpty(aDate)) {
            String aDateString = DateUtil.getStringToDateStr(aDate, DateUtil.NOW_DATE);
            // 计算日历的天
            Calendar now = Calendar.getInstance();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(DateUtil.stringToDate(aDateString, DateUtil.NOW_DATE));
            // Compares the calendar day including the year; 0 is today, 1 is yesterday.
            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            // Gives 0 for today, 1 for yesterday and -1 otherwise; only -1 keeps the formatted
            // date text. On the first day of a year, the clone rolls back to the last day of the
            // previous year, and the YEAR check keeps that day apart from matching day numbers in
            // other years.
            int subDate = isSameDay(now, mCalendar) ? 0 : (isSameDay(yesterday, mCalendar) ? 1 : -1);

            if (subDate == 0){
                aDateString = getResources().getString(R.string.collections_today);
            } else if (subDate == 1){
                aDateString = getResources().getString(R.string.collections_yesterday);
            }

            mTvDate.setText(aDateString);
        }
        if(!TextUtils.isEmpty(aName)) {
            mTvName.setText(aName);
        }
    }

    /**
     * Both the year and the day of the year must match, each read in the Calendar's own time zone.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 添加内容view
     */
    public void initContentView(){
        mBaseContent = findView(R.id.base_content);
        // Inflated with a null parent, so the content root's layout_ attributes are not applied
        // and addView uses the frame's default layout params.
        mBaseContent.addView(getLayoutInflater().inflate(setContentViewId(), null));
    }

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置加载内容的id
     * @return 返回Id
     */
    protected abstract int setContentViewId();

    /**
     * Unchecked cast: a view of the wrong type throws ClassCastException where the result is
     * assigned.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Can only hide the bar; passing true leaves it as it is.
     */
    protected void setTopBarVisiable(Boolean visiable){
        if (!visiable){
            findViewById(R.id.top_bar).setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        int itemId = pItem.getItemId();
        if (itemId == R.id.menu_more) {
            optionMenuMore();
        } else if (itemId == android.R.id.home) {
            finish();
        }
        // Returns the super result even after handling menu_more or home.
        return super.onOptionsItemSelected(pItem);
    }

    protected void optionMenuMore() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collections_base_menu, menu);
        return true;
    }

    /**
     * 是否显示缺省页
     * @param isShow is true 显示，false 不显示
     */
    public void setIsShowEmptyContent(boolean isShow) {
        // False does nothing, so the content and top bar are never shown again through this
        // method.
        if(isShow) {
            setTopBarVisiable(false);
            mBaseContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void loading(boolean loading) {

    }

    @Override
    public void pending(int pHint) {

    }

    @Override
    public void cleanPending() {

    }

    @Override
    public void toast(int pStringRes) {
        // Shows a short toast; loading, pending and cleanPending above have empty bodies.
        Toast.makeText(this, pStringRes,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorToast(Throwable t) {
        ToastExceptionUtils.toastException(this, t);
    }

    @Override
    public void deleteFavorite(Favorite favorite) {
        // The result always carries "position" and carries "favorite" only when non-null; the
        // screen then closes.
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        if(favorite != null) {
            intent.putExtra("favorite", favorite);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter != null) {
            // Releases the presenter after the activity's own teardown.
            mPresenter.onDestroy();
        }
    }


}
