/*
 * Shows a full-width sort-and-filter popup, half the window high, with a grid of conditions and a
 * radio group of three sort orders. The constructor stores the starting order and checks the
 * matching button. It then wires the listeners and hands the grid to the creation callback so the
 * caller can fill it. Choosing a sort stores the new order, reports it and closes the popup.
 */
package com.nd.hy.android.elearning.widget.PopWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.DimensUtils;

public class EleConditionPopupWindow extends PopupWindow {

  private Context mContext;

  private View contenView;

  private GridView mGvCondition;
  private RadioGroup mRgSortHead;
  private LinearLayout mCondPopupLl;
  private OnGridViewAfterCreat onGridViewAfterCreat;
  private OnOrderChangeListener onOrderChangeListener;
  /**
   * Current sort key: null for the default button, "last" or "pop". Any other starting value
   * leaves every button unchecked.
   */
  private String orderby;

  /**
   * The init steps must keep this order: initView needs the view inflated by initAttr, and
   * initListener needs the views found by initView.
   */
  public EleConditionPopupWindow(Context context, String orderby, OnGridViewAfterCreat onGridViewAfterCreat) {
    super(context);
    this.mContext = context;
    this.orderby = orderby;
    this.onGridViewAfterCreat = onGridViewAfterCreat;
    initAttr();
    initView();
    initListener();
  }

  private void initAttr() {
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
    // Shifting right by one halves the window height, e.g. 1920 >> 1 gives 960 pixels.
    setHeight(DimensUtils.getWindowHeight(mContext) >> 1);
    contenView = LayoutInflater.from(mContext).inflate(R.layout.ele_condition_popupwindow, null);
    setContentView(contenView);
  }

  private void initView() {
    mCondPopupLl = (LinearLayout) contenView.findViewById(R.id.ele_condition_popup_window_ll);
    mGvCondition = (GridView) contenView.findViewById(R.id.ele_gv_condition);
    mRgSortHead = (RadioGroup) contenView.findViewById(R.id.ele_rg_common_sort_head);
    // The button is checked before initListener attaches the change listener, so this starting
    // choice neither reports an order nor dismisses.
    if (null == orderby) {
      mRgSortHead.check(R.id.ele_rb_sort_synthetical);
    } else if (orderby.equals("last")) {
      mRgSortHead.check(R.id.ele_rb_sort_new);
    } else if (orderby.equals("pop")) {
      mRgSortHead.check(R.id.ele_rb_sort_hot);
    }
  }

  private void initListener() {
    mCondPopupLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.ele_rb_sort_synthetical) {
          orderby = null;
        } else if (checkedId == R.id.ele_rb_sort_new) {
          orderby = "last";
        } else if (checkedId == R.id.ele_rb_sort_hot) {
          orderby = "pop";
        }
        // The order listener can only be set after construction, so a change made with none set
        // just dismisses.
        if (null != onOrderChangeListener) {
          onOrderChangeListener.OnOrderChangeListener(orderby);
        }
        dismiss();
      }
    });

    // Runs inside the constructor, so the callback gets the grid before the caller holds the
    // popup.
    if (null != onGridViewAfterCreat) {
      onGridViewAfterCreat.OnGridViewAfterCreat(mGvCondition);
    }
  }

  public void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener) {
    this.onOrderChangeListener = onOrderChangeListener;
  }

  public interface OnOrderChangeListener {
     void OnOrderChangeListener(String orderby);
  }

  public interface OnGridViewAfterCreat {
    void OnGridViewAfterCreat(GridView gridView);
  }
}
