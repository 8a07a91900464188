package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.smartcan.accountclient.core.User;

/**
 * A row of the participant list: shows one ActActivityUserModule with its user's information.
 */
public abstract class ActBaseActivityUserItemView extends LinearLayout {

    public ActBaseActivityUserItemView(Context context) {
        super(context);
    }

    /** The user to show; set before setData. */
    public abstract void setUser(User user);

    public abstract void setData(ActActivityUserModule activityUserModule);

    /** The user's information arrived after the row was shown. */
    public abstract void updateUserData(User user);

    /** Lets go of the row's resources (and its event bus registration). */
    public abstract void destroy();
}
