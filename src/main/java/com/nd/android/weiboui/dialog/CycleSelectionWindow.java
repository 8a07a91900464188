/*
 * A popup list, anchored to a view, from which the user picks a MicroblogScope. The constructor
 * inflates the layout, wires the adapter and builds the PopupWindow with a fixed width taken from
 * a dimension resource. setData fills the list and picks the height, so it should run before show.
 * A click closes the window, updates the selection flags across the list if the optional filter
 * allows, and notifies the registered listener; a touch outside also closes it.
 */
package com.nd.android.weiboui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.CycleListAdapter;
import com.nd.android.weiboui.utils.common.LanguageUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;

import java.util.List;

public class CycleSelectionWindow implements View.OnTouchListener, AdapterView.OnItemClickListener {

    private View mAnchor;
    private Context mContext;

    private PopupWindow mPopupWindow;
    private ListView mLvContent;
    private CycleListAdapter mAdapter;

    private List<MicroblogScope> mCycleItemList;
    private OnCycleItemClickListener mOnCycleItemClickListener;

    /**
     * Read once in the constructor, so later display changes do not update the height cap.
     */
    private int mScreenHeight;
    private int mPopupWidth;
    /**
     * More than this many items caps the popup at a third of the screen height. For example, 9
     * items on a 1920-pixel-high screen give 640 pixels, while 8 items wrap their content.
     */
    private static final int MAX_COUNT = 8;
    private SelectFilter mSelectFilter;

    public CycleSelectionWindow(View anchor) {
        mAnchor = anchor;
        mContext = mAnchor.getContext();

        View root = LayoutInflater.from(mContext).inflate(R.layout.weibo_popup_cycle_selection, null);
        mLvContent = (ListView) root.findViewById(R.id.lvContent);
        mLvContent.setOnItemClickListener(this);
        mAdapter = new CycleListAdapter(mContext, false);
        mLvContent.setAdapter(mAdapter);

        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mScreenHeight = manager.getDefaultDisplay().getHeight();
        mPopupWidth = mContext.getResources().getDimensionPixelSize(R.dimen.weibo_cycle_window_width);

        mPopupWindow = ToastUtils.getPopupWindow(root, mPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Routes touches through onTouch, which closes the popup on ACTION_OUTSIDE.
        mPopupWindow.setTouchInterceptor(this);
    }

    public void setData(List<MicroblogScope> cycleItemList) {
        mCycleItemList = cycleItemList;
        mAdapter.setCycleItemList(mCycleItemList);
        mAdapter.notifyDataSetChanged();

        // Long lists are capped at a third of the screen height; otherwise the height wraps
        // content.
        if (mCycleItemList != null && mCycleItemList.size() > MAX_COUNT) {
            mPopupWindow.setHeight(mScreenHeight / 3);
        } else {
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Empties the very list given to setData, which the caller also holds, and does not call
     * notifyDataSetChanged.
     */
    public void clear() {
        if (mCycleItemList != null) {
            mCycleItemList.clear();
        }
    }

    public void show() {
        int xpos[] = new int[2];
        // The y offset of minus the anchor height lifts the popup from below the anchor up to its
        // top. The x offset of minus the anchor's screen x moves it to the screen's left edge; for
        // example, an anchor at x 120 with height 48 gives (-120, -48). In Arabic the positive x
        // is used instead.
        mAnchor.getLocationOnScreen(xpos);
        if (LanguageUtils.isArabic()) {
            mPopupWindow.showAsDropDown(mAnchor, xpos[0], -mAnchor.getHeight());
        } else {
            mPopupWindow.showAsDropDown(mAnchor, -xpos[0], -mAnchor.getHeight());
        }

    }

    /**
     * 设置选中的microblogScope （同组中的其他项不能选中）
     *
     * @param microblogScope 选中的类型
     */
    private void setSelectScope(List<MicroblogScope> microblogScopeList, MicroblogScope microblogScope) {
        if (microblogScopeList != null && !microblogScopeList.isEmpty() && microblogScope != null) {
            for (MicroblogScope item : microblogScopeList) {

                // Every item for which isSameBranch is true is marked selected and every other one
                // is cleared, so more than one item can stay selected.
                if (item.isSameBranch(microblogScope)) {
                    // 与选中项同一分支的设为选中
                    item.isSelected = true;
                } else {
                    item.isSelected = false;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed first, so it closes whatever the filter decides.
        mPopupWindow.dismiss();
        MicroblogScope item = (MicroblogScope) parent.getAdapter().getItem(position);
        if (item != null) {
            // Without a filter every item may be selected. A rejected item leaves the flags as
            // they were but is still passed to the listener. The listener must be set before any
            // click, since it is called without a null check.
            if (mSelectFilter == null || mSelectFilter.isCanBeSelected(item)) {
                this.setSelectScope(mCycleItemList, item);
            }
            mOnCycleItemClickListener.onCycleItemClick(item);
        }
    }

    public interface SelectFilter {
        boolean isCanBeSelected(MicroblogScope item);
    }

    public void setSelectFilter(SelectFilter filter) {
        mSelectFilter = filter;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    public void setOnCycleItemClickListener(OnCycleItemClickListener onCycleItemClickListener) {
        mOnCycleItemClickListener = onCycleItemClickListener;
    }

    public interface OnCycleItemClickListener {
        public void onCycleItemClick(MicroblogScope data);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }

}
