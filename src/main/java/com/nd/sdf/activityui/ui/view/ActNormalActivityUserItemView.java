/*
 * Renders one participant row with name, sign-in and sign-out markers, stay duration and avatar.
 * The name comes from the User given to setUser, falling back to the module's uid. Each row
 * registers with EventBus when constructed and unregisters in destroy. While registered, User
 * events rename the row whose uid matches. setUser is meant to come before setData, and
 * updateUserData refreshes only the name.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.common.util.ActCalendarUtil;
import com.nd.sdf.activityui.common.util.AppFacotryHelper;
import com.nd.sdf.activityui.ui.utils.ActImageLoaderUtils;
import com.nd.smartcan.accountclient.core.User;

import de.greenrobot.event.EventBus;

public class ActNormalActivityUserItemView extends ActBaseActivityUserItemView {
    private Context mContext;
    private ImageView iv_avator;
    private ImageView iv_sex;
    private TextView tv_name;
    private TextView tv_sign_in;
    private TextView tv_sign_out;
    private TextView tv_duration;
    /**
     * User whose display name is shown; while null or nameless, the row falls back to the uid.
     */
    private User mUser;

    private ActActivityUserModule mActActivityUserModule = null;

    public ActNormalActivityUserItemView(Context context) {
        super(context);
        initView(context);
        initEvent();
    }

    @Override
    public void setUser(User user) {
        this.mUser = user;
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.act_activity_user_item_view, this, true);
        iv_avator = (ImageView) findViewById(R.id.iv_avator);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sign_in = (TextView) findViewById(R.id.tv_sign_in);
        tv_sign_out = (TextView) findViewById(R.id.tv_sign_out);
        tv_duration = (TextView) findViewById(R.id.tv_duration);

        // Registration happens in the constructor, so each row stays on the bus until destroy is
        // called.
        EventBus.getDefault().register(this);
    }

    private void initEvent() {
        iv_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setData has bound a module are ignored.
                if (mActActivityUserModule != null) {
                    AppFacotryHelper.goPage4OnClickAvata(mContext, mActActivityUserModule.getUid());
                }
            }
        });
    }

    @Override
    public void setData(ActActivityUserModule activityUserModule) {
        this.mActActivityUserModule = activityUserModule;
        // The variable named uid first holds the display name and only falls back to the module's
        // uid when that name is empty.
        String uid = UserHelper.getUserDisplayName(mUser);

        if (TextUtils.isEmpty(uid)) {
            uid = mActActivityUserModule.getUid();
        }

        tv_name.setText(uid);
        // Missing timestamps hide the markers with GONE, which removes their space from the
        // layout.
        if (mActActivityUserModule.getSign_in_at() == null) {
            tv_sign_in.setVisibility(View.GONE);
        } else {
            tv_sign_in.setVisibility(View.VISIBLE);
        }

        if (mActActivityUserModule.getSign_out_at() == null) {
            tv_sign_out.setVisibility(View.GONE);
        } else {
            tv_sign_out.setVisibility(View.VISIBLE);
        }

        // Duration needs both timestamps. Otherwise it is INVISIBLE, which, unlike GONE, keeps its
        // space reserved.
        if (mActActivityUserModule.getSign_in_at() != null && mActActivityUserModule.getSign_out_at() != null) {
            String duration = ActCalendarUtil.calcActivityTime(mContext, mActActivityUserModule.getSign_in_at(), mActActivityUserModule.getSign_out_at());
            tv_duration.setText(duration);
            tv_duration.setVisibility(View.VISIBLE);
        } else {
            tv_duration.setVisibility(View.INVISIBLE);
        }

        // The avatar is tagged with the uid. The uid must parse as a long, or Long.parseLong
        // throws NumberFormatException.
        uid = mActActivityUserModule.getUid();
        iv_avator.setTag(uid);
        // 显示头像
        ActImageLoaderUtils
                .getInstance()
                .getImageLoaderUtilInstance(mContext, null)
                .diplayAvatar(mContext, iv_avator, Long.parseLong(uid));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(User user) {
        // Matches by comparing the module's uid string with the user's numeric uid as text, for
        // example "123" matches uid 123.
        if (tv_name != null && mActActivityUserModule != null && user != null && mActActivityUserModule.getUid().equals(String.valueOf(user.getUid()))) {
            tv_name.setText(UserHelper.getUserDisplayName(user));
        }
    }

    @Override
    public void destroy() {
        // Unregistering first stops events from reaching the row before its views are nulled; the
        // event handler also checks tv_name for null.
        EventBus.getDefault().unregister(this);
        mContext = null;
        iv_avator = null;
        iv_sex = null;
        tv_name = null;
        tv_sign_in = null;
        tv_sign_out = null;
        tv_duration = null;
        mActActivityUserModule = null;
    }

    @Override
    public void updateUserData(User user) {
        // A null user is ignored. A nameless user falls back to the uid, which needs a module
        // already bound.
        if (user != null) {
            mUser = user;
            String uid = UserHelper.getUserDisplayName(user);

            if (TextUtils.isEmpty(uid)) {
                uid = mActActivityUserModule.getUid();
            }

            tv_name.setText(uid);
        }
    }
}
