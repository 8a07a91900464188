/*
 * Shows one directory of a network disk as a list or grid inside a SwipeRefreshLayout and serves
 * as the view for FileListViewPresenter. The constructor inflates the layout and injects the SDK
 * and the presenter. On attach, the view wires its listeners, registers as a transmit observer,
 * asks the presenter to load the directory on top of mDentryStack, and installs the adapter.
 * mDentryStack holds the navigation path: pushToStack adds to it, back presses pop it, and its top
 * decides which listings, completed transfers and upload errors are accepted. Progress events are
 * batched through a PublishSubject and applied to visible rows on the main thread. Detaching
 * releases the observers and the subscription.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.ITransmitObserver;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.dagger.FileListViewComponent;
import com.nd.android.sdp.netdisk.ui.dagger.FileListViewModule;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;
import com.nd.android.sdp.netdisk.ui.enunn.ViewType;
import com.nd.android.sdp.netdisk.ui.operator.AutoRenameOperator;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.utils.ToastUtils;
import com.nd.android.sdp.netdisk.ui.widget.SimpleDividerItemDecoration;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class FileListContent extends FrameLayout implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener, ITransmitObserver, FileListViewPresenter.View {
    /**
     * Bundle keys that saveState writes and restoreState reads.
     */
    public static final String KEY_ROOT_DENTRY = "key_root_dentry";
    public static final String KEY_DENTRY_STACK = "key_dentry_stack";
    private static final String TAG = FileListContent.class.getSimpleName();
    /**
     * Number of grid columns used in icon mode.
     */
    private static final int COLUMN_COUNT = 4;
    /**
     * Sentinel for "no position". onTransmitStateChage treats any index above it as found.
     */
    public static final int INITIAL_VALUE = -1;
    @Inject
    NetDiskSdk mNetDiskSdk;
    @Inject
    FileListViewPresenter mPresenter;
    private NetDiskDentry mRootDentry;
    /**
     * The bottom of the stack is the first directory entered and the top is the current one. It
     * stays null until onAttachedToWindow or a successful restoreState, and pushToStack never adds
     * a second entry with the same id.
     */
    private Stack<NetDiskDentry> mDentryStack;
    /**
     * onTransmitProgress feeds this subject and subscribeDownloadProgress consumes it. It outlives
     * attach cycles, while the subscription to it does not.
     */
    private PublishSubject<TransmitDentry> mTransmitDentryPublishSubject = PublishSubject.create();
    private int mCheckedPosition = INITIAL_VALUE;
    private CallBack mCallBack;
    private SwipeRefreshLayout mSrContent;
    private RecyclerView mRvContent;
    private TextView mTvLoadingInfo;
    /**
     * Only setAdapter assigns this field, and onAttachedToWindow dereferences it, so setAdapter
     * must run before the view is attached.
     */
    private FileListAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private SimpleDividerItemDecoration mSimpleDividerItemDecoration;
    private Subscription mDownloadProgressSubscription;
    private LinearLayout mLlCollections;
    private RecyclerView.AdapterDataObserver mAdapterDataObserver;

    public FileListContent(Context context) {
        this(context, null);
    }

    public FileListContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation comes before injection so that the child views exist before the module built
        // around this view can reach them.
        inflate(context);
        // mNetDiskSdk and mPresenter stay null until this subcomponent injects them.
        FileListViewComponent component = DaggerInstance.INSTANCE.getNetdiskCmp().plus(new
                FileListViewModule(this));
        component.inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSrContent.setOnRefreshListener(this);
        // A fresh stack is made only when none exists, so a stack restored by restoreState before
        // attaching is kept; otherwise the first load starts from the presenter's default (null)
        // directory.
        if (mDentryStack == null) {
            mDentryStack = new Stack<>();
        }

        subscribeDownloadProgress();
        mTvLoadingInfo.setOnClickListener(this);

        mRvContent.setHasFixedSize(true);
        mSrContent.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color
                .holo_red_light, android.R.color.holo_purple, android.R.color.holo_blue_dark);
        mSrContent.setProgressViewOffset(true, 0, Utils.dip2px(getContext(), 32));
        // This guard prevents a second registration, for example after restoreState has already
        // added this observer.
        if (!mNetDiskSdk.getTransmit().isAddedObserver(this)) {
            mNetDiskSdk.getTransmit().addTransmitObserver(this);
        }

        // Loads the current directory, or null when the stack is empty. The second argument is
        // passed through to the presenter unchanged.
        mPresenter.onViewShow(mDentryStack.empty() ? null : mDentryStack.peek(), 6);
        mRvContent.setAdapter(mAdapter);
        // setViewType swaps the layout manager only when the type differs from the current one, so
        // a reattach with the same type leaves the layout alone.
        setViewType(mAdapter.getViewType());
        // When the adapter becomes empty through a removal or a full change, the empty-directory
        // status (3) is shown. A new observer is registered on every attach and unregistered on
        // detach.
        mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                if (mAdapter.getItemCount() == 0) {
                    setLoadingStatus(3);
                }
            }

            @Override
            public void onChanged() {
                super.onChanged();
                if (mAdapter.getItemCount() == 0) {
                    setLoadingStatus(3);
                }
            }

        };
        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Teardown mirrors onAttachedToWindow so that a later reattach registers everything again
        // without duplicates.
        super.onDetachedFromWindow();
        mPresenter.onDetached();
        mNetDiskSdk.getTransmit().removeTransmitObserver(this);
        if (mAdapterDataObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
            mAdapterDataObserver = null;
        }
        // Unsubscribing stops the batching timer. The next attach creates a fresh subscription on
        // the same subject.
        if (mDownloadProgressSubscription != null) {
            mDownloadProgressSubscription.unsubscribe();
        }
    }

    private void inflate(Context pContext) {
        // Forces match_parent only when layout params already exist. Otherwise the sizing comes
        // from the parent.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(layoutParams);
        }
        // Inflates with this view as the root, so the listed children become direct descendants
        // found by findViewById.
        LayoutInflater.from(pContext).inflate(R.layout.netdisk_file_list_content, this, true);
        mSrContent = (SwipeRefreshLayout) findViewById(R.id.sr_content);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mTvLoadingInfo = (TextView) findViewById(R.id.tv_loading_info);
        mLlCollections = (LinearLayout) findViewById(R.id.ll_collecitons);
    }

    /**
     * A null list always clears the adapter, and an empty list clears it only if it still holds
     * items. A non-empty list is applied only when its first entry's parent id equals the current
     * directory's id. For example, with top id "B", a list whose first parent id is "A" is ignored
     * and the adapter keeps its rows.
     */
    @Override
    public void setNetDiskDentries(List<NetDiskDentry> pNetdiskDentries) {
        if (pNetdiskDentries != null) {
            boolean empty = pNetdiskDentries.isEmpty();
            if (mAdapter != null & empty && mAdapter.getItemCount() >
                    0) {
                mAdapter.clearData();
            }
        } else {
            mAdapter.clearData();
        }
        // The equals call is reached only when both ids are non-null. If mDentryStack is empty,
        // peek throws EmptyStackException.
        if (pNetdiskDentries != null && pNetdiskDentries.size() >= 1 && (pNetdiskDentries
                .get(0).getParentId() != null && mDentryStack.peek().getDentryId() != null) &&
                pNetdiskDentries.get(0).getParentId().equals(mDentryStack
                        .peek().getDentryId())) {
            mAdapter.setNetDiskDentries(pNetdiskDentries);
        }
    }

    @Override
    public void setTitle(NetDiskDentry pNetDiskDentry) {

        // A null dentry or the root dentry gets the fixed my-netdisk title. mCallBack is
        // dereferenced without a check, so setCallBack must have been called first.
        if (pNetDiskDentry == null || pNetDiskDentry.equals(mRootDentry)) {
            mCallBack.setTitle(getContext().getString(R.string.netdisk_my_netdisk));
        } else {
            mCallBack.setTitle(pNetDiskDentry.getOtherName());
        }
    }

    @Override
    public void error(Throwable pThrowable) {
        ToastUtils.toastException(getContext(), pThrowable);
    }

    @Override
    public void setLoadingStatus(int pStatus) {
        // The callback hears every status, including values this switch ignores.
        if (mCallBack != null) {
            mCallBack.onSetLoadingStatus(pStatus);
        }
        switch (pStatus) {
            // 1 shows the refresh spinner and disables pull-to-refresh, so the user cannot start a
            // second load while one is running.
            case 1:
                mRvContent.setVisibility(VISIBLE);
                setRefreshing(true);
                mSrContent.setEnabled(false);
                mTvLoadingInfo.setVisibility(GONE);
                break;
            // 2 shows the clickable retry text only when there are no rows. With rows present, the
            // existing list stays as it is.
            case 2:
                mRvContent.setVisibility(VISIBLE);
                if (mAdapter.getItemCount() == 0) {
                    // The retry listener is set again because status 3 removes it.
                    mTvLoadingInfo.setOnClickListener(this);
                    mTvLoadingInfo.setVisibility(VISIBLE);
                    mTvLoadingInfo.setText(R.string.netdisk_loading_failed_click_to_retry);
                }

                mSrContent.setEnabled(true);
                break;
            // 3 shows the empty-directory text without a click action.
            case 3:
                mRvContent.setVisibility(VISIBLE);
                mSrContent.setEnabled(true);
                mTvLoadingInfo.setOnClickListener(null);
                mTvLoadingInfo.setVisibility(VISIBLE);
                mTvLoadingInfo.setText(R.string.netdisk_empty_directory);
                break;
            // 4 and 5 have the same effect: they hide the info text and re-enable swiping.
            case 4:
                mSrContent.setEnabled(true);
                mRvContent.setVisibility(VISIBLE);
                mTvLoadingInfo.setVisibility(GONE);
                break;
            case 5:
                mSrContent.setEnabled(true);
                mRvContent.setVisibility(VISIBLE);
                mTvLoadingInfo.setVisibility(GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Switches the layout only when the requested type differs from the current manager, and
     * reuses the cached managers and divider across switches. List mode adds the divider and icon
     * mode removes it.
     */
    public void setViewType(ViewType pViewType) {
        RecyclerView.LayoutManager layoutManager = mRvContent
                .getLayoutManager();
        switch (pViewType) {
            case AsList:
                if (layoutManager == null || layoutManager instanceof
                        GridLayoutManager) {
                    if (mLinearLayoutManager == null) {
                        mLinearLayoutManager = new LinearLayoutManager
                                (getContext(), LinearLayoutManager.VERTICAL, false);
                    }

                    if (mSimpleDividerItemDecoration == null) {
                        mSimpleDividerItemDecoration = new
                                SimpleDividerItemDecoration(getContext());
                    }

                    mRvContent.setLayoutManager(mLinearLayoutManager);
                    // This runs only when coming from the grid or from no manager, which keeps the
                    // divider from being added twice.
                    mRvContent.addItemDecoration(mSimpleDividerItemDecoration);
                    mAdapter.setViewType(ViewType.AsList);
                }
                break;
            case AsIcon:
                if (layoutManager == null || !(layoutManager instanceof
                        GridLayoutManager)) {
                    if (mGridLayoutManager == null) {
                        mGridLayoutManager = new GridLayoutManager(getContext(), COLUMN_COUNT);
                    }
                    mRvContent.setLayoutManager(mGridLayoutManager);
                    mRvContent.removeItemDecoration(mSimpleDividerItemDecoration);
                    mAdapter.setViewType(ViewType.AsIcon);
                }
                break;
            default:
                break;
        }

    }

    public void setCallBack(CallBack pCallBack) {
        mCallBack = pCallBack;
    }

    public void setRefreshing(boolean pRefreshing) {
        mSrContent.setRefreshing(pRefreshing);
    }


    /**
     * Accepts the dentry only when its parent is the current directory, which requires a non-empty
     * stack. It hides the empty text with status 4, adds the row at once, and then re-sorts with
     * the presenter's current sort type.
     */
    public void addNetDiskDentry(NetDiskDentry pNetDiskDentry) {
        if (pNetDiskDentry != null && pNetDiskDentry.getParentId().equals(mDentryStack.peek().getDentryId())) {
            // The rename runs on io while the row is added immediately. The callback does not
            // insert the emitted dentry; it only redraws the whole adapter on the main thread.
            autoRename(pNetDiskDentry);
            setLoadingStatus(4);
            mAdapter.addNetDiskDentry(pNetDiskDentry);
            mPresenter.sort(mAdapter.getNetDiskDentries(), mPresenter.getSortType());
        }
    }

    private void autoRename(NetDiskDentry pNetDiskDentry) {
        Observable.just(pNetDiskDentry).lift(new AutoRenameOperator())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<NetDiskDentry>() {
                    @Override
                    public void call(NetDiskDentry pNetDiskDentry) {
                        refreshAfterRename(pNetDiskDentry);
                    }

                    public void refreshAfterRename(NetDiskDentry pNetDiskDentry) {
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {
                        logRenameError(pThrowable);
                    }

                    public void logRenameError(Throwable pThrowable) {
                        pThrowable.printStackTrace();
                    }
                });
    }

    public void deleteNetDiskDentry(NetDiskDentry pNetDiskDentry) {
        mAdapter.deleteNetDiskDentry(pNetDiskDentry);
    }

    public void updateNetDiskDentry(NetDiskDentry pNetDiskDentry) {
        mAdapter.updateNetDiskDentry(pNetDiskDentry);
    }

    public void clearData() {
        mAdapter.clearData();
    }

    public boolean isEmpty() {
        return (mAdapter.getItemCount() == 0);
    }


    /**
     * arraylist 转化为 Stack
     *
     * @param pList
     */
    private Stack<NetDiskDentry> transferArrayListToStack(ArrayList<NetDiskDentry> pList) {
        // Stack.addAll keeps list order, so the first element becomes the bottom and the last
        // becomes the top. This matches the bottom-to-top order that saveState copies out.
        Stack<NetDiskDentry> stack = new Stack<NetDiskDentry>();
        stack.addAll(pList);
        return stack;
    }

    /**
     * 这栈中是否存在 pNetDiskDentry
     *
     * @param pNetDiskDentry
     * @return
     */
    private boolean exitsInStack(NetDiskDentry pNetDiskDentry) {
        if (pNetDiskDentry != null) {

            // Works on a copy and compares by dentry id, not by equals. The argument's id must be
            // non-null.
            ArrayList<NetDiskDentry> netDiskDentries = new ArrayList<NetDiskDentry>(mDentryStack);
            for (int i = 0; i < netDiskDentries.size(); i++) {
                if (pNetDiskDentry.getDentryId().equals(netDiskDentries.get(i).getDentryId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 恢复用户数据
     *
     * @param savedInstanceState
     */
    public void restoreState(Bundle savedInstanceState) {
        // Restores only when both keys are present. saveState omits the stack when it is empty, so
        // restoring after an empty path leaves both fields untouched.
        if (savedInstanceState != null && savedInstanceState.getParcelable(KEY_ROOT_DENTRY) != null &&
                savedInstanceState.getParcelableArrayList(KEY_DENTRY_STACK) != null) {
            mRootDentry = savedInstanceState.getParcelable(KEY_ROOT_DENTRY);
            ArrayList<NetDiskDentry> list = savedInstanceState.getParcelableArrayList(KEY_DENTRY_STACK);
            mDentryStack = transferArrayListToStack(list);
            // onAttachedToWindow checks isAddedObserver, so registering here does not lead to a
            // duplicate later.
            mNetDiskSdk.getTransmit().addTransmitObserver(this);
        }
    }

    @Override
    public void onTransmitCompleted(TransmitDentry transmitDentry, NetDiskDentry diskDentry) {
        // Only transfers whose dentry id equals the current directory's id are passed on, and
        // addNetDiskDentry then checks the parent id again. peek throws if the stack is empty.
        if (transmitDentry.getDentryId().equals(mDentryStack.peek().getDentryId())) {
            this.addNetDiskDentry(diskDentry);
        }
    }

    @Override
    public void onException(TransmitDentry transmitDentry, Exception e) {
        // Matches when both ids are the same reference, which includes both being null, or when
        // they are equal strings.
        if (transmitDentry.getDentryId() == mDentryStack.peek().getDentryId()
                || (transmitDentry.getDentryId() != null
                && transmitDentry.getDentryId().equals(mDentryStack.peek().getDentryId()))) {
            toast(getContext().getString(R.string.netdisk_file_upload_failed, transmitDentry
                    .getLocalPath()));
        }
    }

    @Override
    public void onTransmitStateChage(TransmitDentry transmitDentry, int preState, int state) {
        // Only a row that is currently bound to a visible holder is updated here.
        // findViewHolderForAdapterPosition returns null for off-screen rows.
        int index = mAdapter.indexOfTransmitDentry(transmitDentry);
        if (index > INITIAL_VALUE) {
            IFileAdapter.DentryViewHolder holder = (IFileAdapter.DentryViewHolder) mRvContent
                    .findViewHolderForAdapterPosition(index);
            if (holder != null) {
                holder.setTransmitDentry(transmitDentry);
            }
        }
    }

    @Override
    public void onTransmitProgress(TransmitDentry transmitDentry, long transmitSize, long
            allSize) {
        // Every progress callback is emitted. The one-second buffer downstream limits how often
        // rows are redrawn.
        mTransmitDentryPublishSubject.onNext(transmitDentry);
    }

    /**
     * 保存用户数据
     *
     * @param outState
     */
    public void saveState(Bundle outState) {
        // The root is written even when it is null. The stack is copied bottom-to-top and written
        // only when it is non-empty.
        outState.putParcelable(KEY_ROOT_DENTRY, mRootDentry);
        ArrayList<NetDiskDentry> dentryStack = new ArrayList<>(mDentryStack);
        if (dentryStack.size() > 0) {
            outState.putParcelableArrayList(KEY_DENTRY_STACK, dentryStack);
        }
    }

    /**
     * 返回键点击后是否处理了事件
     *
     * @return boolean
     */
    public boolean backPress() {
        // Pops unless the top is the root, then reloads the new top. For example, [root, A, B]
        // becomes [root, A] and A loads. At the root, or with an empty stack, it returns false so
        // the caller handles back. mRootDentry must be set.
        if (!mDentryStack.empty() && !mDentryStack.peek()
                .getDentryId().equals(mRootDentry.getDentryId())) {
            mDentryStack.pop();
            mPresenter.onViewShow(mDentryStack.empty() ? null : mDentryStack.peek(), 4);
            return true;
        }
        return false;
    }

    private void subscribeDownloadProgress() {
        // Collects progress events into 1000 ms batches on io, then flattens them. Each event is
        // mapped to its adapter position, rows not in the adapter (-1) are dropped, and rows whose
        // visible holder is missing or bound to a different dentry id are dropped, since recycled
        // holders may show another file. The lookup of adapter and RecyclerView state happens on
        // the main thread.
        mDownloadProgressSubscription = mTransmitDentryPublishSubject
                .buffer(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapIterable(new Func1<List<TransmitDentry>, Iterable<TransmitDentry>>() {
                    @Override
                    public Iterable<TransmitDentry> call(List<TransmitDentry> pTransmitDentries) {
                        return toTransmitIterable(pTransmitDentries);
                    }

                    public Iterable<TransmitDentry> toTransmitIterable(List<TransmitDentry> pTransmitDentries) {
                        return pTransmitDentries;
                    }
                })
                .map(new Func1<TransmitDentry, Pair<Integer, TransmitDentry>>() {
                    @Override
                    public Pair<Integer, TransmitDentry> call(TransmitDentry pTransmitDentry) {
                        return toPositionedPair(pTransmitDentry);
                    }

                    public Pair<Integer, TransmitDentry> toPositionedPair(TransmitDentry pTransmitDentry) {
                        int position = mAdapter.indexOfTransmitDentry(pTransmitDentry);
                        return new Pair<>(position, pTransmitDentry);
                    }
                })
                .filter(new Func1<Pair<Integer, TransmitDentry>, Boolean>() {
                    @Override
                    public Boolean call(Pair<Integer, TransmitDentry> pIntegerTransmitDentryPair) {
                        return hasValidPosition(pIntegerTransmitDentryPair);
                    }

                    public Boolean hasValidPosition(Pair<Integer, TransmitDentry> pIntegerTransmitDentryPair) {
                        return pIntegerTransmitDentryPair.first >= 0;
                    }
                })
                .filter(new Func1<Pair<Integer, TransmitDentry>, Boolean>() {
                    @Override
                    public Boolean call(Pair<Integer, TransmitDentry> pIntegerTransmitDentryPair) {
                        return isBoundToDentry(pIntegerTransmitDentryPair);
                    }

                    public Boolean isBoundToDentry(Pair<Integer, TransmitDentry> pPair) {
                        IFileAdapter.DentryViewHolder viewHolder = (IFileAdapter.DentryViewHolder) mRvContent
                                .findViewHolderForAdapterPosition(pPair.first);
                        // The holder's dentry id must match the transfer's dentry id before its
                        // progress is shown.
                        return (viewHolder != null && viewHolder.getNetDiskDentry().getDentryId()
                                .equals(pPair.second.getDentryId()));
                    }
                })
                .map(new Func1<Pair<Integer, TransmitDentry>, Pair<IFileAdapter.DentryViewHolder, TransmitDentry>>
                        () {
                    @Override
                    public Pair<IFileAdapter.DentryViewHolder, TransmitDentry> call(Pair<Integer, TransmitDentry>
                                                                                            pIntegerTransmitDentryPair) {
                        return toViewHolderPair(pIntegerTransmitDentryPair);
                    }

                    public Pair<IFileAdapter.DentryViewHolder, TransmitDentry> toViewHolderPair(Pair<Integer,
                            TransmitDentry> pPair) {
                        IFileAdapter.DentryViewHolder viewHolder = (IFileAdapter.DentryViewHolder) mRvContent
                                .findViewHolderForAdapterPosition(pPair.first);
                        return new Pair<>(viewHolder, pPair.second);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<IFileAdapter.DentryViewHolder, TransmitDentry>>() {
                    @Override
                    public void call(Pair<IFileAdapter.DentryViewHolder, TransmitDentry>
                                             pTransmitDentryPair) {
                        showTransmitProgress(pTransmitDentryPair);
                    }

                    public void showTransmitProgress(Pair<IFileAdapter.DentryViewHolder, TransmitDentry> pPair) {
                        pPair.first.setTransmitDentry(pPair.second);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {
                        Log.e(TAG, "transmit progress failed", pThrowable);
                    }
                });
    }

    /**
     * Returns the live stack rather than a copy, so any change a caller makes alters navigation
     * state.
     */
    public Stack<NetDiskDentry> getDentryStack() {
        return mDentryStack;
    }

    @Override
    public void toast(String pMsg) {
        Toast.makeText(getContext(), pMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(@StringRes int pStringRes) {
        Toast.makeText(getContext(), pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pushToStack(NetDiskDentry pNetDiskDentry) {
        // Logs the stack contents bottom-to-top from a copy, both before and after the push.
        Log.d(TAG, "pushToStack before" + Arrays.toString(transferArrayListToStack(new ArrayList<NetDiskDentry>
                (mDentryStack)).toArray(new NetDiskDentry[mDentryStack.size()])));
        // A null dentry, or one whose id is already on the stack, is ignored.
        if (pNetDiskDentry != null && !exitsInStack(pNetDiskDentry)) {
            mDentryStack.push(pNetDiskDentry);
        }
        Log.d(TAG, "pushToStack after" + Arrays.toString(transferArrayListToStack(new ArrayList<NetDiskDentry>
                (mDentryStack)).toArray(new NetDiskDentry[mDentryStack.size()])));
    }

    @Override
    public void refreshDiskDentries(List<NetDiskDentry> pDiskDentries) {
        setNetDiskDentries(pDiskDentries);
    }

    @Override
    public void getDataComplete() {
        setRefreshing(false);
    }

    @Override
    public void setRootDentry(NetDiskDentry pRootDentry) {
        // A null root is rejected because backPress and setTitle compare against it.
        if (pRootDentry == null) {
            throw new IllegalArgumentException();
        }
        this.mRootDentry = pRootDentry;
    }

    public List<NetDiskDentry> getNetDiskDentries() {
        return mAdapter.getNetDiskDentries();
    }


    /**
     * Throws EmptyStackException when the stack is empty.
     */
    public NetDiskDentry getCurrentDentry() {
        return mDentryStack.peek();
    }

    /**
     * The stack itself is not changed here.
     */
    public void enterDirDentry(NetDiskDentry pNetDiskDentry) {
        mPresenter.onViewShow(pNetDiskDentry, 2);
    }

    public void sort(SortType pSortType) {
        mPresenter.sort(mAdapter.getNetDiskDentries(), pSortType);
    }

    public void sort() {
        mPresenter.sort(mAdapter.getNetDiskDentries(), mPresenter.getSortType());
    }

    @Override
    public void onRefresh() {
        // An empty stack reloads with null, the same default used on the first attach.
        NetDiskDentry peek = null;
        if (!mDentryStack.isEmpty()) {
            peek = mDentryStack.peek();
        }
        mPresenter.onViewShow(peek, 2);
    }

    @Override
    public void onClick(View v) {
        // Only the info text triggers a reload, and only while it has a listener (status 2).
        if (v == mTvLoadingInfo) {
            mPresenter.onViewShow(mDentryStack.empty() ? null : mDentryStack.peek(), 2);
        }
    }

    /**
     * Lets the hosting screen receive the title and every loading status.
     */
    public interface CallBack {
        void setTitle(String pTitle);

        void onSetLoadingStatus(int pStatus);
    }

    /**
     * Hides the inflated layout and uses the given one instead. This must run before attach so
     * that the refresh listener is set on the new layout.
     */
    public void setSrContent(SwipeRefreshLayout pSrContent) {
        this.mSrContent.setVisibility(GONE);
        this.mSrContent = pSrContent;
    }

    /**
     * As with setSrContent, this must run before attach so that the new RecyclerView gets the
     * adapter and layout manager.
     */
    public void setRvContent(RecyclerView pRvContent) {
        this.mRvContent.setVisibility(GONE);
        this.mRvContent = pRvContent;
    }

    public void setAdapter(FileListAdapter pAdapter) {
        this.mAdapter = pAdapter;
    }

    /**
     * Shows the collections entry only when the collection component is registered and the flag is
     * true. Passing false never hides an entry that is already visible. A click opens the
     * collection main page through AppFactory.
     */
    public void setCollectionsVisable(boolean isCollectionsVisiable, final Context pContext) {
        if(AppFactory.instance().getComponent("com.nd.social.collection") == null){
            return;
        }
        if(mLlCollections != null){
            if(isCollectionsVisiable){
                mLlCollections.setVisibility(VISIBLE);
            }else{
                return;
            }
        }else {
            return;
        }
        mLlCollections.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppFactory.instance().goPage(pContext,"cmp://com.nd.social.collection/collection_main_page");
            }
        });
    }
}
