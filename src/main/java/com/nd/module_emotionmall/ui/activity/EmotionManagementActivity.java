/*
 * Lists the current user's installed emotion packages and lets the user reorder and remove them.
 * On every resume, asyncLoadIntallEmotion cancels any earlier load. It then reads the installed
 * records for the current uid and environment, keeps those still installed and parseable, and
 * applies the package language that matches the device locale. The adapter reloads and sorts the
 * result. After the first delivered load, a receiver for the update broadcast is registered so
 * that later changes trigger another load; mFirstLoad records whether that receiver exists. The
 * sort menu item toggles the adapter between sorting and done, and drag and remove requests come
 * back from the adapter through OnStartDragRemoveListener.
 */
package com.nd.module_emotionmall.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.cs.emotion.EmotionMallOperator;
import com.nd.module_emotionmall.cs.emotion.db.installed.InstalledEmotionDao;
import com.nd.module_emotionmall.cs.emotion.db.result.InstalledEmotionRecord;
import com.nd.module_emotionmall.sdk.bean.PackageLanguage;
import com.nd.module_emotionmall.sdk.bean.PackageWrap;
import com.nd.module_emotionmall.sdk.util.EmotionPackageHelper;
import com.nd.module_emotionmall.sdk.util.ImUtil;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.ui.adapter.EmotionManagementAdapter;
import com.nd.module_emotionmall.ui.util.CommonUtils;
import com.nd.module_emotionmall.ui.util.ThreadUtil;
import com.nd.module_emotionmall.ui.widget.WrapContentLinearLayoutManager;
import com.nd.module_emotionmall.ui.widget.helper.EmotionManagementItemTouchHelperCallback;
import com.nd.module_emotionmall.ui.widget.helper.OnStartDragRemoveListener;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class EmotionManagementActivity extends CommonBaseCompatActivity implements OnStartDragRemoveListener {

    /**
     * Extra key written by start(Activity, String); nothing in this class reads it back.
     */
    public static String PACKAGE_ID = "package_id";

    private RecyclerView mRecyclerView;
    private TextView mCollectd;

    private Subscription mSubscriptionEmotion;
    private Observable mObservableEmotion;
    /**
     * Stays 0 until onCreate reads the uid; it scopes the database query, removals and position
     * saves.
     */
    private long mCurrentUid = 0L;

    private MenuItem mMiSort;

    private EmotionManagementAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Reloads the list whenever the update broadcast arrives; it is registered from onNext after
     * the first load.
     */
    private BroadcastReceiver mEmotionUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.nd.social.emotionmall.updated".equals(action)) {
                asyncLoadIntallEmotion();
            }
        }
    };

    private Toolbar mToolbar;
    /**
     * True until the first load is delivered; false also means the receiver is registered.
     */
    private boolean mFirstLoad = true;

    public static void start(Activity activity, String key) {
        Intent intent = new Intent(activity, EmotionManagementActivity.class);
        intent.putExtra(PACKAGE_ID, key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_management);
        initToolBar();
        initViews();
        // onResume runs after onCreate, so the uid is set before the first load reads it.
        mCurrentUid = ImUtil.getCurrentUid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every return to the foreground, so it reflects the installed
        // state at that moment.
        asyncLoadIntallEmotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed and the load cancelled, so no broadcast or result reaches a
        // destroyed activity.
        unregisterReceivers();
        freeObserablesOrSubscriptions();
    }

    private void unregisterReceivers() {
        // 接收器只在首次加载完成后注册
        if (!mFirstLoad) {
            unregisterReceiver(mEmotionUpdateReceiver);
        }
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(R.string.emotionmall_myemotion);
    }

    private void initViews() {
        mCollectd = (TextView) findViewById(R.id.tv_emotionmanagement_collected);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_emotionmanagement_chatemotion);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The activity is passed both as the context and as the listener that receives drag and
        // remove requests.
        mAdapter = new EmotionManagementAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
        ItemTouchHelper.Callback callback = new EmotionManagementItemTouchHelperCallback(mAdapter);
        // The helper is kept in a field because onStartDrag uses it to begin drags that the
        // adapter requests.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        mCollectd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmotionCollectionActivity.start(EmotionManagementActivity.this);
            }
        });
    }

    /**
     * Called before each load and in onDestroy, so at most one load subscription is held at a
     * time.
     */
    private void freeObserablesOrSubscriptions() {
        if (mObservableEmotion != null) {
            mObservableEmotion.unsubscribeOn(ThreadUtil.sMainScheduler);
            mObservableEmotion = null;
        }

        if (mSubscriptionEmotion != null) {
            // Unsubscribing makes the source's isUnsubscribed check true, so that source skips
            // emitting its list.
            mSubscriptionEmotion.unsubscribe();
            mSubscriptionEmotion = null;
        }
    }

    private void asyncLoadIntallEmotion() {
        // The previous load is dropped first, so an older result is not delivered after this newer
        // one starts.
        freeObserablesOrSubscriptions();
        final EmotionManagementActivity activity = this;
        // The locale language is read once here and captured for matching inside the source.
        final String localeLanguage = getResources().getConfiguration().locale.getLanguage();
        mObservableEmotion = Observable.create(new Observable.OnSubscribe<List<PackageWrap>>() {
            @Override
            public void call(Subscriber<? super List<PackageWrap>> subscriber) {
                // With no usable records, this empty list is still emitted and the adapter is
                // reloaded empty.
                List<PackageWrap> pkgWraps = new ArrayList<>();

                List<InstalledEmotionRecord> records = InstalledEmotionDao.getAllInstalledEmotion(
                        activity, mCurrentUid,
                        LocalPathUtil.getInstance().getEnv());
                if ((records != null) && (records.size() > 0)) {
                    for (InstalledEmotionRecord record : records) {

                        // A record counts only if the package is still installed; records that are
                        // gone, or whose path parses to null, are skipped.
                        if (EmotionMallOperator.hasEmotionInstalled(activity,
                                record.id, mCurrentUid,
                                LocalPathUtil.getInstance().getEnv())) {
                            String path = record.path;
                            PackageWrap warp = EmotionMallOperator.parserSimpleInstallEmotion(path);
                            if (warp != null) {
                                // The parser works only from the path, so the record's id, times,
                                // path and position are copied onto the wrap here.
                                warp.setPkgId(record.id);
                                warp.setCreateTime(record.createTime);
                                warp.setModifyTime(record.modifyTime);
                                warp.setPath(record.path);
                                warp.setPosition(record.position);

                                PackageLanguage language = EmotionPackageHelper.matchEmotionLanguage(warp, localeLanguage);
                                // With no matching language, the name, label and intro parsed from
                                // the package stay as they are.
                                if (null != language) {
                                    warp.setPkgName(language.getName());
                                    warp.setLabel(language.getLabel());
                                    warp.setIntro(language.getIntro());
                                }

                                pkgWraps.add(warp);
                            }
                        }


                    }
                }
                // The list is not emitted if the subscription was already cancelled.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(pkgWraps);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(ThreadUtil.sMainScheduler)//事件发布发生在主线程
                .observeOn(AndroidSchedulers.mainThread());

        mSubscriptionEmotion = mObservableEmotion.subscribe(new Subscriber<List<PackageWrap>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<PackageWrap> wraps) {
                List<PackageWrap> packageWraps = wraps;
                if (mAdapter != null) {
                    // The adapter is reloaded before sort runs, so the sort applies to the new
                    // list.
                    mAdapter.reload(packageWraps, false);
                    mAdapter.sort(true);
                }

                // The receiver is registered only once, on the first delivered result; later loads
                // skip this block.
                if (mFirstLoad) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.nd.social.emotionmall.updated");
                    registerReceiver(mEmotionUpdateReceiver, filter);
                    mFirstLoad = false;
                }
                refreshSortMenu();
            }
        });
    }


    private void refreshSortMenu() {
        // The menu item is looked up lazily and cached. If the menu is not inflated yet, the
        // lookup is null and the block below is skipped until onPrepareOptionsMenu calls again.
        if (mMiSort == null) {
            mMiSort = mToolbar.getMenu().findItem(R.id.action_sort);
        }
        if (mMiSort != null) {
            // The item is enabled only with more than three adapter items: four enables it, three
            // disables it.
            mMiSort.setEnabled(mAdapter.getItemCount() > 3);
            mToolbar.invalidate();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);

        if (mAdapter != null) {
            // The adapter is marked dirty once a drag starts, flagging that its order may have
            // changed.
            mAdapter.setDirty(true);
        }
    }

    @Override
    public void onStartRemove(RecyclerView.ViewHolder viewHolder) {
        // The adapter position is shifted down by one before removal; for example, a holder at
        // adapter position 3 removes index 2.
        int position = viewHolder.getAdapterPosition() - 1;
        mAdapter.removeAt(position, mCurrentUid);
        CommonUtils.showMoveSuccess(this);//移出成功
        // The item count just dropped, so the sort item may need to become disabled.
        refreshSortMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_emotion_management, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean rt = super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is prepared, which is also when mMiSort first gets filled in.
        refreshSortMenu();
        return rt;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();

        } else if (itemId == R.id.action_sort) {
            if (mAdapter != null && mMiSort != null) {
                // The title is chosen before toggling: while sorting it switches back to the sort
                // label, and otherwise it shows the done label.
                mMiSort.setTitle(mAdapter.isSorting() ? R.string.emotionmall_sort : R.string.emotionmall_done);
                // 排序完成时保存当前顺序
                if (mAdapter.isSorting()) {
                    // Positions are saved only when leaving sort mode, before toggleSorting flips
                    // the state.
                    mAdapter.updatePackageWrapPosition(true, mCurrentUid);
                }
                mAdapter.toggleSorting();
            }
            // The sort action is consumed here without calling the superclass, unlike the home
            // item.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context context) {
        // Starts the screen without the package id extra that start(Activity, String) adds.
        Intent intent = new Intent(context, EmotionManagementActivity.class);
        context.startActivity(intent);
    }
}
