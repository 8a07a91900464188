/*
 * Reuses the followed-accounts list screen for a keyword search of official accounts. It shows the
 * search box and starts with an empty list instead of the followed accounts. On the keyboard's
 * search action it passes the trimmed text to search. search feeds a server query through the
 * parent's load, so threading, cancellation, row building and clicks work as in the list screen.
 */
package com.nd.module_im.psp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import rx.Observable;
import rx.Subscriber;

/**
 * 搜索公众号（服务端按关键字）；点一个进入它的资料页
 */
public class SearchPspActivity extends PspListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setVisibility(View.VISIBLE);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected Observable<List<OfficialAccountDetail>> loadObservable() {
        // An empty first result, so the screen opens blank until a search runs.
        return Observable.just((List<OfficialAccountDetail>) new ArrayList<OfficialAccountDetail>());
    }

    public void search(final String key) {
        load(Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountDetail>> subscriber) {
                try {
                    ResultGetPspInfoList result = MyOfficialAccounts.INSTANCE.searchPublicSrvByKeyword(key, 0,
                            MyOfficialAccounts.PAGE_SIZE);
                    // A null result becomes a null list, which load shows as no rows. Only the
                    // first page of matches is requested.
                    subscriber.onNext(result == null ? null : result.getItems());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Exceptions go to onError, which load turns into a toast.
                    subscriber.onError(e);
                }
            }
        }));
    }
}
