/*
 * Adds a footer view to a ListView and switches it among loading, load-failed, no-more-data, idle
 * and hidden looks. The footer's progress bar and text are stored in a BottomHolder kept as the
 * footer's tag, so setBottomState reads them back instead of searching the view again. The caller
 * drives every change: it calls setBottomState when a page request starts, fails or finds no more
 * data, and it can attach a click listener to the footer to react to taps.
 */
package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.e.train.certification.brary.R;

public class ListViewLoadMoreUtil {

    public static final int BOTTOM_STATE_LOADING = 0;//加载中
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;//加载失败
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;//没有数据了
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;//空闲中,显示空
    public static final int BOTTOM_STATE_HIND = 4;//隐藏

    /**
     * Read only by the one-argument setBottomState, which passes it on; the two-argument
     * constructor sets it to 10.
     */
    private int mPageSize;//每页的条数
    private View mBottomView;//底部的view
    /**
     * Starts at IDLE; setBottomState compares each request against it and does nothing when the
     * state is unchanged.
     */
    private int loadState = BOTTOM_STATE_LOAD_IDLE;
    private LoadFailListener mLoadFailListener;
    private Context mContext;
    private ListView mListView;

    public ListViewLoadMoreUtil(Context context, ListView listView, int pageSize) {
        mContext = context;
        mListView = listView;
        mPageSize = pageSize;
        // Inflated without a parent, then attached to the list as a footer below.
        mBottomView = LayoutInflater.from(context).inflate(R.layout.ele_etc_lv_bottom_loading_layout, null);
        BottomHolder bottomHolder = new BottomHolder();
        bottomHolder.progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        bottomHolder.stateTv = (TextView) mBottomView.findViewById(R.id.state);
        mBottomView.setTag(bottomHolder);
        listView.addFooterView(mBottomView);
        // loadState already starts at IDLE, so this call changes nothing and the footer keeps the
        // look its layout gives it; the IDLE branch only runs when the state later moves back to
        // IDLE from another state.
        setBottomState(BOTTOM_STATE_LOAD_IDLE);
    }

    public ListViewLoadMoreUtil(Context context, ListView listView) {
        this(context, listView, 10);
    }

    public void setBottomState(int state) {
        setBottomState(state, mPageSize);
    }

    /**
     * 设置底部view的状态
     *
     * @param state    state状态
     * @param pageSize 加载的每页条数
     */
    public void setBottomState(int state, final int pageSize) {
        // Repeated requests for the current state are ignored, so a caller can set LOADING several
        // times without the views being rewritten each time.
        if (loadState != state) {
            loadState = state;
            BottomHolder bottomHolder = (BottomHolder) mBottomView.getTag();
            switch (state) {
                case BOTTOM_STATE_LOADING:
                    mBottomView.setVisibility(View.VISIBLE);
                    bottomHolder.progressBar.setVisibility(View.VISIBLE);
                    bottomHolder.stateTv.setVisibility(View.VISIBLE);
                    bottomHolder.stateTv.setText(R.string.ele_etc_listview_loading);
                    break;
                case BOTTOM_STATE_LOAD_FAIL:
                    mBottomView.setVisibility(View.VISIBLE);
                    bottomHolder.progressBar.setVisibility(View.GONE);
                    // Sets the text visible again, since IDLE hides it.
                    bottomHolder.stateTv.setVisibility(View.VISIBLE);
                    bottomHolder.stateTv.setText(mContext.getResources().getString(R.string.ele_etc_listview_loadfail));
                    break;
                case BOTTOM_STATE_NO_MORE_DATE:
                    mBottomView.setVisibility(View.VISIBLE);
                    bottomHolder.progressBar.setVisibility(View.GONE);
                    bottomHolder.stateTv.setVisibility(View.VISIBLE);
                    bottomHolder.stateTv.setText(mContext.getResources().getString(R.string.ele_etc_listview_no_more_data));
                    break;
                case BOTTOM_STATE_LOAD_IDLE:
                    // INVISIBLE keeps the footer's height in the list, while HIND below uses GONE
                    // and removes it from layout.
                    mBottomView.setVisibility(View.INVISIBLE);
                    bottomHolder.progressBar.setVisibility(View.GONE);
                    bottomHolder.stateTv.setVisibility(View.GONE);
                    break;
                case BOTTOM_STATE_HIND:
                    mBottomView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The listener fires in every state, so code that should retry only after a failure must check
     * getLoadState first.
     */
    public void setBottomClick(View.OnClickListener clickListener) {
        mBottomView.setOnClickListener(clickListener);
    }

    public void setLoadFailListener(LoadFailListener loadFailListener) {
        mLoadFailListener = loadFailListener;
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Holds the footer's child views; as a non-static inner class, each instance keeps a reference
     * to its ListViewLoadMoreUtil.
     */
    public class BottomHolder {
        private ProgressBar progressBar;//底部的进度条
        private TextView stateTv;//底部状态的提示文字
    }

    public interface LoadFailListener {
        void onLoadFail();
    }

}
