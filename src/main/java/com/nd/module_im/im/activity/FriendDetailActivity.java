/*
 * Shows a chat partner's avatar and name, together with the settings that apply to them:
 * do-not-disturb and history clearing for the given conversation, special concern, adding or
 * deleting them as a friend, and blacklisting. All input comes from intent extras read in
 * onCreate. The friend buttons are redrawn by showFriendState after a successful add or delete,
 * and the blacklist button is redrawn by showBlackListState when the blacklist dialogs send a
 * message to mBlackListHandler. Concern changes go through ConcernPresenter, which calls back into
 * the IView methods here. onDestroy stops the do-not-disturb observer, the presenter and any open
 * progress dialog.
 */
package com.nd.module_im.im.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.utils.AddFriendManager;
import com.nd.module_im.friend.utils.DeleteFriendManager;
import com.nd.module_im.im.dialog.AddBlackListDialog2;
import com.nd.module_im.im.dialog.ClearChatRecorderDialog;
import com.nd.module_im.im.dialog.DelBlackListDialog;
import com.nd.module_im.im.presenter.IConcernPresenter;
import com.nd.module_im.im.presenter.impl.ConcernPresenter;
import com.nd.module_im.im.widget.friendDetail.SwitchCompatNoDisturb;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 聊天对象的资料与会话设置：头像、名字；消息免打扰、清空聊天记录（CONVERSATION_ID 的会话）、特别关心（好友，
 * SHOW_CONCERN_SETTING 为 false 时不显示）；加好友、删好友、加入或移出黑名单（SHOW_ADD_FRIEND、SHOW_ADD_BLACKLIST
 * 为 false 时不显示）
 */
