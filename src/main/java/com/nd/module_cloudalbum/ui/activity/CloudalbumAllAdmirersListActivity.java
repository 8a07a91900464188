/*
 * Lists the users who praised one photo. onCreate reads the photo id, builds the adapter on mUsers
 * and asks the presenter for the first data. The adapter's refresh callback asks for more and
 * passes mPraiseCount. Each page arrives in refreshMoreAdmirers, which looks up the user of each
 * praise inside an Observable composed with RxUtil.applySchedulers and then appends the users to
 * mUsers. Every such subscription is kept in mCompositeSubscription and released in onDestroy.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.ui.adapter.AllAdimirersListAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumAllAdmirersListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumAllAdmirersListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 全部赞过的人: every user who praised one photo ("photo_id" extra), a page at a time; the
 * portrait page's "more" cell opens it.
 */
public class CloudalbumAllAdmirersListActivity extends CommonBaseCompatActivity
        implements CloudalbumAllAdmirersListPresenter.View {

    private static final String BUNDLEKEY_PHOTO_ID = "photo_id";

    private String mPhotoId;
    /**
     * The adapter is built on this same list and told its new size after each append; entries are
     * only ever added, one page at a time.
     */
    private final List<User> mUsers = new ArrayList<>();
    /**
     * Counts the praises received, not the users found. A praise whose lookup fails still counts,
     * so with a page of 20 and one failed lookup this grows by 20 while mUsers grows by 19.
     */
    private int mPraiseCount;
    private AllAdimirersListAdapter mAdapter;
    private CloudalbumAllAdmirersListPresenter mPresenter;
    private CompositeSubscription mCompositeSubscription;

    public static void start(Context context, String photoId) {
        Intent intent = new Intent(context, CloudalbumAllAdmirersListActivity.class);
        intent.putExtra(BUNDLEKEY_PHOTO_ID, photoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_all_admirers);
        mPhotoId = getIntent().getStringExtra(BUNDLEKEY_PHOTO_ID);
        // Creates the CompositeSubscription before any request, so refreshMoreAdmirers always has
        // somewhere to add its subscription.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.cloudalbum_all_admirers);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_albums);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AllAdimirersListAdapter(this, recyclerView,
                CloudalbumAllAdmirersListPresenterImpl.MORE_ITEM_SHOW, mUsers);
        mAdapter.setOnRefreshListener(new AllAdimirersListAdapter.OnRefreshListener() {
            @Override
            public void onRefresh(RecyclerView view) {
                // mPresenter is assigned further down, after the adapter; this listener only runs
                // later, when the list asks for more.
                mPresenter.refreshAdmirersData(mPhotoId, mPraiseCount);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The presenter is created only after the adapter and the subscription exist, because its
        // answers reach both through refreshMoreAdmirers.
        mPresenter = new CloudalbumAllAdmirersListPresenterImpl(this);
        mPresenter.getAllAdmirersData(mPhotoId);
    }

    @Override
    public void toast(int resourceId) {
        ToastUtils.display(this, resourceId);
    }

    @Override
    public void toast(String toastStr) {
        ToastUtils.display(this, toastStr);
    }

    /** A page of praises: their users are looked up, then added to the list. */
    @Override
    public void refreshMoreAdmirers(final ResultGetPraise result) {
        // The server's total updates the adapter straight away, before any user lookup finishes.
        mAdapter.updateTotalPersonsCount(result.getTotal());
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                List<User> users = new ArrayList<>();
                // A page with no items gives an empty user list, and mPraiseCount grows by 0.
                if (result.getItems() != null) {
                    for (Praise praise : result.getItems()) {
                        try {
                            // The praise uri is parsed as a numeric user id. A lookup that throws
                            // DaoException leaves that user out, and the loop goes on with the
                            // next praise.
                            users.add(UCManager.getInstance().getUserById(Long.parseLong(praise.getUri()), null));
                        } catch (DaoException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The whole page is emitted as one list once every lookup in it has finished.
                subscriber.onNext(users);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<List<User>>applySchedulers()).subscribe(new Action1<List<User>>() {
            @Override
            public void call(List<User> users) {
                // mUsers, mPraiseCount and the adapter change only here, once a page's lookups are
                // done, and users are appended in praise order.
                mUsers.addAll(users);
                mPraiseCount += result.getItems() == null ? 0 : result.getItems().size();
                // Ends the adapter's refresh state and gives it the new row count, for example 20
                // users after one page and 40 after two.
                mAdapter.setRefreshState(false);
                mAdapter.updateDetailItemCount(mUsers.size());
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing ends every pending lookup, so no result reaches the adapter after the
        // activity is gone.
        mPresenter.onDestroy();
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
