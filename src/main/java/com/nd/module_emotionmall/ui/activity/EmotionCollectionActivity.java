/*
 * Shows the user's collected emotion codes in a four-column grid, first from the local collector
 * service, then replaced by the server's list loaded on an io thread. mCodes is the list handed to
 * the adapter; showCodes refills it in place, trims the selection to it and notifies the adapter.
 * The adapter keeps the selection, which drives the delete button; deleting runs on an io thread
 * and then drops the removed codes. A collect-updated broadcast reloads the local list while the
 * page lives.
 */
package com.nd.module_emotionmall.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.cs.emotion.EmotionCollector;
import com.nd.module_emotionmall.sdk.util.ImUtil;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.ui.adapter.EmotionCollectionAdapter;
import com.nd.module_emotionmall.ui.adapter.GridSpacingItemCollection;
import com.nd.module_emotionmall.ui.adapter.RecyclerViewBaseAdapter;
import com.nd.module_emotionmall.ui.constants.CommonConstants;
import com.nd.module_emotionmall.ui.util.ExceptionUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's collected emotions in a grid: the local list first, then the server's; tapping an
 * emotion selects it (again: unselects), and delete removes the selected ones from the favourites.
 */
public class EmotionCollectionActivity extends CommonBaseCompatActivity {

    /**
     * Final and refilled in place, so it stays the same object given to the adapter in onCreate.
     */
    private final ArrayList<String> mCodes = new ArrayList<>();
    private EmotionCollectionAdapter mAdapter;
    private TextView mDelete;
    /**
     * Read once in onCreate and used for every local lookup of this page.
     */
    private long mCurrentUid;
    /**
     * Only the server load; onDestroy unsubscribes it so showCodes does not run after the page is
     * gone.
     */
    private Subscription mSubscription;

    /**
     * Reloads from the local list, not the server; registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver mCollectUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCodes(SmileyManager.getInstance().getCollectorSerivce().getAllCollectedEmotCodes(
                    EmotionCollectionActivity.this, mCurrentUid, LocalPathUtil.getInstance().getEnv()));
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EmotionCollectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emotionmall_activity_collection);
        // Read before the first showCodes below, whose local lookup uses it.
        mCurrentUid = ImUtil.getCurrentUid();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.emotionmall_my_collection);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingItemCollection(this));
        mAdapter = new EmotionCollectionAdapter(this, mCodes);
        // Delete is enabled only with at least one code selected, and its text carries the count;
        // a null list counts as 0.
        mAdapter.setOnSelectedCountChangedLintener(new EmotionCollectionAdapter.OnSelectedListChangedLintener() {
            @Override
            public void onSelectedCountChanged(ArrayList<String> selectedList) {
                int count = selectedList == null ? 0 : selectedList.size();
                mDelete.setEnabled(count > 0);
                mDelete.setText(getString(R.string.emotionmall_delete_count, count));
            }
        });
        mAdapter.setOnItemClickLintener(new RecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickLintener(View view, int position) {
                // The position is read at click time and can be -1 (RecyclerView.NO_POSITION)
                // while the list is changing, so out-of-range values are ignored.
                if (position < 0 || position >= mCodes.size()) {
                    return;
                }
                String code = mCodes.get(position);
                if (mAdapter.isItemSelected(code)) {
                    mAdapter.removeSelectedItem(code, position);
                } else {
                    mAdapter.addSelectedItem(code, position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        mDelete = (TextView) findViewById(R.id.tv_delete);
        mDelete.setEnabled(false);
        // Starts as the zero count of the empty selection.
        mDelete.setText(getString(R.string.emotionmall_delete_count, 0));
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });

        // Registered before the loads below so an update arriving meanwhile still refreshes the
        // grid.
        registerReceiver(mCollectUpdateReceiver, new IntentFilter(CommonConstants.EVENT_ND_SOCIAL_EMOTION_COLLECT_UPDATED));
        // The local list shows at once; loadFromServer replaces it when the server answers.
        showCodes(SmileyManager.getInstance().getCollectorSerivce().getAllCollectedEmotCodes(
                this, mCurrentUid, LocalPathUtil.getInstance().getEnv()));
        loadFromServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mCollectUpdateReceiver);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null list gives an empty grid. The selection is trimmed to the shown codes so a code that
     * left the list cannot stay selected: selection [a, b] with new codes [b, c] keeps [b].
     */
    private void showCodes(List<String> codes) {
        mCodes.clear();
        if (codes != null) {
            mCodes.addAll(codes);
        }
        ArrayList<String> selected = mAdapter.getSelectedList();
        if (selected != null) {
            selected.retainAll(mCodes);
        }
        mAdapter.notifyDataSetChanged();
    }

    /** The server's list replaces the local one (EmotionCollector keeps both in step). */
    private void loadFromServer() {
        // EmotionCollector gets the application context, not the activity.
        final Context context = getApplicationContext();
        mSubscription = Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    // Runs on an io thread; observeOn brings the result to the main thread, where
                    // showCodes may touch the views.
                    subscriber.onNext(EmotionCollector.getFavourEmotionCodes(context));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure keeps the current list on screen and only shows a toast.
                Toast.makeText(EmotionCollectionActivity.this,
                        ExceptionUtils.getExceptionMessage(e, R.string.emotionmall_load_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<String> codes) {
                showCodes(codes);
            }
        });
    }

    /**
     * Does nothing without a selection; otherwise removes the selected codes from the favourites
     * off the main thread and then from the grid.
     */
    private void deleteSelected() {
        ArrayList<String> selected = mAdapter.getSelectedList();
        if (selected == null || selected.isEmpty()) {
            return;
        }
        // A copy, so the request removes exactly what was selected at the tap even if the
        // selection changes while it runs.
        final List<String> codes = new ArrayList<>(selected);
        final Context context = getApplicationContext();
        // Off while the request runs so a second tap cannot send it again; onError turns it back
        // on.
        mDelete.setEnabled(false);
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    EmotionCollector.removeCollectedEmotionsByEmotCodes(context, codes);
                    subscriber.onNext(codes);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mDelete.setEnabled(true);
                Toast.makeText(EmotionCollectionActivity.this,
                        ExceptionUtils.getExceptionMessage(e, R.string.emotionmall_delete_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<String> removed) {
                // E.g. codes [a, b, c] after removing [a, c] leave [b]; the selection is then
                // cleared since its codes are gone.
                mCodes.removeAll(removed);
                mAdapter.clearSelectedList();
            }
        });
    }
}
