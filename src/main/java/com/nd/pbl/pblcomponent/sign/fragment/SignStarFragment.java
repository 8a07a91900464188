/*
 * Shows the sign-in gift pack layout and fetches its data through SignCmd when loadData is called;
 * the fragment only keeps the result and leaves reading it to others through getInfo.
 */
package com.nd.pbl.pblcomponent.sign.fragment;

import android.os.Bundle;
import android.view.View;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.sign.domain.SignStarInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * 签到礼包: the sign-in gift pack under the calendar of the star sign page, loaded with the page.
 */
public class SignStarFragment extends BaseFragment {

    private SignStarInfo info;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_sign_star_fragment;
    }

    @Override
    protected void afterCreate(View contentView, Bundle savedInstanceState) {
    }

    /**
     * The result is stored only on success; until a call succeeds getInfo returns null, and
     * nothing on the view is changed by the answer.
     */
    public void loadData() {
        SignCmd.getSignStarData(new StarCallBack<SignStarInfo>() {
            @Override
            public void onSuccess(SignStarInfo result) {
                info = result;
            }
        });
    }

    public SignStarInfo getInfo() {
        return info;
    }
}
