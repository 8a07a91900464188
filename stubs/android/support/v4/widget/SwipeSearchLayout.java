package android.support.v4.widget;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.MenuItem;

/**
 * Stand-in for the pull-to-search layout the app places in the support package (no registry
 * serves it): a SwipeRefreshLayout whose pull, when no refresh listener is set, opens the search
 * menu item given to initWithSearchMenuItem. Only the members the app calls.
 */
public class SwipeSearchLayout extends SwipeRefreshLayout {
    private MenuItem mSearchItem;
    private SearchView mSearchView;
    private boolean mHasListener;

    public SwipeSearchLayout(Context context) {
        super(context);
        init();
    }

    public SwipeSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshing(false);
                if (mSearchItem != null) {
                    mSearchItem.expandActionView();
                    if (mSearchView != null) {
                        mSearchView.requestFocus();
                    }
                }
            }
        });
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mHasListener = listener != null;
        super.setOnRefreshListener(listener);
        if (!mHasListener) {
            init();
        }
    }

    /** The pull opens this search item (unless a refresh listener handles the pull). */
    public void initWithSearchMenuItem(MenuItem searchItem, SearchView searchView) {
        mSearchItem = searchItem;
        mSearchView = searchView;
    }
}
