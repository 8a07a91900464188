/*
 * Shows the user's saved favorites in a swipe-menu list hosted by either the collections list
 * screen or the search screen, and routes delete and forward requests to a presenter. initViews
 * wires the list, its swipe delete button, a single-selection checkbox mode and a long-press menu,
 * and initData then creates the adapter and presenter, so it must run after the views exist. The
 * presenter reports back through the View callbacks (deleteFavorite, addFavoriteList, toasts),
 * which change mData and rebind the adapter. Deletions made on another screen arrive through
 * CollectionsDataManager in onResume and are removed by favId. Scroll position is kept in static
 * fields and restored on resume.
 */
package com.nd.module_collections.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSearchActivity;
import com.nd.module_collections.ui.adapter.CollectionsListAdapter;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsListPresenterImpl;
import com.nd.module_collections.ui.utils.AndroidUtils;
import com.nd.module_collections.ui.utils.CollectionsDataManager;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.module_collections.ui.widget.ListItem.ICollectionListItem;
import com.nd.module_collections.ui.widget.PullToRefreshSwipeMenuListView;
import com.nd.module_collections.ui.widget.pulltorefresh.RefreshTime;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenu;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuItem;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuLayout;
import com.nd.sdp.android.common.res.CommonBaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 收藏列表界面
 */
