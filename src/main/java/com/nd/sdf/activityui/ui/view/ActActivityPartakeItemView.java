/*
 * Displays one participant cell in the detail screen's grid, showing an avatar and a name. setData
 * binds a participant and decides between a real user and a placeholder: a uid containing
 * "fakeuid" hides both views and makes the whole cell open the full participant list. The cell
 * registers with the default EventBus on creation and renames itself when a User event arrives for
 * its bound uid, so onDestroy must be called to unregister it.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.common.util.ActUserUtil;
import com.nd.sdf.activityui.common.util.AppFacotryHelper;
import com.nd.sdf.activityui.ui.activity.ActActivityUserListActivity;
import com.nd.sdf.activityui.ui.utils.ActImageLoaderUtils;
import com.nd.smartcan.accountclient.core.User;

import de.greenrobot.event.EventBus;

/**
 * 参与人项
 * 
 */
public class ActActivityPartakeItemView extends LinearLayout {
    private ImageView image;
    private TextView name;

    private ActActivityUserModule mUserModule;
    private String mActivityId;
    private Activity mContext;

    public ActActivityPartakeItemView(Activity context, String activityId) {
        super(context);
        // The Activity is kept so the avatar click and the placeholder click can start pages from
        // it.
        mContext = context;
        mActivityId = activityId;

        initView(context);
        initEvent();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.act_item_activity_partake, this, true);
        image = (ImageView) findViewById(R.id.act_iv_item_activity_partake_img);
        name = (TextView) findViewById(R.id.act_tv_item_activity_partake_name);
    }

    private void initEvent() {
        // Registering here means every constructed cell stays subscribed until onDestroy runs.
        EventBus.getDefault().register(this);

        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Avatar taps before any setData, or after onDestroy, do nothing.
                if (mUserModule != null) {
                    AppFacotryHelper.goPage4OnClickAvata(mContext, mUserModule.getUid());
                }
            }
        });
    }

    public void setData(ActActivityUserModule module, User user) {
        boolean isLoadImage = false;
        // The avatar is reloaded only when a different module is bound; binding an equal module
        // again keeps the image already shown.
        if (!module.equals(mUserModule)) {
            isLoadImage = true;
        }

        mUserModule = module;
        String uid = module.getUid();
        // placeholder entries open the full participant list
        if (!TextUtils.isEmpty(uid) && uid.contains("fakeuid")) {
            name.setVisibility(INVISIBLE);
            image.setVisibility(INVISIBLE);
            setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActActivityUserListActivity.class);
                    intent.putExtra("ACTIVITY_ID", mActivityId);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // A reused cell may still carry the placeholder click listener, so it is cleared here.
            setOnClickListener(null);
            
            name.setVisibility(VISIBLE);
            image.setVisibility(VISIBLE);
            setUserInfo(user, module.getUid());
            if (isLoadImage) {
                // The uid is parsed as a long for the avatar loader, so real participants need
                // numeric uids.
                ActImageLoaderUtils.getInstance().getImageLoaderUtilInstance(mContext, null).diplayAvatar(mContext, image, Long.parseLong(module.getUid()));
            }
        }
    }

    public void setUserInfo(User user) {
        if (user != null) {
            setUserInfo(user, String.valueOf(user.getUid()));
        }
    }

    private void setUserInfo(User user, String uid) {
        ActUserUtil.updateUser(name, user, uid);
    }

    /**
     * EventBus calls this on the main thread for each posted User, so views can be updated
     * directly.
     */
    public void onEventMainThread(User user) {
        if (user != null) {
            String key = user.getUid() + "";

            // Ids are compared as strings; for example user uid 1001 becomes "1001" and matches a
            // module uid "1001".
            if (key.equals(mUserModule.getUid())) {
                name.setText(UserHelper.getUserDisplayName(user));
            }
        }
    }

    public void onDestroy() {
        mContext = null;
        mUserModule = null;
        image = null;
        name = null;

        EventBus.getDefault().unregister(this);
    }
}
