/*
 * Provides a reusable title bar with a left, a center and a right text view inflated from one
 * layout. All three constructors reach initView, which inflates the layout, looks up the views and
 * then calls the afterCreate hook for subclasses. Callers then fill each slot. bindLeftView and
 * the bindBackAction overloads put text or a back icon and a click listener on the left.
 * bindRightView shows an optional icon and text on the right, and setCenterText sets the title.
 * getBackResId supplies the default back icon.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;

/**
 * 统一头部UI
 * <p>
 */
public class SimpleHeader extends RelativeLayout {
    private static final String TAG = "SimpleHeader";

    /**
     * Back icon used when a caller passes 0 as the resource id.
     */
    private static final int DEFAULT_RES_BACK = R.drawable.ele_f_general_top_icon_back;

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private FrameLayout mVgCenter;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_f_widget_simple_header, this, true);

        //私有成员设置初始化
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);

        // Runs after the three text views are found, so an override can already use the getters.
        afterCreate(ctx);
    }

    /**
     * 子类完成的后续操作
     */
    protected void afterCreate(Context ctx) {
    }

    /**
     * 获取左侧按钮控件
     *
     * @return 左侧按钮
     */
    public TextView getLeftView() {
        return mTvLeft;
    }

    /**
     * 获取中间标题控件
     *
     * @return 中间标题
     */
    public TextView getCenterView() {
        return mTvCenter;
    }

    /**
     * 获取右侧按钮控件
     *
     * @return 右侧按钮
     */
    public TextView getRightView() {
        return mTvRight;
    }

    /**
     * 清空左侧按钮文字和点击事件
     */
    public void cleanLeftView() {
        // Clears only the text and the listener; a back icon set earlier by bindBackAction stays
        // on the view.
        bindLeftView(null, null);
    }

    /**
     * 绑定左侧事件
     *
     * @param text          text
     * @param clickListener listener
     */
    public void bindLeftView(String text, OnClickListener clickListener) {

        mTvLeft.setText(text);
        mTvLeft.setOnClickListener(clickListener);
    }

    /**
     * 绑定右侧事件
     *
     * @param res           res
     * @param text          text
     * @param clickListener listener
     */
    public void bindRightView(int res, String text, OnClickListener clickListener) {
        boolean isVis = true;
        // The right view is hidden only when there is neither an icon nor text: res 0 with ""
        // gives INVISIBLE, while res 0 with "Save" stays visible.
        if (res == 0 && TextUtils.isEmpty(text)) {
            isVis = false;
        }
        mTvRight.setText(text);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        mTvRight.setVisibility(isVis ? VISIBLE : INVISIBLE);
        mTvRight.setOnClickListener(clickListener);
    }

    /**
     * 绑定后退按钮事件
     */
    public void bindBackAction(final Activity activity) {
        bindBackAction(activity, getBackResId());
    }

    /**
     * Activity绑定返回事件
     *
     * @param resId 按钮资源id, 0使用默认按钮
     */
    public void bindBackAction(final Activity activity, int resId) {
        // A resId of 0 falls back to getBackResId, and the result is shown on mTvLeft.
        resId = resId == 0 ? getBackResId() : resId;
        // The icon sits to the left of the text, and bindLeftView below clears the text, so only
        // the icon shows.
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

        bindLeftView(null, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null activity is tolerated, and a click then does nothing; otherwise the
                // activity's normal back handling runs, whereas the Fragment overload finishes the
                // host activity outright.
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * 绑定后退按钮事件
     */
    public void bindBackAction(Fragment fragment) {
        bindBackAction(fragment, getBackResId());
    }

    /**
     * Fragment绑定返回事件
     *
     * @param resId 按钮资源id, 0使用默认按钮
     */
    public void bindBackAction(final Fragment fragment, int resId) {
        // Unlike the Activity overload, a null fragment is logged and nothing is bound.
        if (fragment == null) {
            Log.e(TAG, "fragment is null");
            return;
        }

        // Here 0 maps straight to DEFAULT_RES_BACK, so an overridden getBackResId reaches this
        // path only through the one-argument overload.
        resId = resId == 0 ? DEFAULT_RES_BACK : resId;
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

        bindLeftView(null, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity is looked up at click time, so once the fragment has no
                // activity, the click is ignored.
                Activity act = fragment.getActivity();
                if (act != null) {
                    act.finish();
                }
            }
        });
    }

    /**
     * 设置头部中间标题
     *
     * @param text 中间标题
     */
    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    /**
     * 设置头部中间标题
     *
     * @param res 中间标题
     */
    public void setCenterText(int res) {
        mTvCenter.setText(res);
    }

    /**
     * 获取后退按钮资源id
     *
     * @return id
     */
    protected int getBackResId() {
        return DEFAULT_RES_BACK;
    }
}
