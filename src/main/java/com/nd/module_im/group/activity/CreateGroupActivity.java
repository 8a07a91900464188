/*
 * Lets the user name a new group, give an optional introduction and choose how join requests are
 * handled, then creates the group with the member URIs passed in the launching intent. Typed
 * values are copied into fields only when the confirm menu item is tapped; they are validated and
 * handed to a background Rx call while a non-cancelable progress dialog is shown. On success the
 * activity returns RESULT_OK, finishes and opens the chat for the new group id; on failure it
 * shows a toast and stays open. The same fields are saved across instance-state recreation and
 * pushed back into the views in onCreate.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreateGroupActivity extends BaseIMCompatActivity {
    public static final int REQUEST_CODE_ADD_DISCUSSION_MEMBER = 10001;
    public static final String SKEY_CREATED_GROUP = "created_group";
    public static final String SKEY_GROUP_NAME = "group_name";
    public static final String SKEY_GROUP_INTRODUCTION = "group_introduction";
    public static final String SKEY_GROUP_PRIVACY = "group_privacy";
    private static final String TAG = "CreateGroupActivity";
    /**
     * Intent extra key under which start stores the member URIs that createGroup later reads from
     * getIntent().
     */
    private static final String PARAM_MEMBERS = "members";
    /**
     * Sentinel that validateInput returns for valid input; any other return value is the error
     * text to toast.
     */
    private static final String VALIDATE_INPUT_TRUE = "validate_input_true";
    /**
     * 标题
     */
    private Toolbar mToolbar;
    /**
     * 编辑框-群名称
     */
    private EditText mEtGroupName;
    /**
     * 编辑框-群简介
     */
    private EditText mEtGroupIntroduction;
    /**
     * 单选框-入群验证 - 按钮组
     */
    private RadioGroup mRgMemberValidate;
    /**
     * 单选框-入群验证-允许任何人加入
     */
    private RadioButton mRbMemberValidateAllowedToJoinGroup;
    /**
     * 单选框-入群验证-需要验证才能加入群
     */
    private RadioButton mRbMemberValidateNeedValidationToJoinTheGroup;
    /**
     * 单选框-入群验证-不允许任何人加入
     */
    private RadioButton mRbMemberValidateDoNotAllowAnyoneToJoinTheGroup;
    /**
     * 创建好的群组
     */
    private Group pCreatedGroup;
    /**
     * 输入的群名称
     */
    private String mGroupName;
    /**
     * 输入的群简介
     */
    private String mGroupIntroduction;
    /**
     * 输入的入群验证方式
     */
    private GroupJoinRequestPolicy mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;
    /**
     * Held so onDestroy can unsubscribe a pending creation, which also dismisses the progress
     * dialog through doOnUnsubscribe.
     */
    private Subscription mInviteSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_create_group);
        initView();
        initEvent();
        // On a fresh start nothing is restored, so the views keep their layout defaults and the
        // fields keep their initializers.
        if (savedInstanceState != null) {
            mGroupName = "";
            mGroupIntroduction = "";
            // Fields are reset before reading because onSaveInstanceState omits empty strings; a
            // missing name or introduction key therefore comes back as null.
            mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;
            // 恢复 (UI->字段)
            pCreatedGroup = savedInstanceState.getParcelable(SKEY_CREATED_GROUP);
            mGroupName = savedInstanceState.getString(SKEY_GROUP_NAME);
            mGroupIntroduction = savedInstanceState.getString(SKEY_GROUP_INTRODUCTION);
            mGroupPrivacy = savedInstanceState.getParcelable(SKEY_GROUP_PRIVACY);
            // 恢复 (字段->UI)
            mEtGroupName.setText(mGroupName);
            mEtGroupIntroduction.setText(mGroupIntroduction);
            // The "allow anyone" button is checked first as a default, and the switch below then
            // overrides it with the saved policy.
            mRgMemberValidate.check(R.id.member_validate_allowed_to_join_group);
            switch (mGroupPrivacy) {
                case AUTOMATIC_GRANT:
                    mRgMemberValidate.check(R.id.member_validate_allowed_to_join_group);
                    break;
                case MANUAL_GRANT:
                    mRgMemberValidate.check(R.id.member_validate_need_validation_to_join_the_group);
                    break;
                case AUTOMATIC_REJECT:
                    mRgMemberValidate.check(R.id.member_validate_do_not_allow_anyone_to_join_the_group);
                    break;
            }
        }
    }

    private void initView() {
        TextInputLayout groupNameTextInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
        groupNameTextInputLayout.setHint(getString(R.string.im_chat_groupname));
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mEtGroupName = (EditText) findViewById(R.id.group_name);
        // Caps the group name at 64 characters while typing, so validateInput only has to check
        // for emptiness.
        mEtGroupName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(64)});//限制64个字符
        mEtGroupIntroduction = (EditText) findViewById(R.id.group_introduction);
        mRgMemberValidate = (RadioGroup) findViewById(R.id.member_validate);
        mRbMemberValidateAllowedToJoinGroup = (RadioButton) findViewById(R.id.member_validate_allowed_to_join_group);
        mRbMemberValidateNeedValidationToJoinTheGroup = (RadioButton) findViewById(R.id.member_validate_need_validation_to_join_the_group);
        mRbMemberValidateDoNotAllowAnyoneToJoinTheGroup = (RadioButton) findViewById(R.id.member_validate_do_not_allow_anyone_to_join_the_group);
    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    private void initEvent() {
        // Radio changes here only report analytics events; the policy actually used is read from
        // the checked button by getGroupPrivacy when the user confirms.
        mRgMemberValidate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.member_validate_allowed_to_join_group) {
                    EventAspect.triggerEvent("IM_group_start", "允许任何人");
                } else if (checkedId == R.id.member_validate_need_validation_to_join_the_group) {
                    EventAspect.triggerEvent("IM_group_start", "需要验证");
                } else {
                    EventAspect.triggerEvent("IM_group_start", "不允许任何人");
                }
            }
        });
    }

    /**
     * 创建群聊
     */
    private void onCreateGroup() {
        // Both texts are trimmed before validation, so a name of only spaces becomes "" and is
        // rejected.
        EventAspect.triggerEvent("IM_group_start", "完成");
        mGroupName = mEtGroupName.getText().toString().trim();
        mGroupIntroduction = mEtGroupIntroduction.getText().toString().trim();
        // getGroupPrivacy both returns and assigns mGroupPrivacy, so this line just keeps the
        // field and the selection in step.
        mGroupPrivacy = getGroupPrivacy();
        String toastString = validateInput(mGroupName, mGroupIntroduction);
        // Compared with equals against the sentinel; the else branch shows the localized error
        // returned by validateInput.
        if (toastString.equals(VALIDATE_INPUT_TRUE)) {
            Logger.d(TAG, "群名称：" + mGroupName + " 群介绍：" + mGroupIntroduction + " 群策略：" + mGroupPrivacy);
            createGroup();
        } else {
            Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
        }
    }

    private void createGroup() {
        final MaterialDialog createGroupProgressDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .cancelable(false)
                .progressIndeterminateStyle(false)
                .content(R.string.im_chat_create_group)
                .show();
        // The emitter runs on an IO thread and its callbacks on the main thread, so the SDK call
        // does not block the UI while the toast, finish and navigation calls stay on the main
        // thread.
        mInviteSubscription = Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                try {
                    // Cleared first so a failed attempt leaves no group from an earlier try behind
                    // for onSaveInstanceState or onActivityResult.
                    pCreatedGroup = null;
                    ArrayList<String> membersList = getIntent().getStringArrayListExtra(PARAM_MEMBERS);
                    pCreatedGroup = _IMManager.instance.getMyGroups()
                            .createGroup(mGroupName, mGroupIntroduction, mGroupPrivacy, membersList);
                    // A result counts as success only if it is non-null and has a non-empty name;
                    // anything else is turned into an error carrying the "create failed" text.
                    if (pCreatedGroup != null && !TextUtils.isEmpty(pCreatedGroup.getGroupName())) {
                        subscriber.onNext(pCreatedGroup.getGid());
                    } else {
                        subscriber.onError(new Throwable(getString(R.string.im_chat_created_group_failed)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                createGroupProgressDialog.dismiss();
            }
        }).subscribe(new Action1<Long>() {
                   @Override
                   public void call(Long groupId) {
                       setResult(RESULT_OK);
                       createGroupProgressDialog.dismiss();
                       Toast.makeText(CreateGroupActivity.this, getResources().getString(R.string.im_chat_created_group_successfully), Toast.LENGTH_SHORT).show();
                       setResult(RESULT_OK);
                       finish();
                       // Called after finish(), so the chat screen for the new gid opens while
                       // this activity is closing.
                       ActivityUtil.goChatActivity(CreateGroupActivity.this, String.valueOf(groupId), "", "", true);
                   }
               },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // GroupExceptionUtil turns the throwable into user-facing text, with the
                        // "create failed" string as its default.
                        createGroupProgressDialog.dismiss();
                        Toast.makeText(CreateGroupActivity.this,
                                GroupExceptionUtil.getExceptionMessage(throwable, R.string.im_chat_created_group_failed)
                                , Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pCreatedGroup != null) {
            outState.putParcelable(SKEY_CREATED_GROUP, pCreatedGroup);
        }
        // Empty strings are skipped, which is why onCreate resets the fields before reading them
        // back.
        if (mGroupName != null && mGroupName.length() > 0) {
            outState.putString(SKEY_GROUP_NAME, mGroupName);
        }
        if (mGroupIntroduction != null && mGroupIntroduction.length() > 0) {
            outState.putString(SKEY_GROUP_INTRODUCTION, mGroupIntroduction);
        }
        if (mGroupPrivacy != null) {
            outState.putParcelable(SKEY_GROUP_PRIVACY, mGroupPrivacy);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request code opens the chat of the group created here and closes
        // this screen, whatever resultCode is; it relies on pCreatedGroup having been set.
        if (requestCode == REQUEST_CODE_ADD_DISCUSSION_MEMBER) {
            ActivityUtil.goChatActivity(CreateGroupActivity.this, String.valueOf(pCreatedGroup.getGid()), "", "", true);
            finish();
        }
    }

    /**
     * Maps the checked radio id to a join policy: for example, the "need validation" button gives
     * MANUAL_GRANT. If no button is checked (id -1), the earlier value is kept, which starts as
     * AUTOMATIC_GRANT.
     */
    private GroupJoinRequestPolicy getGroupPrivacy() {
        int id = mRgMemberValidate.getCheckedRadioButtonId();
        if (id == mRbMemberValidateAllowedToJoinGroup.getId()) {
            mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;
        } else if (id == mRbMemberValidateNeedValidationToJoinTheGroup.getId()) {
            mGroupPrivacy = GroupJoinRequestPolicy.MANUAL_GRANT;
        } else if (id == mRbMemberValidateDoNotAllowAnyoneToJoinTheGroup.getId()) {
            mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_REJECT;
        }
        return mGroupPrivacy;
    }

    /**
     * 验证输入
     *
     * @param groupName         群名称
     * @param groupIntroduction 群简介
     */
    private String validateInput(String groupName, String groupIntroduction) {
        String toastString;
        boolean isEmptyGroupName = TextUtils.isEmpty(groupName);
        if (isEmptyGroupName) {
            toastString = getResources().getString(R.string.im_chat_group_name_not_allow_be_empty);
        } else {
            toastString = VALIDATE_INPUT_TRUE;
        }
        return toastString;
    }

    /**
     * Launches for a result and passes the member URIs that createGroup sends to the SDK together
     * with the new group.
     */
    public static void start(Activity context, ArrayList<String> pUris, int requestCode) {
        Intent starter = new Intent(context, CreateGroupActivity.class);
        starter.putExtra(CreateGroupActivity.PARAM_MEMBERS, pUris);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInviteSubscription != null && !mInviteSubscription.isUnsubscribed()) {
            mInviteSubscription.unsubscribe();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_create_group, menu);
        final MenuItem createItem = menu.findItem(R.id.chat_menu_create);
        ThemeUtils.setMenuIconFromSkin(createItem, R.drawable.general_top_icon_confirm);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item goes through onBackPressed, so the "back" analytics event is
        // recorded as well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.chat_menu_create) {
            onCreateGroup();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public static class CreateGroupAction implements SelectMemberActivity.Action {

        @Override
        public void select(Activity activity, ArrayList<String> pUris, int requestCode) {
            if (pUris == null || pUris.size() == 0) {
                return;
            }
            CreateGroupActivity.start(activity, pUris, requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        EventAspect.triggerEvent("IM_group_start", "返回");
        super.onBackPressed();
    }
}
