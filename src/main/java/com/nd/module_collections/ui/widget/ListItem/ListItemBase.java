/*
 * Base row view for the favorites list. The constructor calls initView, which subclasses override
 * to inflate their own layout and then call super, so the shared avatar, date, title and checkbox
 * views are found in it. setData stores the favorite and fills those shared views. It turns the
 * update time into the today or yesterday string or a date string, and it either shows the
 * checkbox with the favorite's selection or hides it and clears that selection. The static keys
 * and request code are what subclasses use to open detail screens.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.ImageUtils;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.Calendar;

/**
 * 列表item基类类型,有些item属性生命都是相同的
 */
public class ListItemBase extends RelativeLayout implements ICollectionListItem {
    public static final String EXTRA_FAVORITE = "favorite";
    public static final String EXTRA_POSITION = "position";
    public static final int REQUEST_CODE_DETAIL = 1000;//跳转type

    /**
     * Set only by setData with a non-null favorite, so getData returns null for a row that has not
     * been bound yet.
     */
    protected Favorite mFavorite; // 数据源

    public ImageView ivAvatar; // 头像
    public TextView tvDate; // 日期
    public TextView tvTitle; // 标题
    public CheckBox cbSelectItem; // 勾选item对象

    protected ListItemBase(Context context) {
        super(context);
        // initView runs inside this constructor, before any subclass field initializers. A
        // subclass view field given an explicit initializer would therefore be overwritten after
        // its initView had set it.
        initView(context);
    }

    /**
     * Inflates nothing itself; on a view with no inflated layout these lookups return null.
     */
    protected void initView(Context context) {
        ivAvatar = (ImageView) findViewById(R.id.iv_collections_item_avatar);//头像
        tvDate = (TextView) findViewById(R.id.tv_collections_item_date);//日期
        tvTitle = (TextView) findViewById(R.id.tv_collections_item_title);//标题
        cbSelectItem = (CheckBox) findViewById(R.id.cb_collections_item);//item是否勾中
    }

    @NonNull
    protected LayoutInflater getLayoutInflater(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return layoutInflater;
    }

    /**
     * 显示item数据,设置公用部分,其中item是不是显示勾选按钮
     */
    @Override
    public void setData(Favorite favorite, boolean isShowCheckBox) {
        if (favorite != null) {
            mFavorite = favorite;
            //设置头像
            ImageUtils.displayCircleImage(ivAvatar, favorite.icon);
            // This formatted date is kept whenever the gap below is neither 0 nor 1.
            String date = DateUtil.getStringToDateStr(mFavorite.update_time, DateUtil.NOW_DATE);//时间的显示
            //显示：今天、昨天、年月日
            Calendar calendar = Calendar.getInstance();
            Calendar newDate = Calendar.getInstance();
            newDate.setTime(DateUtil.stringToDate(mFavorite.update_time, DateUtil.NOW_DATE));
            // Example in the same year: today is day 100 and an entry on day 99 gives 1, so it
            // shows yesterday. An entry on day 95 gives 5 and one on day 101 gives -1, and both
            // keep the formatted date.
            int gap = calendar.get(Calendar.DAY_OF_YEAR) - newDate.get(Calendar.DAY_OF_YEAR);
            // Across a year boundary DAY_OF_YEAR values are not comparable, so the gap is forced
            // to -1 and the full date is shown, unless the entry is from the day before, e.g. a
            // 31 December entry seen on 1 January, which gives 1.
            if (calendar.get(Calendar.YEAR) != newDate.get(Calendar.YEAR)) {// 不同年份不按天数比较
                Calendar yesterday = (Calendar) calendar.clone();
                yesterday.add(Calendar.DAY_OF_YEAR, -1);
                gap = yesterday.get(Calendar.YEAR) == newDate.get(Calendar.YEAR)
                        && yesterday.get(Calendar.DAY_OF_YEAR) == newDate.get(Calendar.DAY_OF_YEAR) ? 1 : -1;
            }
            if (gap == 0) {//今天
                date = getResources().getString(R.string.collections_today);
            } else if (gap == 1) {//昨天
                date = getResources().getString(R.string.collections_yesterday);
            }
            tvDate.setText(date);
            tvTitle.setText(favorite.title);
            if (isShowCheckBox) {// 是否勾中
                cbSelectItem.setVisibility(View.VISIBLE);
                // The checked state is restored from the data because the row may be reused for
                // another favorite.
                if (favorite.isChecked) {
                    cbSelectItem.setChecked(true);
                } else {
                    cbSelectItem.setChecked(false);
                }
            } else {
                // Hiding the checkbox also clears isChecked on the favorite itself, so leaving
                // selection mode drops any selection held in the data and not just in the view.
                favorite.isChecked = false;
                cbSelectItem.setChecked(false);
                cbSelectItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Favorite getData() {
        return mFavorite;
    }

    /**
     * Rows with no detail screen keep this no-op; the file row acts through its own button
     * instead.
     */
    @Override
    public void setClickListener(Fragment fragment, int listViewPos) {
        // do nothing
    }

}
