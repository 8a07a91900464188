package com.nd.sdf.activityui.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActCallStyle;

/**
 * Pull-to-refresh list of the activity screens: pull down refreshes, pull up loads more, and a
 * "no more data" footer shows when a load-more brings nothing new. The list holds one header row
 * (the library's refresh header), so item positions are one past the data index.
 */
public class ActCustomPullToRefreshListView extends PullToRefreshListView {

    public interface PullToActionListener {
        void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView);

        void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView);
    }

    public enum ActionMode {
        PULL_DOWN, PULL_UP, BOTH
    }

    private PullToActionListener mListener;
    private ActCallStyle mPageCtrlAction = ActCallStyle.CALL_STYLE_INIT;
    private TextView mNoMoreDataView;
    private int mCountBeforeLoadMore;

    public ActCustomPullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public ActCustomPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mNoMoreDataView = new TextView(context);
        mNoMoreDataView.setText(R.string.act_str_no_more_data);
        setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mListener != null) {
                    mListener.onPullDownToRefresh(refreshView);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mListener != null) {
                    mCountBeforeLoadMore = getRefreshableView().getCount();
                    mListener.onPullUpToLoadMore(refreshView);
                }
            }
        });
    }

    public void setPullToActionListerner(PullToActionListener listener) {
        mListener = listener;
    }

    public void setActionMode(ActionMode mode) {
        switch (mode) {
            case PULL_DOWN:
                setMode(Mode.PULL_FROM_START);
                break;
            case PULL_UP:
                setMode(Mode.PULL_FROM_END);
                break;
            default:
                setMode(Mode.BOTH);
        }
    }

    /** The call style of the request under way. */
    public void setPageCtrlAction(ActCallStyle actCallStyle) {
        mPageCtrlAction = actCallStyle;
    }

    public ActCallStyle getPageCtrlAction() {
        return mPageCtrlAction;
    }

    /** Ends a load-more; when it added no rows the "no more data" footer is shown. */
    public void onLoadMoreComplate() {
        onRefreshComplete();
        ListView list = getRefreshableView();
        if (list.getCount() <= mCountBeforeLoadMore && list.getFooterViewsCount() == 0) {
            list.addFooterView(mNoMoreDataView, null, false);
        }
    }

    public void removeNoMoreDataFootView() {
        getRefreshableView().removeFooterView(mNoMoreDataView);
    }
}
