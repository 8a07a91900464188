/*
 * Shows one group's details and a single action button that starts a chat, joins directly or
 * applies to join, depending on membership and the group's join policy. onCreate reads the group
 * id, an optional ready-made detail map and a membership flag from the intent extras. It closes at
 * once when no non-zero id is supplied. Otherwise it binds the views, then either hands the map to
 * the presenter or asks the presenter to fetch the details by id. The remaining overrides
 * implement the presenter's view interface: they fill in the fields, wire the button, and turn
 * join outcomes into toasts or navigation.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.ISearchGroupDetailPresenter;
import com.nd.module_im.group.presenter.impl.SearchGroupDetailPresenterImpl;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.content.CsManager;

import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SearchGroupDetailActivity extends BaseIMCompatActivity implements
        ISearchGroupDetailPresenter.ISearchGroupDetailView {

    /**
     * Intent extra keys: KEY_GID is read as a long, KEY_DETAIL as a Serializable map, and
     * KEY_IS_MY_GROUP as a boolean.
     */
    public static final String KEY_GID = "KEY_GID";
    public static final String KEY_IS_MY_GROUP = "KEY_IS_MY_GROUP";
    public static final String KEY_DETAIL = "KEY_DETAIL";

    private static final String TAG = SearchGroupDetailActivity.class.getSimpleName();
    /**
     * Caps the number of characters the apply-reason dialog accepts, via inputMaxLength.
     */
    private static final int JOIN_REASON_MAX_LENGTH = 255;

    private Toolbar mToolbar;
    private RoundedImageView mRivAvater;
    private TextView mTvName;
    private TextView mTvMemberCount;
    private TextView mTvIntro;
    private AppCompatButton mBtnJoin;

    private ISearchGroupDetailPresenter mPresenter;

    //我加入的群详情信息
    private boolean mIsMyGroup = false;
    /**
     * When this map comes in through the extras, the details are shown from it and the by-id fetch
     * is skipped; mIsMyGroup travels with it in a Pair.
     */
    private Map<String, Object> mDetailMap = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays 0 when the extras or the key are absent, and 0 is treated below as "no group".
        long gid = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey(KEY_GID)) {
                gid = bundle.getLong(KEY_GID);
            }

            //我加入的群详情信息
            if (bundle.containsKey(KEY_DETAIL)) {
                // Unchecked cast: the extra must be a Map, or this line throws ClassCastException.
                mDetailMap = (Map<String, Object>) bundle.getSerializable(KEY_DETAIL);
            }

            if (bundle.containsKey(KEY_IS_MY_GROUP)) {
                mIsMyGroup = bundle.getBoolean(KEY_IS_MY_GROUP);
            }
        }

        if (gid == 0) {
            // Finishes without setting a layout or creating a presenter, so onDestroy's null check
            // skips release.
            finish();
        } else {
            setContentView(R.layout.im_chat_activity_search_group_detail);

            // Views are found before the title is set and before the presenter exists, because its
            // results are written into mTvName, mBtnJoin and the other fields.
            initComponent();
            initComponentValue();
            initEvent();
            mPresenter = new SearchGroupDetailPresenterImpl(this);
            // On this path, membership comes from the extra; on the fetch path, it comes back
            // through setRequestJoinPolicy's isMyGroup argument.
            if (null != mDetailMap) {
                mPresenter.setDetailToView(new Pair<>(mIsMyGroup, mDetailMap));
            } else {
                mPresenter.getGroupDetail(gid);
            }
        }
    }

    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mRivAvater = (RoundedImageView) findViewById(R.id.riv_search_group_avatar);
        mTvName = (TextView) findViewById(R.id.tv_search_group_name);
        mTvMemberCount = (TextView) findViewById(R.id.tv_search_group_member_count);
        mTvIntro = (TextView) findViewById(R.id.tv_chat_search_group_intro);
        mBtnJoin = (AppCompatButton) findViewById(R.id.btn_search_group_detail_join);

    }

    protected void initComponentValue() {
        mToolbar.setTitle(R.string.im_chat_group_detail_info);
    }

    protected void initEvent() {


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initComponent closes the screen; other items return false so
        // default menu handling continues.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the gid == 0 path, where no presenter was made; clearing the field drops the
        // reference after release.
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
    }

    @Override
    public void onGetGroupDetailError(Throwable e) {
        // Nothing can be shown without details, so the error is toasted and the screen closes.
        String message = ExceptionUtils.getDisplayMessage(this, e);
        ToastUtils.display(this, message);
        finish();
    }

    /**
     * pending and clearPending do nothing here, so the clearPending calls in the error handlers
     * have no visible effect.
     */
    @Override
    public void pending() {

    }

    @Override
    public void clearPending() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setGroupName(String name) {
        mTvName.setText(name);
    }

    @Override
    public void setRequestJoinPolicy(final int gid, boolean isMyGroup, int policy) {
        // Membership is checked before policy. Example: not a member with MANUAL_GRANT gives the
        // "apply join" text, and a click opens the reason dialog. A policy other than the three
        // handled leaves the button as the layout defines it.
        GroupJoinRequestPolicy p = GroupJoinRequestPolicy.forValue(policy);

        if (isMyGroup) {
            mBtnJoin.setText(R.string.im_chat_search_group_detail_activity_start_chat);
            mBtnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoChatActivity(gid);
                    finish();
                }
            });
            updateJoinBtnEnabled(true);
            mBtnJoin.setTextColor(getResources().getColor(R.color.im_chat_search_group_detail_join_allow));
        } else {
            if (p == GroupJoinRequestPolicy.AUTOMATIC_GRANT) {
                mBtnJoin.setText(R.string.im_chat_search_group_detail_activity_join_chat);
                mBtnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinGroupDirect(gid);
                    }
                });
                updateJoinBtnEnabled(true);
                mBtnJoin.setTextColor(getResources().getColor(R.color.im_chat_search_group_detail_join_allow));

            } else if (p == GroupJoinRequestPolicy.AUTOMATIC_REJECT) {
                mBtnJoin.setText(R.string.im_chat_search_group_detail_activity_not_allow_join);
                updateJoinBtnEnabled(false);
                mBtnJoin.setTextColor(getResources().getColor(R.color.im_chat_search_group_detail_join_disallow));
            } else if (p == GroupJoinRequestPolicy.MANUAL_GRANT) {
                mBtnJoin.setText(R.string.im_chat_search_group_detail_activity_apply_join);
                mBtnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyJoinGroup(gid);
                    }
                });
                updateJoinBtnEnabled(true);
                mBtnJoin.setTextColor(getResources().getColor(R.color.im_chat_search_group_detail_join_allow));
            }
        }
    }

    private void updateJoinBtnEnabled(boolean enabled) {
        mBtnJoin.setEnabled(enabled);
    }

    @Override
    public void setIntro(String intro) {
        mTvIntro.setText(intro);
    }

    @Override
    public void setMemberCount(int count) {
        // The count is formatted into the im_chat_member_count string resource.
        mTvMemberCount.setText(getString(R.string.im_chat_member_count, count));
    }

    @Override
    public void setAvatar(int gid) {
        // The int id is turned into a string key, and a 240-size avatar is requested with no
        // callback.
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, "" + gid,
                mRivAvater, true, CsManager.CS_FILE_SIZE.SIZE_240, null);
    }

    @Override
    public void onApplyJoinResult(GroupJoinResult result) {
        // Apply outcomes only toast. The screen stays open even on acceptance, unlike
        // onJoinDirectResult.
        switch (result) {
            case GroupJoinAccepted:
                displayMessage(getString(R.string.im_chat_join_success));
                break;
            case GroupJoinPendingApprove:
                displayMessage(getString(R.string.im_chat_need_group_owner_grant));
                break;
            case GroupJoinRejected:
                displayMessage(getString(R.string.im_chat_application_was_rejected));
                break;
            default:
                break;
        }
    }

    @Override
    public void onApplyJoinError(Throwable e) {
        // The message comes from GroupExceptionUtil, with the apply-failed string id passed along;
        // onJoinDirectError handles its errors the same way.
        String message = GroupExceptionUtil
                .getExceptionMessage(e, R.string.im_chat_apply_join_group_failed);
        displayMessage(message);
        clearPending();
    }

    @Override
    public void onJoinDirectResult(long gid, GroupJoinResult result) {
        // Only acceptance navigates: it toasts, opens the chat and then finishes; the other
        // outcomes only toast.
        switch (result) {
            case GroupJoinAccepted:

                displayMessage(getString(R.string.im_chat_join_success));
                gotoChatActivity(gid);
                finishSelf();
                break;
            case GroupJoinPendingApprove:
                displayMessage(getString(R.string.im_chat_need_group_owner_grant));
                break;
            case GroupJoinRejected:
                displayMessage(getString(R.string.im_chat_application_was_rejected));
                break;
            default:
                break;
        }
    }

    @Override
    public void onJoinDirectError(Throwable e) {
        String message = GroupExceptionUtil
                .getExceptionMessage(e, R.string.im_chat_apply_join_group_failed);
        displayMessage(message);
        clearPending();
    }

    private void displayMessage(String message) {
        // Null or empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.display(this, message);
        }
    }

    private void joinGroupDirect(final int gid) {
        mPresenter.joinGroupDirect(gid);
    }

    public void applyJoinGroup(final long gid) {
        // The third input argument allows an empty reason. onInput runs when the positive button
        // is pressed and sends the text, capped at JOIN_REASON_MAX_LENGTH, to the presenter.
        new MaterialDialog.Builder(this)
                .title(R.string.im_chat_apply_reason)
                .input(getString(R.string.im_chat_please_type_request_reason), "", true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        mPresenter.applyJoinGroup(gid, input.toString());
                    }
                })
                .inputMaxLength(JOIN_REASON_MAX_LENGTH)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .show();

    }

    /**
     * 进入了这个方法以后，本界面就没有必要存在了
     * @param gid
     */
    @Override
    public void gotoChatActivity(long gid) {
        // The group id is passed as a string; the empty strings and the true flag are passed
        // through unchanged. Callers in this class finish afterwards.
        ActivityUtil.goChatActivity(this,String.valueOf(gid), "", "" ,true);
    }

    @Override
    public void finishSelf() {
        finish();
    }
}
