/*
 * Multi-select picker over the current user's organization members, with a name filter. The caller
 * passes URIs that start selected and URIs that may not be unchecked, and both are merged into
 * mSelectedUris. The click handler keeps mSelectedUris in sync, and filter reapplies it whenever
 * the list is rebuilt. Users load once on an io thread, and on the main thread they replace
 * mAllUsers and the unfiltered list is shown. The confirm button hands a copy of the selection,
 * unchangeable URIs included, to the serializable Action together with the request code.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.mycontact.common.OrgTreeUserSortUtil;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选成员：组织里的用户，可按名字筛选，多选；确定时把选中的 uri（含不可改动的）交给 Action
 */
public class SelectMemberActivity extends BaseIMCompatActivity {
    private static final String KEY_UNCHANGE_URIS = "unchange_uris";
    private static final String KEY_SELECTED_URIS = "selected_uris";
    private static final String KEY_ACTION = "action";
    private static final String KEY_REQUEST_CODE = "request_code";
    private static final String KEY_SHOW_VORG = "show_vorg";
    /**
     * Upper bound on users fetched in one call from offset 0. Members beyond this count never
     * appear in the list.
     */
    private static final int USER_LIMIT = 500;

    /** 选好成员后做的事 */
    public interface Action extends Serializable {
        void select(Activity activity, ArrayList<String> uris, int requestCode);
    }

    /**
     * mAllUsers holds every loaded user, and mShownUsers holds the filtered subset. Because an
     * index in mShownUsers equals a list position, a clicked position maps straight to a user.
     */
    private final List<User> mAllUsers = new ArrayList<>();
    private final List<User> mShownUsers = new ArrayList<>();
    /**
     * Selected URIs as uid strings, kept free of duplicates. The list is independent of filtering,
     * so checks survive a keyword change.
     */
    private final ArrayList<String> mSelectedUris = new ArrayList<>();
    private ArrayList<String> mUnchangeUris;
    private ListView mListView;
    private Subscription mSubscription;

    /**
     * Plain start passes no preselection apart from the unchangeable URIs. confirm then reads the
     * request code as its default of 0.
     */
    public static void start(Context context, ArrayList<String> unchangeUris, Action action) {
        Intent intent = new Intent(context, SelectMemberActivity.class);
        intent.putExtra(KEY_UNCHANGE_URIS, unchangeUris);
        intent.putExtra(KEY_ACTION, action);
        context.startActivity(intent);
    }

    public static void startForResult(Context context, int requestCode, ArrayList<String> selectedUris,
                                      Action action, boolean showVOrg) {
        // The given context may be a theme wrapper, so it is turned into its Activity so that
        // startActivityForResult can be called on it.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putExtra(KEY_SELECTED_URIS, selectedUris);
        intent.putExtra(KEY_ACTION, action);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        intent.putExtra(KEY_SHOW_VORG, showVOrg);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_select_member);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mUnchangeUris = (ArrayList<String>) getIntent().getSerializableExtra(KEY_UNCHANGE_URIS);
        if (mUnchangeUris == null) {
            mUnchangeUris = new ArrayList<>();
        }
        // Merge order is preselected URIs first, then unchangeable URIs not yet present. For
        // example, selected [a, b] and unchangeable [b, c] give [a, b, c].
        ArrayList<String> selected = (ArrayList<String>) getIntent().getSerializableExtra(KEY_SELECTED_URIS);
        if (selected != null) {
            mSelectedUris.addAll(selected);
        }
        for (String uri : mUnchangeUris) {
            if (!mSelectedUris.contains(uri)) {
                mSelectedUris.add(uri);
            }
        }
        mListView = (ListView) findViewById(R.id.lv_members);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // In multiple choice mode the ListView toggles the row's check before this
                // listener runs, so isItemChecked already gives the new state.
                String uri = String.valueOf(mShownUsers.get(position).getUid());
                if (mUnchangeUris.contains(uri)) {
                    // 不可改动的成员始终选中
                    mListView.setItemChecked(position, true);
                    return;
                }
                // The contains check keeps duplicates out when a row is checked again.
                if (mListView.isItemChecked(position)) {
                    if (!mSelectedUris.contains(uri)) {
                        mSelectedUris.add(uri);
                    }
                } else {
                    mSelectedUris.remove(uri);
                }
            }
        });
        ((android.widget.EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters from the full list. A blank or whitespace-only input shows
                // every user.
                filter(s.toString().trim());
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        loadUsers();
    }

    private void loadUsers() {
        // The subscription is kept so that onDestroy can stop a late result from reaching this
        // page's views.
        mSubscription = Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                try {
                    List<User> users = UCManager.getInstance().getCurrentUser().getUser().getOrganization()
                            .getAllUsers(USER_LIMIT, 0, false);
                    // Sorting happens here on the io thread, before the list reaches the main
                    // thread.
                    OrgTreeUserSortUtil.sortOrgTreeUserInSearch(users);
                    subscriber.onNext(users);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception, including a null current user or organization, is turned into
                    // an error and shown as a toast on the main thread.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<User>>() {
                    @Override
                    public void call(List<User> users) {
                        mAllUsers.clear();
                        if (users != null) {
                            mAllUsers.addAll(users);
                        }
                        // An empty keyword shows every loaded user. It also applies the initial
                        // selection to the fresh rows.
                        filter("");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.display(SelectMemberActivity.this,
                                ExceptionUtils.getDisplayMessage(SelectMemberActivity.this, throwable));
                    }
                });
    }

    /** 显示名字含关键字的用户，选中状态保留 */
    private void filter(String keyword) {
        mShownUsers.clear();
        List<String> names = new ArrayList<>();
        for (User user : mAllUsers) {
            String name = UserHelper.getUserDisplayName(user);
            // The match ignores case on both sides, so keyword li matches the name Li Lei. An
            // empty keyword keeps every user.
            if (keyword.isEmpty() || name.toLowerCase().contains(keyword.toLowerCase())) {
                mShownUsers.add(user);
                names.add(name);
            }
        }
        // A new adapter starts with no rows checked, so the loop below restores each check from
        // mSelectedUris by uid.
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mShownUsers.size(); i++) {
            mListView.setItemChecked(i, mSelectedUris.contains(String.valueOf(mShownUsers.get(i).getUid())));
        }
    }

    /** 选中的成员交给 Action */
    public void confirm() {
        // Without an Action the page simply closes. Otherwise the page does not finish here; the
        // Action receives this activity along with the URIs.
        Action action = (Action) getIntent().getSerializableExtra(KEY_ACTION);
        if (action == null) {
            finish();
            return;
        }
        // A copy is passed so the Action cannot change mSelectedUris. The request code is 0 when
        // the page was opened through start.
        action.select(this, new ArrayList<>(mSelectedUris), getIntent().getIntExtra(KEY_REQUEST_CODE, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            // Unsubscribing drops a load still in flight, so its callbacks never run on a
            // destroyed page.
            mSubscription.unsubscribe();
        }
    }
}
