/*
 * Drop-down window for choosing a sort order, with a grid of filter conditions that the caller
 * fills. The constructor sets the window properties, inflates the layout and selects the radio
 * button matching the starting order. It then attaches the listeners and hands the grid to the
 * OnGridViewAfterCreate callback. Picking another sort button stores the new order, reports it to
 * the OnOrderChangeListener if one is set, and closes the window.
 */
package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.utils.DimensUtils;

/**
 * 排序与筛选条件的弹出窗口
 */
public class ETrainCertificationSearchConditionPopupWindow extends PopupWindow {

    private LinearLayout mCondPopupLl;
    private GridView     mGvCondition;
    private RadioGroup   mRgSortHead;

    /**
     * 排序方式：0 综合，1 最新，2 最热
     */
    private int orderBy;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 排序变换监听
     */
    private OnOrderChangeListener onOrderChangeListener;
    private OnGridViewAfterCreate onGridViewAfterCreate;
    private View contentView;

    public ETrainCertificationSearchConditionPopupWindow(Context context, int orderBy, OnGridViewAfterCreate onGridViewAfterCreate) {
        super(context);
        mContext = context;
        this.orderBy = orderBy;
        this.onGridViewAfterCreate = onGridViewAfterCreate;
        // initAttr must come first because it inflates contentView, which initView and
        // initListener both read.
        initAttr();
        initView();
        initListener();
    }

    /**
     * 设置 弹出窗口 属性
     */
    private void initAttr() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable, here fully transparent, is set along with outside touch so that
        // taps outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int windowHeight = DimensUtils.getWindowHeight(mContext);
        // Half the window height; for example, 1920 px gives 960.
        setHeight(windowHeight >> 1);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.ele_etc_search_condition_popupwindow, null);
        setContentView(contentView);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mCondPopupLl = (LinearLayout) contentView.findViewById(R.id.ele_condition_popup_window_ll);
        mGvCondition = (GridView) contentView.findViewById(R.id.ele_etc_gv_condition);

        mRgSortHead = (RadioGroup) contentView.findViewById(R.id.ele_etc_rg_common_sort_head);
        // This runs before initListener, so checking the starting button neither fires the change
        // listener nor dismisses the window. Values other than 0, 1 and 2 leave every button
        // unchecked.
        if (orderBy == 1) {
            mRgSortHead.check(R.id.ele_etc_rb_sort_new);
        } else if (orderBy == 2) {
            mRgSortHead.check(R.id.ele_etc_rb_sort_hot);
        } else if (orderBy == 0) {
            mRgSortHead.check(R.id.ele_etc_rb_sort_synthetical);
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // A tap on this layout closes the window without changing the order.
        mCondPopupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not matched here keeps the previous orderBy, which is still reported
                // before the window is dismissed.
                if (checkedId == R.id.ele_etc_rb_sort_new) {
                    orderBy = 1;
                } else if (checkedId == R.id.ele_etc_rb_sort_hot) {
                    orderBy = 2;
                } else if (checkedId == R.id.ele_etc_rb_sort_synthetical) {
                    orderBy = 0;
                }
                if (onOrderChangeListener != null) {
                    onOrderChangeListener.OnOrderChangeListener(orderBy);
                }
                dismiss();
            }
        });

        // This is called once, during construction, so the caller can fill the grid before showing
        // the window. setOnOrderChangeListener can only be attached after this point.
        if (onGridViewAfterCreate != null) {
            onGridViewAfterCreate.OnGridViewAfterCreate(mGvCondition);
        }
    }

    public void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener) {
        this.onOrderChangeListener = onOrderChangeListener;
    }

    public interface OnOrderChangeListener {

        void OnOrderChangeListener(int orderBy);
    }

    public interface OnGridViewAfterCreate {

        void OnGridViewAfterCreate(GridView gridView);
    }

}
