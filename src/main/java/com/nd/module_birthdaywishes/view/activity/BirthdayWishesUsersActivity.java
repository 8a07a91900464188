/*
 * Lists the users whose birthday can be blessed in a horizontal RecyclerView, with a text view for
 * the empty or failed case. onCreate sets up the list and adapter and calls loadUsers once.
 * loadUsers fetches on a new thread and applies the result on the UI thread. onDestroy calls the
 * adapter's onDestory and nulls the field, and the UI step checks that field before touching the
 * views.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nd.module_birthdaywishes.R;
import com.nd.module_birthdaywishes.common.utils.BirthdayWishesExceptionUtils;
import com.nd.module_birthdaywishes.controller.common.BirthdayWishesFactory;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesUsersHolderAdapter;

/**
 * 今日生日用户页：loads the users whose birthday can be blessed and shows one card each.
 */
public class BirthdayWishesUsersActivity extends Activity {

    private RecyclerView rv_users;
    private TextView tv_empty;
    private BirthdayWishesUsersHolderAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_users);
        rv_users = (RecyclerView) findViewById(R.id.rv_users);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // Horizontal and not reversed, so the cards run left to right.
        rv_users.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new BirthdayWishesUsersHolderAdapter(this);
        rv_users.setAdapter(mAdapter);
        loadUsers();
    }

    private void loadUsers() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BirthdayWishesUsers users = null;
                String error = null;
                try {
                    users = BirthdayWishesFactory.instance.getTaskBirthdayOperator().getBirthdayUsers();
                } catch (Exception e) {
                    Log.e("BirthdayWishesUsers", "getBirthdayUsers: " + e);
                    // The message shown to the user is built here on the worker thread, with the
                    // load-failure string as its fallback.
                    error = BirthdayWishesExceptionUtils.getExceptionMessage(BirthdayWishesUsersActivity.this, e, R.string.birthdaywishes_load_fail);
                }
                final BirthdayWishesUsers result = users;
                final String message = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update once the activity is finishing or destroyed.
                        if (isFinishing() || mAdapter == null) {
                            return;
                        }
                        boolean has = result != null && result.isAvailable();
                        // The adapter is filled only when there is at least one user; otherwise it
                        // keeps its current contents.
                        if (has) {
                            mAdapter.setData(result.getItems(), true);
                        }
                        // The empty view shows on a failure and on an empty or missing list. A
                        // network error shows its message, while a successful empty response shows
                        // the no-birthday text; the text is set even while the view is hidden.
                        tv_empty.setVisibility(has ? View.GONE : View.VISIBLE);
                        tv_empty.setText(message != null ? message : getString(R.string.birthdaywishes_no_birthday_users));
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestory();
            mAdapter = null;
        }
        super.onDestroy();
    }
}
