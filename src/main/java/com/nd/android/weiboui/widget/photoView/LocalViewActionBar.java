/*
 * A header bar for a pager of local images that shows a "current/total" label and a delete button.
 * The ViewPager reports page selections through the listener from getOnPageChangeListener, which
 * stores the index and redraws the label. The delete button passes that index to the registered
 * Callback. The owner then calls afterDelItem, which lowers the total by one and redraws the label
 * for the index it is given. setTotal should be called before the first page selection, because
 * the label reads mTotal.
 */
package com.nd.android.weiboui.widget.photoView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weiboui.R;

public class LocalViewActionBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Zero-based index of the shown page; the label shows it one-based.
     */
    private int mCurIndex;
    /**
     * Number shown after the slash; it is set by setTotal and lowered by one on each afterDelItem.
     */
    private int mTotal;

    private ImageButton mIbDel;
    private TextView mTvIndex;

    private Callback mCallback;

    public LocalViewActionBar(Context context) {
        this(context, null);
    }

    public LocalViewActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalViewActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.weibo_view_local_view_actionbar, this);

        mTvIndex = (TextView) findViewById(R.id.img_index);
        mIbDel = (ImageButton) findViewById(R.id.img_delete);

        mIbDel.setOnClickListener(this);
    }

    /**
     * Only page selection is handled; scroll events are ignored. Example: selecting position 2
     * with a total of 5 shows "3/5".
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setIndex(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.img_delete) {
            if (mCallback != null) {
                // The bar does not change its own state here; it waits for afterDelItem once the
                // owner has removed that page.
                mCallback.onDelItem(mCurIndex, this);
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Example: with a total of 5, afterDelItem(3) lowers the total to 4 and shows "4/4".
     */
    public void afterDelItem(int curIndex) {
        mTotal--;
        setIndex(curIndex);
    }

    private void setIndex(int index) {
        mCurIndex = index;
        mTvIndex.setText((mCurIndex + 1) + "/" + mTotal);
    }

    /**
     * This does not redraw the label; the new total appears on the next setIndex, from a page
     * selection or afterDelItem.
     */
    public void setTotal(int total) {
        mTotal = total;
    }

    public interface Callback {
        void onDelItem(int curIndex, LocalViewActionBar fl);
    }

}
