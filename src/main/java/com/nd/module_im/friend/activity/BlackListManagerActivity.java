/*
 * Shows the current user's blacklist of user ids. The user can remove entries in a delete mode
 * toggled from the menu, add an entry through a dialog whose dismissal carries the typed id, and
 * open a chat by tapping a row. onCreate builds the presenter, wires the list and then asks the
 * presenter to init and fetch. Results come back through the View callbacks, which create the
 * adapter on the first fetch and replace its list afterwards. The edit menu item may be created
 * before or after the first fetch returns, so isInitSuccess holds the fetch outcome until
 * onCreateOptionsMenu can apply it.
 */
package com.nd.module_im.friend.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.adapter.BlackListManagerAdapter;
import com.nd.module_im.friend.dialog.AddBlackListDialog;
import com.nd.module_im.friend.presenter.IFriendBlackListPresenter;
import com.nd.module_im.friend.presenter.impl.FriendBlackListPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * 黑名单管理
 */
public class BlackListManagerActivity extends BaseIMCompatActivity implements
        DialogInterface.OnDismissListener, AdapterView.OnItemClickListener, IFriendBlackListPresenter.View {

    private ListView mLvBlackListManager;
    private BlackListManagerAdapter adapter;
    /**
     * True while the adapter shows per-row delete controls; only the edit menu item flips it.
     */
    private boolean mDeleteMode = false;
    private MenuItem mEditItem;
    private CustomLoadingDialog mDialog;
    private IFriendBlackListPresenter mPresenter;
    /**
     * -1 until a list result arrives, then 1 for a non-empty list and 0 for an empty one. It is
     * written only when mEditItem did not exist yet at callback time; otherwise the item's
     * visibility is set directly.
     */
    private int isInitSuccess = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("cycle", "onCreate");
        setContentView(R.layout.im_chat_activity_blacklist_manager);
        mPresenter = new FriendBlackListPresenter(this);

        initComponent();
        initComponentValue();
        initEvent();

        // The fetch starts after initComponent because getBlackListSuccess attaches the adapter to
        // mLvBlackListManager, which must already be bound.
        mPresenter.init();
        mPresenter.getBlackList();
    }

    protected void initComponent() {
        mLvBlackListManager = (ListView) findViewById(R.id.lv_blacklist_manager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void initComponentValue() {

    }

    protected void initEvent() {
        mLvBlackListManager.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        Logger.i("cycle", "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.im_chat_create_group, menu);
        mEditItem = menu.findItem(R.id.chat_menu_create);
        ThemeUtils.setMenuIconFromSkin(mEditItem, R.drawable.general_top_icon_publish);
        mEditItem.setTitle(R.string.im_chat_quick_replay_edit);
        // The item starts hidden and is shown only when a result that arrived before the menu
        // existed recorded a non-empty list (isInitSuccess 1).
        mEditItem.setVisible(false);
        if (isInitSuccess == 0) {
            mEditItem.setVisible(false);
        } else if (isInitSuccess == 1) {
            mEditItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Intent intent = new Intent();
            // Leaving through the up arrow reports result code 1 with an empty intent.
            setResult(1, intent);
            finish();
        } else if (itemId == R.id.chat_menu_create) {
            // Leaving delete mode restores the edit icon and hides the item if the list is now
            // empty, for example after the last entry was removed. Entering delete mode switches
            // to the confirm icon.
            if (mDeleteMode) {
                mDeleteMode = false;
                ThemeUtils.setMenuIconFromSkin(mEditItem, R.drawable.general_top_icon_publish);
                adapter.setDeleteMode(false);
                if (adapter.getCount() == 0) {
                    mEditItem.setVisible(false);
                }
            } else {
                mDeleteMode = true;
                ThemeUtils.setMenuIconFromSkin(mEditItem, R.drawable.general_top_icon_confirm);
                adapter.setDeleteMode(true);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Runs from both finish() and onDestroy(). Nulling mPresenter makes the second pass skip the
     * presenter, while the dialog cancel and adapter clear run again.
     */
    private void release() {
        if (mDialog != null) {
            mDialog.cancel();
        }
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void finish() {
        super.finish();
        release();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast assumes every dialog reporting dismissal here is an AddBlackListDialog.
        AddBlackListDialog myDialog = (AddBlackListDialog) dialog;
        if (!TextUtils.isEmpty(myDialog.mBlackListUid)) {
            String blackListUri = myDialog.mBlackListUid;
            // The id is cleared before the checks, so a later dismissal of the same dialog sees an
            // empty id and submits nothing again.
            myDialog.mBlackListUid = "";
            // Checks run in order: network, already blacklisted, then own id. Each failure toasts
            // and returns before the dialog's dismiss call, and only an id passing all three
            // reaches addToBlackList.
            if (!Tools.isNetworkAvailable(BlackListManagerActivity.this)) {
                ToastUtils.display(this, R.string.im_chat_network_unavailable);
                return;
            } else if (mPresenter.isBlackListUser(blackListUri)) {//黑名单已经存在
                ToastUtils.display(BlackListManagerActivity.this, R.string.im_chat_blacklist_was_black);
                return;
            } else {
                String curId = IMGlobalVariable.getCurrentUri();
                if (blackListUri != null && blackListUri.equals(curId)) {//不能添加自己为黑名单
                    ToastUtils.display(BlackListManagerActivity.this, R.string.im_chat_blacklist_canot_add_self);
                    return;
                } else {
                    mPresenter.addToBlackList(blackListUri);
                }
            }
        }
        // Reached when the dialog held no id, or after an add request was sent.
        myDialog.dismiss();
    }

    /**
     * Called from the adapter's delete button with the uri stored as that button's tag.
     */
    private void deleteBlackList(final String uri) {
        if (!Tools.isNetworkAvailable(BlackListManagerActivity.this)) {
            ToastUtils.display(this, R.string.im_chat_network_unavailable);
        } else {
            mDialog = new CustomLoadingDialog(this, getString(R.string.im_chat_blacklist_removing));
            // The loading dialog is built and shown here; it is dismissed by the delete success or
            // failure callback, or cancelled in release().
            mDialog.setCancelable(true);
            mDialog.show();
            mPresenter.deleteFromBlackList(uri);
        }
    }

    @Override
    public void getBlackListSuccess(final List<String> blackList) {
        // A null or empty list hides the edit item. When the menu is not built yet, 1 or 0 is
        // stored for onCreateOptionsMenu instead.
        if (blackList != null && blackList.size() > 0) {
            if (mEditItem != null) {
                mEditItem.setVisible(true);
            } else {
                isInitSuccess = 1;
            }
        } else {
            if (mEditItem != null) {
                mEditItem.setVisible(false);
            } else {
                isInitSuccess = 0;
            }
        }
        // Only the first result creates the adapter and its delete listener; later results just
        // swap the list and refresh.
        if (adapter == null) {
            adapter = new BlackListManagerAdapter();
            adapter.setList(blackList);
            mLvBlackListManager.setAdapter(adapter);
            adapter.setOnDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object obj = view.getTag();
                    // Only String tags are treated as uris; any other tag is ignored.
                    if (obj != null && obj instanceof String) {
                        deleteBlackList((String) obj);
                    }
                }
            });
        } else {
            adapter.setList(blackList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getBlackListFail(Throwable e) {
        // Falls back to a generic load-failure text when no display message can be derived from
        // the throwable.
        String displayMessage = ExceptionUtils.getDisplayMessage(this, e);
        if (TextUtils.isEmpty(displayMessage)) {
            displayMessage = getString(R.string.im_chat_get_black_list_failed);
        }
        ToastUtils.display(this, displayMessage);
    }

    @Override
    public void addToBlackListSuccess(List<String> whiteNames) {
        // The presenter hands back the full updated list, and the edit item is then shown without
        // checking its size.
        adapter.setList(whiteNames);
        adapter.notifyDataSetChanged();
        if (mEditItem != null) {
            mEditItem.setVisible(true);
        } else {
            isInitSuccess = 1;
        }
        ToastUtils.display(BlackListManagerActivity.this, R.string.im_chat_blacklist_add_success);
    }

    @Override
    public void addToBlackListFail(Throwable e) {
        // A null throwable gets the unknown-error text. Otherwise the mapped message is used, with
        // the add-failure text as fallback.
        if (e != null) {
            String msg = ExceptionUtils.getDisplayMessage(BlackListManagerActivity.this, e);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.im_chat_blacklist_add_fail);
            }
            ToastUtils.display(BlackListManagerActivity.this, msg);
        } else {
            ToastUtils.display(BlackListManagerActivity.this, R.string.im_chat_blacklist_unkown_error);
        }
    }

    @Override
    public void deleteFromBlackListSuccess(List<String> whiteNames) {
        // The loading dialog opened by deleteBlackList is closed here and in the failure callback.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        adapter.setList(whiteNames);
        adapter.notifyDataSetChanged();
        ToastUtils.display(BlackListManagerActivity.this, R.string.im_chat_blacklist_remove_success);
    }

    @Override
    public void deleteFromBlackListFail(Throwable e) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (e != null) {
            String msg = ExceptionUtils.getDisplayMessage(BlackListManagerActivity.this, e);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.im_chat_blacklist_delete_failure);
            }
            ToastUtils.display(BlackListManagerActivity.this, msg);
        } else {
            ToastUtils.display(BlackListManagerActivity.this, R.string.im_chat_blacklist_unkown_error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with an empty uri do nothing; other rows open a chat with that uri and empty extra
        // arguments.
        String uri = (String) adapter.getItem(position);
        if (!TextUtils.isEmpty(uri)) {
            ActivityUtil.goChatActivity(this, uri, "", "", false);
        }
    }

}
