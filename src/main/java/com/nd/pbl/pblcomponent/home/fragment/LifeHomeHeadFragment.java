/*
 * Fills the home page header with a user's avatar, name and signature. afterCreate binds the three
 * views and calls loadData, which chooses the uid, asks UcCmd for that user and writes the reply
 * into the views when it arrives. The last reply is kept for getUser.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;

/**
 * 个人主页头部: the avatar, name and signature of the page's user (the "uid" of the page, else the
 * signed-in user).
 */
public class LifeHomeHeadFragment extends BaseFragment {

    private ImageView avatar;
    private TextView name;
    private TextView signature;
    /**
     * Null until the first reply arrives; it is set before the views are written.
     */
    private UcUserInfo user;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_head;
    }

    @Override
    protected void afterCreate(View contentView, Bundle savedInstanceState) {
        avatar = findById(R.id.starapp_life_fragment_head_avatar);
        name = findById(R.id.starapp_life_fragment_head_name);
        signature = findById(R.id.starapp_life_fragment_head_signature);
        // Runs after the views are bound, because the callback writes into them.
        loadData();
    }

    public void loadData() {
        // Starts from URLParam's user id and is replaced only by a page uid made entirely of
        // digits. For example, "123" gives 123, while "abc" or an empty string keeps the default.
        long uid = URLParam.getUserId();
        // Both the activity and the component instance are checked, so a detached fragment or a
        // missing component falls back to the default uid.
        String page = getActivity() == null || LifeComponent.instance() == null ? null
                : LifeComponent.instance().getPropertyString(getActivity().getIntent(), "uid");
        if (page != null && page.matches("\\d+")) {
            uid = Long.parseLong(page);
        }
        UcCmd.getUserById(new StarCallBack<UcUserInfo>() {
            @Override
            public void onSuccess(UcUserInfo result) {
                // name is null when loadData ran before afterCreate bound the views, so that reply
                // is dropped.
                if (result == null || name == null) {
                    return;
                }
                user = result;
                name.setText(result.getNickName());
                signature.setText(result.getSignature());
                // Glide needs a live activity here; without one, or without an avatar address, the
                // previous image stays.
                if (result.getAvatar() != null && getActivity() != null) {
                    GlideImageLoader.with(getActivity()).loadCircleImage(result.getAvatar(), avatar);
                }
            }
        }, uid);
    }

    /**
     * Null until a reply has arrived, then the most recent one.
     */
    public UcUserInfo getUser() {
        return user;
    }
}
