package com.nd.sdp.android.module.bbm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.module.bbm.activity.BaseActivity;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * 互帮互助 Fragment 基类：布局由 getViewLayout 给出，创建后调用 afterCreate。
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity context;

    protected abstract int getViewLayout();

    protected abstract void afterCreate(View root, Bundle savedInstanceState);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getViewLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterCreate(view, savedInstanceState);
    }

    public <T> void postCommand(RequestCommand<T> command, CommandCallback<T> callback) {
        CommandHandler.postCommand(command, callback);
    }
}
