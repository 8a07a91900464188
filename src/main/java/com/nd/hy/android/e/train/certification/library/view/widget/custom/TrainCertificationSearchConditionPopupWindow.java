/*
 * Shows a full-width popup, half the window height, that holds a sort radio group and a condition
 * grid. The constructor runs initAttr, initView and initListener in that order, because each step
 * uses what the one before created. The caller fills the grid through OnGridViewAfterCreate, which
 * runs inside the constructor. The caller learns of a sort change through OnOrderChangeListener,
 * after which the popup dismisses itself.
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
 * 描述:搜索条件选择
 */
public class TrainCertificationSearchConditionPopupWindow extends PopupWindow {

    private GridView mGvCondition;
    private RadioGroup mRgSortHead;
    private LinearLayout mCondPopupLl;
    private OnGridViewAfterCreate onGridViewAfterCreate;
    /**
     * 用来做key值对比
     */
    private int orderBy;
    private Context mContext;
    private View contentView;

    private OnOrderChangeListener onOrderChangeListener;

    /**
     * @param context              上下文
     * @param currentOrder         当前排列
     * @param onGridViewAfterCreate 重写grildView
     */
    public TrainCertificationSearchConditionPopupWindow(Context context,int currentOrder, OnGridViewAfterCreate
            onGridViewAfterCreate) {
        super(context);
        mContext = context;
        orderBy = currentOrder;
        this.onGridViewAfterCreate = onGridViewAfterCreate;
        initAttr();
        initView();
        initListener();
    }

    private void initAttr() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A fully transparent background, since the color value 0x00 has zero alpha.
        setBackgroundDrawable(new ColorDrawable(0x00));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int layoutHeight = DimensUtils.getWindowHeight(mContext);
        // Shifting right by one halves the window height; for example, 1920 px gives 960 px, and
        // odd heights round down.
        setHeight(layoutHeight >> 1);

        contentView = LayoutInflater.from(mContext).inflate(R.layout.ele_etc_search_condition_popupwindow, null);
        // contentView must be set here, before initView looks up its children.
        setContentView(contentView);
    }

    private void initView() {
        mCondPopupLl = (LinearLayout) contentView.findViewById(R.id.ele_condition_popup_window_ll);
        mGvCondition = (GridView) contentView.findViewById(R.id.ele_etc_gv_condition);

        mRgSortHead = (RadioGroup) contentView.findViewById(R.id.ele_etc_rg_common_sort_head);
    }

    private void initListener() {
        // Clicks handled by the root layout close the popup.
        mCondPopupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener is read when the event fires, so one set through
                // setOnOrderChangeListener after construction is still used.
                if (onOrderChangeListener != null) {
                    // Reports orderBy, the order passed to the constructor, rather than checkedId;
                    // nothing in this class changes orderBy, so every callback carries that same
                    // value.
                    onOrderChangeListener.OnOrderChangeListener(orderBy);
                }
                dismiss();
            }
        });
        // Runs during construction, before the caller holds a reference to the popup, so the
        // callback can only set up the grid it is handed.
        if (onGridViewAfterCreate != null) {
            onGridViewAfterCreate.OnGridViewAfterCreate(mGvCondition);
        }
    }

    /**
     * 设置最上方时间排序点击事件
     *
     * @param onOrderChangeListener
     */
    public void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener) {
        this.onOrderChangeListener = onOrderChangeListener;
    }

    public interface OnGridViewAfterCreate {
        /**
         * 重写gridView
         *
         * @param mGvCondition
         */
        public void OnGridViewAfterCreate(GridView mGvCondition);
    }

    public interface OnOrderChangeListener {
        /**
         * 排序改变时回调当前排序值
         */
        public void OnOrderChangeListener(int order);
    }
}
