/*
 * Shows an official account's profile and lets the user follow or unfollow it. Whether the account
 * is followed is judged only by mDetail: a non-null detail found by URI in MyOfficialAccounts
 * means followed. onCreate seeds id, type and name from the intent, lets the looked-up detail
 * override them, and then showFollowState sets the buttons. toggleFollow flips the state through
 * PspUtils and refreshes the buttons on success.
 */
package com.nd.module_im.psp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.PspUtils;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import rx.Observable;
import rx.functions.Action1;

/**
 * 公众号资料：名字，已关注时可进入会话、取消关注，未关注时可关注（PSP_URI；从列表来时另有 id、名字、类型）
 */
public class PspInfoActivity extends BaseIMCompatActivity {
    public static final String KEY_PSP_URI = "PSP_URI";
    public static final String KEY_PSP_ID = "PSP_ID";
    public static final String KEY_PSP_NAME = "PSP_NAME";
    public static final String KEY_PSP_TYPE = "PSP_TYPE";

    /**
     * Non-null only while the account is in the followed list. It drives both the buttons and the
     * enter action.
     */
    private OfficialAccountDetail mDetail;
    private long mPspId;
    private String mType;
    private String mUri;
    private Button mBtnFollow;
    private View mBtnEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_psp_activity_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mUri = getIntent().getStringExtra(KEY_PSP_URI);
        // The id defaults to 0 when the intent has none. A found detail replaces id, type and name
        // just below.
        mPspId = getIntent().getLongExtra(KEY_PSP_ID, 0);
        mType = getIntent().getStringExtra(KEY_PSP_TYPE);
        String name = getIntent().getStringExtra(KEY_PSP_NAME);
        mDetail = MyOfficialAccounts.INSTANCE.getPspInfoByUri(mUri);
        if (mDetail != null) {
            mPspId = mDetail.getPsp_id();
            mType = mDetail.getType();
            name = mDetail.getPsp_name();
        }
        ((TextView) findViewById(R.id.tv_psp_name)).setText(PspUtils.getProperName(name == null ? mUri : name));
        mBtnEnter = findViewById(R.id.btn_enter);
        mBtnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enter does nothing unless the account is followed, because the chat intent needs
                // the detail's URI and conversation id.
                if (mDetail != null) {
                    PspInfoActivity.this.startActivity(ActivityUtil.getChatIntent(PspInfoActivity.this, mDetail.getUri(),
                            mDetail.getConv_id(), mDetail.getPsp_name(), ChatFragment_Psp.class));
                }
            }
        });
        mBtnFollow = (Button) findViewById(R.id.btn_follow);
        mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        showFollowState();
    }

    private void showFollowState() {
        boolean followed = mDetail != null;
        mBtnEnter.setVisibility(followed ? View.VISIBLE : View.GONE);
        mBtnFollow.setText(followed ? R.string.im_psp_unfollow : R.string.im_psp_follow);
    }

    private void toggleFollow() {
        // The direction is fixed at the time of the tap: no detail means subscribe, otherwise
        // unsubscribe.
        final boolean sub = mDetail == null;
        Observable<OfficialAccountDetail> observable = sub ? PspUtils.getSubObservable(mPspId, mType)
                : PspUtils.getUnSubObservable(mPspId, mType);
        observable.subscribe(new Action1<OfficialAccountDetail>() {
            @Override
            public void call(OfficialAccountDetail detail) {
                // After subscribing, the detail is re-read by URI so the enter button gets the
                // conversation data. After unsubscribing it is dropped, so the buttons flip back.
                mDetail = sub ? MyOfficialAccounts.INSTANCE.getPspInfoByUri(mUri) : null;
                ToastUtils.display(PspInfoActivity.this, PspUtils.getSubToast(sub, mType, true));
                showFollowState();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failure only shows the failure toast; mDetail and the buttons stay as they
                // were.
                ToastUtils.display(PspInfoActivity.this, PspUtils.getSubToast(sub, mType, false));
            }
        });
    }
}