public class FriendDetailActivity extends BaseIMCompatActivity implements IConcernPresenter.IView {
    /**
     * Read from the FRIEND_ID extra; it is also the id handed to the concern presenter's init.
     */
    private String mFriendId;
    private String mName;
    /**
     * Set to null when there is no conversation, which tells onDestroy there is no observer to
     * remove.
     */
    private SwitchCompatNoDisturb mNoDisturb;
    private SwitchCompat mConcern;
    private IConcernPresenter mConcernPresenter;
    /**
     * Non-null only while a dialog created by showProgress has not yet been dismissed through
     * dismissProgress.
     */
    private ProgressDialog mProgress;
    /** 黑名单对话框成功时发 1：按新的状态显示按钮 */
    private final Handler mBlackListHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showBlackListState();
            return true;
        }
    });
    /**
     * Reacts only to the user's toggles; setConcernChecked detaches this listener while it sets
     * the switch itself.
     */
    private final CompoundButton.OnCheckedChangeListener mConcernListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mConcernPresenter.addConcern();
            } else {
                mConcernPresenter.removeConcern();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_friend_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mFriendId = getIntent().getStringExtra("FRIEND_ID");
        mName = getIntent().getStringExtra("CONVERSATION_NAME");
        MessageEntity entity = (MessageEntity) getIntent().getSerializableExtra("MESSAGE_ENTITY");
        ((TextView) findViewById(R.id.tv_name)).setText(mName == null ? mFriendId : mName);
        // A missing MESSAGE_ENTITY extra falls back to PERSON when choosing how to load the
        // avatar.
        AvatarManger.instance.displayAvatar(entity == null ? MessageEntity.PERSON : entity, mFriendId,
                (ImageView) findViewById(R.id.iv_avatar), true);
        findViewById(R.id.btn_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onSuccess redraws the buttons; cancelling or failing leaves them unchanged.
                AddFriendManager.addFriend(FriendDetailActivity.this, mFriendId, "", new AddFriendManager.OnAddFriendListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess() {
                        showFriendState();
                    }

                    @Override
                    public void onFaild(Exception e) {
                    }
                });
            }
        });
        findViewById(R.id.btn_delete_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFriendManager.startDeleteFriend(FriendDetailActivity.this, mFriendId, mName,
                        new DeleteFriendManager.OnDeleteFriendListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onSuccess() {
                                showFriendState();
                            }

                            @Override
                            public void onFaild(Exception e) {
                            }
                        });
            }
        });
        findViewById(R.id.btn_blacklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blacklist state is checked at click time, so the dialog that opens always
                // matches the current state.
                if (ContactSdkUtil.isInBlackList(mFriendId)) {
                    new DelBlackListDialog(FriendDetailActivity.this, mFriendId, mName, mBlackListHandler).show();
                } else {
                    new AddBlackListDialog2(FriendDetailActivity.this, mFriendId, mName, mBlackListHandler).show();
                }
            }
        });
        // The extra defaults to true, so the button is hidden only when the caller passes false.
        findViewById(R.id.btn_blacklist).setVisibility(getIntent().getBooleanExtra("SHOW_ADD_BLACKLIST", true)
                ? View.VISIBLE : View.GONE);
        initConversationSetting(getIntent().getStringExtra("CONVERSATION_ID"));
        mConcern = (SwitchCompat) findViewById(R.id.sw_concern);
        // init must run before initConcern, because initConcern loads the state for the id given
        // to init and reports it through onInitComplete.
        mConcernPresenter = new ConcernPresenter(this, this);
        mConcernPresenter.init(mFriendId);
        mConcernPresenter.initConcern();
        // These calls use mConcern, so they must stay after it is looked up.
        showFriendState();
        showBlackListState();
    }

    /** 会话的免打扰与清空聊天记录（没有会话时不显示） */
    private void initConversationSetting(String conversationId) {
        // A null or empty id skips the lookup. The conversation is final so that the clear-history
        // click listener can capture it.
        final IConversation conversation = TextUtils.isEmpty(conversationId) ? null
                : _IMManager.instance.getConversation(conversationId);
        mNoDisturb = (SwitchCompatNoDisturb) findViewById(R.id.sw_no_disturb);
        if (conversation == null) {
            mNoDisturb.setVisibility(View.GONE);
            findViewById(R.id.tv_clear_history).setVisibility(View.GONE);
            // Clearing the field stops onDestroy from calling removeObserver on a switch that was
            // never bound to a conversation.
            mNoDisturb = null;
            return;
        }
        mNoDisturb.setConversation(conversationId);
        findViewById(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClearChatRecorderDialog(FriendDetailActivity.this, mFriendId, conversation).show();
            }
        });
    }

    private void showBlackListState() {
        ((Button) findViewById(R.id.btn_blacklist)).setText(ContactSdkUtil.isInBlackList(mFriendId)
                ? R.string.im_chat_del_blacklist : R.string.im_chat_friend_detail_blacklist);
    }

    private void showFriendState() {
        // If SHOW_ADD_FRIEND is false, both buttons are hidden. Otherwise, friendship decides
        // which one shows: a non-friend gets the add button and a friend gets the delete button.
        boolean canAdd = getIntent().getBooleanExtra("SHOW_ADD_FRIEND", true);
        boolean friend = _IMManager.instance.getMyFriends().isMyFriend(mFriendId);
        findViewById(R.id.btn_add_friend).setVisibility(canAdd && !friend ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_delete_friend).setVisibility(canAdd && friend ? View.VISIBLE : View.GONE);
        // 特别关心只对好友
        mConcern.setVisibility(getIntent().getBooleanExtra("SHOW_CONCERN_SETTING", true) && friend
                ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener is detached around setChecked, so a state pushed by a presenter callback does
     * not call addConcern or removeConcern again.
     */
    private void setConcernChecked(boolean checked) {
        mConcern.setOnCheckedChangeListener(null);
        mConcern.setChecked(checked);
        mConcern.setOnCheckedChangeListener(mConcernListener);
    }

    @Override
    public void onInitComplete(Concern concern) {
        // A non-null concern means special concern is on.
        setConcernChecked(concern != null);
    }

    @Override
    public void toast(int msgId) {
        ToastUtils.display(this, msgId);
    }

    @Override
    public void showProgress() {
        // A new dialog is shown only when none is showing, so repeated calls do not stack dialogs.
        if (mProgress == null || !mProgress.isShowing()) {
            mProgress = ProgressDialog.show(this, "", getString(R.string.im_chat_conversation_concern), true);
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public void onAddConcernResult(boolean success) {
        // If adding fails, the switch goes back to unchecked, undoing the user's toggle; if it
        // succeeds, the switch stays checked.
        setConcernChecked(success);
    }

    @Override
    public void onRemoveConcernResult(boolean success) {
        // If removal succeeds, the switch is unchecked; if it fails, the switch goes back to
        // checked.
        setConcernChecked(!success);
    }

    @Override
    public void onSetShake(boolean set) {
    }

    @Override
    public void onAddConcern() {
        setConcernChecked(true);
    }

    @Override
    public void onRemoveConcern() {
        setConcernChecked(false);
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped and any dialog is dismissed here, so no result can arrive at,
        // or leave a window on, a destroyed activity.
        super.onDestroy();
        if (mNoDisturb != null) {
            mNoDisturb.removeObserver();
        }
        mConcernPresenter.quit();
        dismissProgress();
    }
}
