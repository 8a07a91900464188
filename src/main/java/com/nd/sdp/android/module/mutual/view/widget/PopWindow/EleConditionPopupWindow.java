/*
 * Pop-up that lets the user pick a sort order and hands a grid to the caller for other choices.
 * The constructor sizes the window to full width and half the screen height and inflates the
 * content. It then checks the radio button matching the given order, wires the listeners and
 * passes the grid to the creation callback. Picking a radio button maps it back to an order string
 * (null, "last" or "pop"), reports it to the order listener if one is set, and dismisses the
 * window.
 */
package com.nd.sdp.android.module.mutual.view.widget.PopWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.nd.sdp.android.module.mutual.R;
import com.nd.hy.android.elearning.util.DimensUtils;

public class EleConditionPopupWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout mCondPopupLl;
    private GridView mGvCondition;
    private RadioGroup mRgSortHead;
    private View contenView;
    private OnGridViewAfterCreat onGridViewAfterCreat;
    private String orderby;
    public static final String ORDERBY_LAST = "last";
    public static final String ORDERBY_POP = "pop";
    private OnOrderChangeListener onOrderChangeListener;

    public EleConditionPopupWindow(Context context, String orderby, OnGridViewAfterCreat onGridViewAfterCreat) {
        super(context);
        this.mContext = context;
        this.orderby = orderby;
        this.onGridViewAfterCreat = onGridViewAfterCreat;
        // Order matters: initView checks the starting radio button before initListener registers
        // the change listener, so the initial check neither reports an order nor dismisses the
        // window.
        initAttr();
        initView();
        initListener();
    }

    private void initAttr() {
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // On older Android versions, PopupWindow needs a background drawable to close on outside
        // taps.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Shifting right by one halves the height; for example, a 1920-pixel window gives 960.
        this.setHeight(DimensUtils.getWindowHeight(mContext) >> 1);
        contenView = LayoutInflater.from(mContext).inflate(R.layout.ele_condition_popupwindow, null);
        this.setContentView(contenView);
    }

    private void initView() {
        mCondPopupLl = (LinearLayout) contenView.findViewById(R.id.ele_condition_popup_window_ll);
        mGvCondition = (GridView) contenView.findViewById(R.id.ele_gv_condition);
        mRgSortHead = (RadioGroup) contenView.findViewById(R.id.ele_rg_common_sort_head);

        // null selects the synthetic sort; a string other than the two constants leaves no button
        // checked.
        if (orderby == null) {
            mRgSortHead.check(R.id.ele_rb_sort_synthetical);
        } else if (orderby.equals(ORDERBY_LAST)) {
            mRgSortHead.check(R.id.ele_rb_sort_new);
        } else if (orderby.equals(ORDERBY_POP)) {
            mRgSortHead.check(R.id.ele_rb_sort_hot);
        }
    }

    private void initListener() {
        mCondPopupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the root layout closes the window without reporting any order.
                EleConditionPopupWindow.this.dismiss();
            }
        });
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ele_rb_sort_synthetical) {
                    EleConditionPopupWindow.this.orderby = null;
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    EleConditionPopupWindow.this.orderby = ORDERBY_LAST;
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    EleConditionPopupWindow.this.orderby = ORDERBY_POP;
                }
                // An id that matches none of the three buttons leaves orderby as it was, but it is
                // still reported and the window still closes.
                if (onOrderChangeListener != null) {
                    onOrderChangeListener.OnOrderChangeListener(orderby);
                }
                EleConditionPopupWindow.this.dismiss();
            }
        });
        if (onGridViewAfterCreat != null) {
            // Runs once inside the constructor, before the window is shown, so the callback can
            // set up the grid's adapter and listeners.
            onGridViewAfterCreat.OnGridViewAfterCreat(mGvCondition);
        }
    }

    public interface OnGridViewAfterCreat {
        void OnGridViewAfterCreat(GridView gridView);
    }

    public interface OnOrderChangeListener {
        void OnOrderChangeListener(String orderBy);
    }

    public void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener) {
        this.onOrderChangeListener = onOrderChangeListener;
    }

}
