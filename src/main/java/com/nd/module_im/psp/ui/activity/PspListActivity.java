/*
 * Lists the user's followed official accounts and opens PspInfoActivity for the tapped one.
 * onCreate wires the click handler and calls load with loadObservable, which subclasses override
 * to change the source. load runs the query on the io scheduler and delivers on the main thread.
 * It then replaces mPsps and the adapter with the result. The click handler indexes mPsps, which
 * is the same list the rows are built from.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.util.PspUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我关注的公众号；点一个进入它的资料页
 */
public class PspListActivity extends BaseIMCompatActivity {
    /**
     * Accounts behind the rows, in the same order as the adapter's names, so a click position
     * indexes this list directly.
     */
    protected final List<OfficialAccountDetail> mPsps = new ArrayList<>();
    protected ListView mListView;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_psp_activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.im_psp_psp_name);
        setSupportActionBar(toolbar);
        mListView = (ListView) findViewById(R.id.lv_psps);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes URI, id, name and type so the info page can show and follow the account
                // even when its URI lookup finds nothing.
                Intent intent = new Intent(PspListActivity.this, PspInfoActivity.class);
                OfficialAccountDetail psp = mPsps.get(position);
                intent.putExtra(PspInfoActivity.KEY_PSP_URI, psp.getUri());
                intent.putExtra(PspInfoActivity.KEY_PSP_ID, psp.getPsp_id());
                intent.putExtra(PspInfoActivity.KEY_PSP_NAME, psp.getPsp_name());
                intent.putExtra(PspInfoActivity.KEY_PSP_TYPE, psp.getType());
                startActivity(intent);
            }
        });
        load(loadObservable());
    }

    protected Observable<List<OfficialAccountDetail>> loadObservable() {
        return Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountDetail>> subscriber) {
                // Fetches only page 0 with PAGE_SIZE entries across all account types, so accounts
                // beyond the first page are not listed.
                subscriber.onNext(MyOfficialAccounts.INSTANCE.getSubscribeListByPage(
                        OfficialAccountType.OfficialAccountAll, 0, MyOfficialAccounts.PAGE_SIZE));
                subscriber.onCompleted();
            }
        });
    }

    protected void load(Observable<List<OfficialAccountDetail>> observable) {
        // Cancels the previous load so its result cannot overwrite a newer one that arrives later.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<OfficialAccountDetail>>() {
                    @Override
                    public void call(List<OfficialAccountDetail> psps) {
                        mPsps.clear();
                        // A null list is treated as empty: the rows are cleared and the adapter
                        // shows nothing.
                        if (psps != null) {
                            mPsps.addAll(psps);
                        }
                        List<String> names = new ArrayList<>();
                        for (OfficialAccountDetail psp : mPsps) {
                            names.add(PspUtils.getProperName(psp.getPsp_name()));
                        }
                        mListView.setAdapter(new ArrayAdapter<String>(PspListActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors only raise a toast with the exception message; the list keeps its
                        // previous rows.
                        com.nd.module_im.common.utils.ToastUtils.display(PspListActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery so the callbacks do not touch the views of a destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
