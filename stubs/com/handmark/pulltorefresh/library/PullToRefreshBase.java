/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh library,
 * not served on Maven Central): a vertical layout holding a header, the refreshable view and a
 * footer. Pulling down at the top (or up at the bottom) past the header height and releasing
 * starts a refresh and calls the listeners; onRefreshComplete() resets it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public static Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        public static Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;
    private float mInitialY;
    private float mLastY;
    private boolean mIsBeingDragged;
    private final int mTouchSlop;
    private final int mThreshold;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 48 dp, while the library measures the pull against the size of the header or
        // footer itself.
        mThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateLoadingLayouts();
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        setMode(mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top edge. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last row at the bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public final void setMode(Mode mode) {
        if (mode != null && mode != mMode) {
            mMode = mode;
            updateLoadingLayouts();
        }
    }

    public void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final LoadingLayout start = includeStart ? mHeaderLayout : null;
        final LoadingLayout end = includeEnd ? mFooterLayout : null;
        return new ILoadingLayout() {
            public void setLastUpdatedLabel(CharSequence label) {
                if (start != null) start.setLastUpdatedLabel(label);
                if (end != null) end.setLastUpdatedLabel(label);
            }

            public void setLoadingDrawable(android.graphics.drawable.Drawable drawable) {
                if (start != null) start.setLoadingDrawable(drawable);
                if (end != null) end.setLoadingDrawable(drawable);
            }

            public void setPullLabel(CharSequence label) {
                if (start != null) start.setPullLabel(label);
                if (end != null) end.setPullLabel(label);
            }

            public void setRefreshingLabel(CharSequence label) {
                if (start != null) start.setRefreshingLabel(label);
                if (end != null) end.setRefreshingLabel(label);
            }

            public void setReleaseLabel(CharSequence label) {
                if (start != null) start.setReleaseLabel(label);
                if (end != null) end.setReleaseLabel(label);
            }

            public void setTextTypeface(android.graphics.Typeface tf) {
                if (start != null) start.setTextTypeface(tf);
                if (end != null) end.setTextTypeface(tf);
            }
        };
    }

    /** Shows the refreshing header and calls the listeners, as a pull past the threshold does. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll is ignored here, while the library, when it is true, scrolls the header into view
     * before refreshing.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING);
        }
    }

    /** Shows the header with its refreshing label, without calling the listeners. */
    final void showHeaderRefreshing() {
        mHeaderLayout.showState(State.REFRESHING);
        mHeaderLayout.setVisibility(VISIBLE);
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    final void setState(State state) {
        mState = state;
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        layout.showState(state);
        if (state == State.RESET) {
            // Drops the padding at once, where the library scrolls back smoothly.
            setHeaderScroll(0);
            updateLoadingLayouts();
        } else if (state == State.REFRESHING || state == State.MANUAL_REFRESHING) {
            layout.setVisibility(VISIBLE);
            callRefreshListener();
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void updateLoadingLayouts() {
        // Hides both whatever the mode, while the library shows the header, the footer or both as
        // the mode asks, held just out of view.
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
    }

    private void setHeaderScroll(int value) {
        // The pull grows the padding of the header or footer, while the library scrolls the whole
        // layout instead.
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        if (value == 0) {
            layout.setPadding(0, 0, 0, 0);
            return;
        }
        layout.setVisibility(VISIBLE);
        layout.setPadding(0, Math.abs(value) / 2, 0, Math.abs(value) / 2);
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mInitialY = mLastY = event.getY();
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    float diff = event.getY() - mLastY;
                    // Only vertical distance counts here, while the library by default also needs
                    // the move to be more vertical than horizontal before it takes over.
                    if (Math.abs(diff) > mTouchSlop) {
                        if (diff >= 1f && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                            mLastY = event.getY();
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_START;
                        } else if (diff <= -1f && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                            mLastY = event.getY();
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mInitialY = mLastY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    int scroll = (int) (mLastY - mInitialY);
                    if (mCurrentMode == Mode.PULL_FROM_END) {
                        scroll = Math.min(0, scroll);
                    } else {
                        scroll = Math.max(0, scroll);
                    }
                    setHeaderScroll(scroll);
                    State next = Math.abs(scroll) / 2 >= mThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    if (next != mState) {
                        setState(next);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Starts a refresh even with no refresh listener, while the library then only
                    // springs back.
                    setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
