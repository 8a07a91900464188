/*
 * Adds a status footer to a ListView and switches it among five states: loading with a spinner, a
 * failure message, a no-more-data message, invisible idle, and removed from layout. The
 * constructor inflates the footer, keeps its spinner and label in a holder stored as the view's
 * tag, and attaches it to the list. Callers move between states with setBottomState, read the
 * current one with getLoadState, and attach any tap handling, such as a retry, with
 * setBottomClick.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

/**
 * 加载更多帮助类
 *
 */
public class ListViewLoadMoreUtil {

    public static final int BOTTOM_STATE_LOADING = 0;//加载中
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;//加载失败
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;//没有更多数据
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;//空闲状态
    public static final int BOTTOM_STATE_HIND = 4; //隐藏
    private View mBottomView;
    private int mPageSize = 10;//默认一页10条
    private Context mContext;
    /**
     * Starts at IDLE, so the constructor's setBottomState(IDLE) call matches the equality check in
     * setBottomState and changes no view; the footer keeps the visibility its layout file gives it
     * until another state is set.
     */
    private int loadState = BOTTOM_STATE_LOAD_IDLE;
    private LoadFailListener mLoadFailListener;//失败回调
    private ListView mListView;

    public ListViewLoadMoreUtil(Context context, ListView listView) {
        this(context, listView, 10);
    }

    public ListViewLoadMoreUtil(Context context, ListView listView, int pageSize) {
        mContext = context;
        mListView = listView;
        mPageSize = pageSize;

        mBottomView = LayoutInflater.from(context).inflate(R.layout.ele_lv_bottom_loading_layout, null);

        BottomHolder holder = new BottomHolder();
        holder.progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        holder.stateTv = (TextView) mBottomView.findViewById(R.id.state);
        // The holder lets setBottomState reach the spinner and label without searching the view
        // tree on each change.
        mBottomView.setTag(holder);

        // Before Android 4.4, ListView accepts footer views only before setAdapter, so on those
        // versions this helper must be built before the adapter is attached.
        listView.addFooterView(mBottomView);
        setBottomState(BOTTOM_STATE_LOAD_IDLE);

    }

    public void setBottomState(int state) {
        setBottomState(state, mPageSize);
    }

    public void setBottomState(int state, int pageSize) {
        // Repeating the current state does nothing; an unknown code is still stored as loadState
        // but changes no view.
        if (loadState != state) {
            loadState = state;
            BottomHolder holder = (BottomHolder) mBottomView.getTag();

            switch (state) {
                case BOTTOM_STATE_LOADING:
                    mBottomView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.stateTv.setVisibility(View.VISIBLE);
                    holder.stateTv.setText(R.string.ele_listview_loading);
                    break;
                case BOTTOM_STATE_LOAD_FAIL:
                    mBottomView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.stateTv.setVisibility(View.VISIBLE);
                    holder.stateTv.setText(mContext.getResources().getString(R.string.ele_listview_loadfail));
                    break;
                case BOTTOM_STATE_NO_MORE_DATE:
                    mBottomView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.stateTv.setVisibility(View.VISIBLE);
                    holder.stateTv.setText(mContext.getResources().getString(R.string.ele_listview_no_more_data));
                    break;
                case BOTTOM_STATE_LOAD_IDLE:
                    // IDLE uses INVISIBLE, which keeps the footer's space at the end of the list,
                    // while HIND uses GONE to take it out of layout without touching the child
                    // views.
                    mBottomView.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.stateTv.setVisibility(View.GONE);
                    break;
                case BOTTOM_STATE_HIND:
                    mBottomView.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    public void setBottomClick(View.OnClickListener listener) {
        mBottomView.setOnClickListener(listener);
    }

    public void setLoadFailListener(LoadFailListener loadFailListener) {
        mLoadFailListener = loadFailListener;
    }

    public int getLoadState() {
        return loadState;
    }

    public class BottomHolder {
        private ProgressBar progressBar;
        private TextView stateTv;
    }

    public interface LoadFailListener {
        void onLoadFail();
    }

}