public class CollectionsListFragment extends CommonBaseFragment implements View.OnClickListener, CollectionsListPresenter.OnRefreshListListener,
        CollectionsListPresenter.View, PullToRefreshSwipeMenuListView.IXListViewListener {

    /**
     * Replaced by setData and by the bulk-delete path, so other holders of this reference may see
     * a stale adapter.
     */
    public CollectionsListAdapter mAdapter;
    private PullToRefreshSwipeMenuListView mListView;
    private Handler mHandler;

    private SwipeMenuCreator mSwipeMenuCreator;

    private View mView;
    /**
     * Backing list for the adapter, indexed by data position; list positions from click callbacks
     * are one higher and are shifted down before use.
     */
    private List<Favorite> mData;
    /**
     * Checked favorites keyed by their mData index; in checkbox mode it holds at most one entry,
     * because checking a new row drops the previous one.
     */
    private HashMap<Integer, Favorite> mSelectedFavorites;
    /**
     * mData index of the last long-pressed or checked row; -1 means none, and delete and forward
     * both skip the action when it is -1.
     */
    private int mLastSelectedPosition = -1;

    private AlertDialog mDlgLongClick;
    private Dialog mDlgDeleteConfirm;
    private View mViewMenuArea;
    private View mViewMenuTransmit;
    private View mViewMenudelete;

    private CollectionsListPresenter mPresenter;
    /**
     * In dp; converted to pixels per device when the swipe button is built.
     */
    private final static int MENUITEM_DELETE_WIDTH = 65;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the root's layout parameters come from the container the
        // fragment manager attaches it to.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_collections_list, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first because initData binds the adapter to mListView, which
        // initViews looks up.
        initViews();
        initData();
    }

    /**
     * Swaps in a new list and a fresh adapter; the selection map is not touched, so its indices
     * refer to the old list.
     */
    public void setData(List<Favorite> data) {
        mData = data;
        mAdapter = new CollectionsListAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
    }

    private void initViews(){
        mViewMenuArea = mView.findViewById(R.id.rl_collectionslist_menu);
        mViewMenuTransmit = mView.findViewById(R.id.iv_collectionslist_menu_transmit);
        mViewMenudelete = mView.findViewById(R.id.iv_collectionslist_menu_delete);
        mViewMenuTransmit.setOnClickListener(this);
        mViewMenudelete.setOnClickListener(this);

        mListView = (PullToRefreshSwipeMenuListView)mView.findViewById(R.id.lv_collectionslist);
        mData = new ArrayList<>();
        mSelectedFavorites = new HashMap<>();
        mHandler = new Handler();
        // Pull-to-refresh and load-more are switched off, so onRefresh and onLoadMore fire only if
        // these are enabled later.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        // Hides the soft keyboard on vertical drags; see mContentTouchListener.
        mListView.setOnTouchListener(mContentTouchListener);
        mListView.setOnScrollListener(mScrollListener);

        mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // Color 0 is fully transparent ARGB, so only the icon shows behind the swiped row.
                deleteItem.setBackground(new ColorDrawable(0));
                deleteItem.setWidth(AndroidUtils.dip2px(getActivity(), MENUITEM_DELETE_WIDTH));
                deleteItem.setIcon(R.drawable.collections_list_swipe_menu_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(mSwipeMenuCreator);
        mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Swipe positions are used directly as mData indices, unlike the click listeners
                // below, which subtract one.
                mPresenter.delete(mData.get(position));
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opens before the index is stored, which still works because its
                // buttons read mLastSelectedPosition only when tapped later.
                showLongClickMenu();
                // List positions run one ahead of mData indices, so list position 3 is mData index
                // 2.
                mLastSelectedPosition = position -1;
                return true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-off shift as the long click: tapped list position 5 becomes mData index
                // 4.
                int realPosition = position -1;
                // Checkbox mode keeps a single selection: checking index 2 gives map {2}, last 2;
                // then checking 5 unchecks 2 and gives map {5}, last 5; unchecking 5 empties the
                // map, resets last to -1 and disables delete.
                if (mAdapter.isShowCheckBox) {
                    if (mData.get(realPosition).isChecked) {
                        mData.get(realPosition).isChecked = false;
                        mLastSelectedPosition = -1;
                        mSelectedFavorites.remove(realPosition);
                        if (mSelectedFavorites.size() == 0) {
                            mViewMenudelete.setClickable(false);
                        }
                    } else {
                        mData.get(realPosition).isChecked = true;
                        if (mLastSelectedPosition > -1) {
                            mData.get(mLastSelectedPosition).isChecked = false;
                        }
                        // The delete button becomes clickable only on the move from no selection
                        // to one.
                        if(mSelectedFavorites.size() == 0){
                            mViewMenudelete.setClickable(true);
                        }
                        mSelectedFavorites.put(realPosition, mData.get(realPosition));
                        // Drops the previously checked row; when last is -1 there is no such key
                        // and nothing is removed.
                        mSelectedFavorites.remove(mLastSelectedPosition);
                        mLastSelectedPosition = realPosition;
                    }
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                }else{
                    // Outside checkbox mode the tap is passed to the row's content view, which
                    // gets this fragment as click listener together with the data index.
                    if (view instanceof SwipeMenuLayout) {
                        final ICollectionListItem item = (ICollectionListItem) ((SwipeMenuLayout) view).getContentView();
                        item.setClickListener(CollectionsListFragment.this, realPosition);
                    }
                }
            }
        });

    }

    private void initData(){
        // mData is still the empty list from initViews; the presenter fills it later through
        // addFavoriteList.
        mAdapter = new CollectionsListAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
        // The fragment is passed twice because it serves as both the presenter's View and its
        // refresh listener.
        mPresenter = new CollectionsListPresenterImpl(this, this);
    }

    /**
     * Rebinds the current data and ends any running refresh or load-more indicator, showing the
     * stored refresh time.
     */
    private void onLoad() {
        mAdapter.setData(mData);
        mAdapter.notifyDataSetChanged();
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // After a 2000 ms delay, stores the current time formatted like "03-14 09:05", then
        // rebinds; no data is fetched here.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Same 2000 ms delay, but only rebinds and stops the indicator without touching the stored
        // refresh time.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
            }
        }, 2000);
    }

    private final int ANIMATION_DURATION = 100;
    /**
     * Slides the row at mData index position off to the left over 100 ms, then removes that item
     * from mData and rebinds.
     */
    private void deleteItemAnim(final int position) {
        // Child index adds one back, so with first visible position 2, data index 4 maps to child
        // 5. A row that is not on screen gives null and nothing is removed.
        View v = mListView.getChildAt(position - mListView.getFirstVisiblePosition() + 1);
        if (v != null && position >= 0) {
            Animation.AnimationListener al = new Animation.AnimationListener(){

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // In the search screen the deletion is recorded first, so the list screen can
                    // drop the same item on resume.
                    saveNeedDeleteData(mData.get(position));
                    mData.remove(position);
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            };

            TranslateAnimation anim = new TranslateAnimation(0, -v.getMeasuredWidth(), 0, 0);
            anim.setDuration(ANIMATION_DURATION);
            anim.setAnimationListener(al);
            v.startAnimation(anim);
        }
    }

    /**
     * Animates every selected row that is on screen and removes all selected favorites once the
     * animations end; if no selected row is visible it removes them right away.
     */
    private void deleteItemsAnim() {
        Iterator iterator = mSelectedFavorites.entrySet().iterator();
        boolean hasVisibleDeleteItem = false;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            int position = (Integer)entry.getKey();

            // Only the position check below uses the visible range.
            int start = mListView.getFirstVisiblePosition();
            int end = mListView.getLastVisiblePosition();

            if (position >= mListView.getFirstVisiblePosition() && position <= mListView.getLastVisiblePosition()) {
                // Swallows all touches while rows animate, so the list cannot scroll and shift
                // child indices mid-delete.
                mListView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                View v = mListView.getChildAt(position - mListView.getFirstVisiblePosition() + 1);
                if (v != null) {
                    hasVisibleDeleteItem = true;
                    Animation.AnimationListener al = new Animation.AnimationListener(){
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            // Refers to the outer iterator, which has no more entries once the
                            // loop has finished and the animations have ended, so the cleanup runs
                            // from the end callback.
                            if (!iterator.hasNext()) {
                                Iterator iterator = mSelectedFavorites.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<Integer, Favorite> entry = (Map.Entry)iterator.next();
                                    // Removal is by object, not index, so earlier removals do not
                                    // shift the other targets.
                                    mData.remove(entry.getValue());
                                }

                                mSelectedFavorites.clear();
                                mViewMenudelete.setClickable(false);
                                // A new adapter is bound instead of a notify call; the touch
                                // listener is then replaced by one that passes events through.
                                mAdapter = new CollectionsListAdapter(getActivity(), mData);
                                mListView.setAdapter(mAdapter);
                                hideLongClickMenu();
                                mListView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return false;
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    };

                    TranslateAnimation anim = new TranslateAnimation(0, -v.getMeasuredWidth(), 0, 0);
                    anim.setDuration(ANIMATION_DURATION);
                    anim.setAnimationListener(al);
                    v.startAnimation(anim);
                }
            }
        }
        // Fallback when none of the selected rows was laid out on screen: same removal and reset,
        // without animation.
        if (!hasVisibleDeleteItem) {
            Iterator<Map.Entry<Integer, Favorite>> interator = mSelectedFavorites.entrySet().iterator();
            while (interator.hasNext()) {
                Map.Entry<Integer, Favorite> entry = interator.next();
                mData.remove(entry.getValue());
            }

            mSelectedFavorites.clear();
            mViewMenudelete.setClickable(false);
            mAdapter = new CollectionsListAdapter(getActivity(), mData);
            mListView.setAdapter(mAdapter);
            hideLongClickMenu();
            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_collectionslist_menu_transmit == id) {
            // Uses the last long-clicked or checked index; nothing is forwarded when it is -1.
            if (mLastSelectedPosition > -1) {
                mPresenter.forward(getActivity(), mData.get(mLastSelectedPosition));
            }
        } else if (R.id.iv_collectionslist_menu_delete == id) {
            // Forward acts at once, but delete asks for confirmation first.
            showDeleteConfirm();
        }
    }

    /**
     * Builds a new AlertDialog each time and sets its content view after show(), since the window
     * content is set once the dialog has been shown.
     */
    public void showLongClickMenu() {
        mDlgLongClick = new AlertDialog.Builder(getActivity()).create();
        mDlgLongClick.show();
        Window window = mDlgLongClick.getWindow();
        window.setContentView(R.layout.layout_longclick_menu);
        window.findViewById(R.id.tv_longlclick_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
                mDlgLongClick.dismiss();
            }
        });

        TextView tvForward = (TextView)window.findViewById(R.id.tv_longclick_forward);
        // The forward option appears only when CommonUtils.isContainsIm() is true; otherwise it is
        // hidden and takes up no space.
        if (CommonUtils.isContainsIm()) {
            tvForward.setVisibility(View.VISIBLE);
            tvForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDlgLongClick.dismiss();
                    // Reads the index set by the long-click listener after this dialog opened.
                    mPresenter.forward(getActivity(), mData.get(mLastSelectedPosition));
                }
            });
        }else{
            tvForward.setVisibility(View.GONE);
        }
        mDlgLongClick.setCancelable(true);
    }

    /**
     * Only the latest long-click dialog is kept in the field, so only that one can be dismissed
     * here.
     */
    public void hideLongClickMenu() {
        if (mDlgLongClick != null) {
            mDlgLongClick.dismiss();
        }
    }

    private void showDeleteConfirm(){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_deleteconfirm_dialog, null);
        view.findViewById(R.id.tv_deleteconfirm_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the presenter to delete the last selected item; with no selection the
                // dialog just closes.
                if (mLastSelectedPosition > -1) {
                    mPresenter.delete(mData.get(mLastSelectedPosition));
                }
                mDlgDeleteConfirm.dismiss();
            }
        });
        view.findViewById(R.id.tv_deleteconfirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgDeleteConfirm.dismiss();
            }
        });

        // Shown before the window is adjusted; the width is then set to the full display width and
        // the content view attached last.
        mDlgDeleteConfirm = new Dialog(getActivity(), R.style.CollectionsCustomDialog);
        mDlgDeleteConfirm.setCancelable(true);
        mDlgDeleteConfirm.show();

        Window dlgWindow = mDlgDeleteConfirm.getWindow();
        dlgWindow.setWindowAnimations(R.style.PopupAnimation);

        WindowManager wm = dlgWindow.getWindowManager();
        Display display = wm.getDefaultDisplay();

        android.view.WindowManager.LayoutParams lp = mDlgDeleteConfirm.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        mDlgDeleteConfirm.getWindow().setAttributes(lp);
        mDlgDeleteConfirm.setContentView(view);
    }

    @Override
    public void loading(boolean pIsShow) {

    }

    @Override
    public void pending(int pHint) {

    }

    @Override
    public void errorToast(Throwable pThrowable) {
        // Converts the throwable into a user-facing toast message.
        ToastExceptionUtils.toastException(getActivity(), pThrowable);
    }

    @Override
    public void cleanPending() {

    }

    @Override
    public void toast(int pStringRes) {
        Toast.makeText(getActivity(), pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteFavorite(Favorite favorite) {
        // indexOf is -1 if the favorite is no longer in mData; deleteItemAnim then does nothing.
        deleteItemAnim(mData.indexOf(favorite));
    }

    @Override
    public void addFavoriteList(List<Favorite> favoriteList) {
        // Clears and refills mData in place instead of assigning a new list, then only notifies
        // the adapter.
        mData.clear();
        mData.addAll(favoriteList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1000 with RESULT_OK; the returned "position" is an mData
        // index.
        if(1000 == requestCode &&
                Activity.RESULT_OK == resultCode){
            int position = data.getIntExtra("position", -1);
            // Bounds check: with three items, position 3 or the default -1 is ignored.
            if(position >= 0 && null != mData && position < mData.size()){
                mData.remove(position);
                mAdapter.setData(mData);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isAdded()){
            // In the list screen, a favorite deleted elsewhere is passed to the presenter to check
            // its status, and favorites deleted from search are removed by favId.
            if (getActivity() instanceof CollectionsListActivity) {
                Favorite thirdDelFav = CollectionsDataManager.getInstance().getThirdDelFav();
                if(null != thirdDelFav){
                    mPresenter.getFavoriteStatus(thirdDelFav);
                }
                List<Favorite> needDeleteDatas = CollectionsDataManager.getInstance().getSearchDelData();
                if(null != needDeleteDatas && !needDeleteDatas.isEmpty()){
                    onRefreshList(needDeleteDatas);
                }
            } else if (getActivity() instanceof CollectionsSearchActivity) {
                Favorite thirdDelFav = CollectionsDataManager.getInstance().getSearchThirdDelFav();
                if(null != thirdDelFav){
                    mPresenter.getFavoriteStatus(thirdDelFav);
                }
            }

        }
        // Both statics start at 0; API 21 and above restore the exact pixel offset, older versions
        // only the first visible row.
        if(mListView != null && mScrollPos >=0 && mSrollTop >= 0){
            if (Build.VERSION.SDK_INT >= 21) {
                mListView.setSelectionFromTop(mScrollPos, mSrollTop);
            } else {
                mListView.setSelection(mScrollPos);
            }
        }
    }

    /**
     * Static, so the saved scroll state is shared by every instance of this fragment and outlives
     * each one.
     */
    private static int mScrollPos;
    private static int mSrollTop;
    /**
     * Hides the soft keyboard when a drag moves more than 50 px vertically from the touch-down
     * point, for example from y 100 to 160; it returns false so the list still scrolls.
     */
    private View.OnTouchListener mContentTouchListener = new View.OnTouchListener() {
        public float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dY = event.getY() - downY;
                    if (Math.abs(dY) > 50) {
                        FragmentActivity activity = getActivity();
                        View focusView = activity.getCurrentFocus();
                        if (focusView != null && activity != null) {
                            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    break;
            }
            return false;
        }
    };
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener(){

        @Override
        public void onScroll(AbsListView view, int arg0, int arg1, int arg2) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The first visible row is stored only once scrolling stops, while the top offset
            // below is updated on every state change.
            if (scrollState == SCROLL_STATE_IDLE) {
                mScrollPos = mListView.getFirstVisiblePosition();
            }
            if (mListView != null) {
                View c = mListView.getChildAt(0);
                // Top of the first child in pixels, usually zero or negative for a partly scrolled
                // row; 0 when the list has no children.
                CollectionsListFragment.mSrollTop = c == null ? 0 : c.getTop();
            }
        }
    };

    @Override
    public void onRefreshList(Favorite favorite) {
        // Removes the favorite and clears the pending marker for whichever screen hosts the
        // fragment; in search it also records the deletion for the list screen.
        if(isAdded()){
            if (getActivity() instanceof CollectionsListActivity) {
                refreshAction(favorite);
                CollectionsDataManager.getInstance().clearThirdDelFav();
            } else if (getActivity() instanceof CollectionsSearchActivity) {
                refreshAction(favorite);
                CollectionsDataManager.getInstance().clearSearchThirdDelFav();
                CollectionsDataManager.getInstance().setSearchDelData(favorite);
            }

        }
    }

    /**
     * Observable.from with no scheduler emits synchronously, so each favorite is removed in onNext
     * and the adapter is rebound once in onCompleted.
     */
    public void onRefreshList(List<Favorite> list) {
        Observable.from(list)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                        // Cleared only after all stored deletions have been applied; an error
                        // skips this step, since onError is empty.
                        CollectionsDataManager.getInstance().clearSearchDelList();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        removeFavorite((Favorite) o);
                    }

                    public void removeFavorite(Favorite favorite) {
                        Iterator<Favorite> iterator = mData.iterator();
                        while (iterator.hasNext()) {
                            Favorite fav = iterator.next();
                            // Matches by favId rather than object identity, and removes every
                            // matching entry.
                            if (favorite.getFavId().equals(fav.getFavId())) {
                                iterator.remove();
                            }
                        }
                    }
                });
    }

    /**
     * Only the search screen records deletions, because the list screen reads them back in
     * onResume.
     */
    private void saveNeedDeleteData(Favorite favorite){
        if(isAdded()){
            if (getActivity() instanceof CollectionsSearchActivity) {
                CollectionsDataManager.getInstance().setSearchDelData(favorite);
            }
        }
    }

    /**
     * A null favorite leaves the list and adapter unchanged.
     */
    public void refreshAction(Favorite favorite) {
        if (null != favorite) {
            // 删除mData中的收藏
            Iterator<Favorite> iterator = mData.iterator();
            while (iterator.hasNext()) {
                Favorite fav = iterator.next();
                if (favorite.getFavId().equals(fav.getFavId())) {
                    iterator.remove();
                }
            }
            mAdapter.setData(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter != null) {
            // Null check covers destruction before onViewCreated has run initData.
            mPresenter.onDestroy();
        }

    }
}
