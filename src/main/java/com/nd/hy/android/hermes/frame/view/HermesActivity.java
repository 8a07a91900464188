/*
 * Abstract FragmentActivity base built on a PageDelegate rather than the Rx delegate, with
 * postAction forwarding actions and callbacks to it. The final onCreate runs super, PageManager
 * registration and the orientation hook. It then applies the intent extras through
 * RestoreUtil.loadState, runs onBaseCreate, and calls the delegate's onCreate, onStart and
 * afterCreate back to back. Every delegate call here comes after the matching super call, pause
 * and stop included.
 */
package com.nd.hy.android.hermes.frame.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.PageManager;

import java.io.Serializable;

/**
 *
 * 类 ICallback activity基类
 * 必须继承 以统一Pagedelegate
 * <p>
 */

public abstract class HermesActivity extends FragmentActivity
        implements ICallback<Bundle>, Navigatable {

    private PageDelegate pageDelegate;

    {
        // Set in the instance initializer, before subclass fields are initialized.
        pageDelegate = generatePageDelegate();
    }

    protected PageDelegate generatePageDelegate() {
        return new PageDelegate(this, this);
    }

    /**
     * 生成单个Activity内唯一的索引
     *
     * @return
     */
    public static int genLoaderId() {
        return PageDelegate.generateLoaderId();
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PageManager.INSTANCE.registerActivity(this);

        beforeCreate(savedInstanceState);

        // Whatever RestoreUtil.loadState applies from the extras is in place before onBaseCreate
        // runs.
        RestoreUtil.loadState(getIntent().getExtras(), this);

        onBaseCreate(savedInstanceState);

        // The delegate is created only after the subclass built its views. Its onStart is called
        // here rather than from the activity's own onStart.
        pageDelegate.onCreate(savedInstanceState);
        pageDelegate.onStart();
        pageDelegate.afterCreate(savedInstanceState);

    }

    /**
     * 设置固定方向
     */
    protected void beforeCreate(Bundle savedInstanceState) {
        if (isFixedOrientation()) {
            if (!AndroidUtil.isTabletDevice(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //平板横屏
            }
        }
    }

    protected boolean isFixedOrientation() {
        return false;
    }


    @Override
    public void callback(Bundle savedState) {
        afterCreate(savedState);
    }


    /**
     * 具体布局或View的setting操作
     *
     * @param savedInstanceState
     */
    protected abstract void onBaseCreate(Bundle savedInstanceState);

    /**
     * 生命周期中需要继续对View进行操作
     *
     * @param savedInstanceState 是否是复原的涮新
     */
    protected abstract void afterCreate(Bundle savedInstanceState);


    /**
     * 重新回到页面时再次通知 delegate 的 onStart
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Example: on launch, onCreate calls the delegate's onStart once. After the activity is
        // stopped and shown again, onRestart calls it a second time. The activity's onStart never
        // forwards it.
        pageDelegate.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pageDelegate.onSave(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unlike the Rx bases, the delegate hears stop and pause after super.
        pageDelegate.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageDelegate.onPause();
    }

    protected <Result extends Serializable> void postAction(Action<Result> action,
                                                            RequestCallback<Result> callback) {

        // The action and its callback go straight to the delegate, which runs and reports them.
        pageDelegate.postAction(action, callback);
    }


    @Override
    public Navigator nav() {
        return new Navigator(this);
    }


    /**
     * Unchecked cast to T; null when no fragment has that id.
     */
    protected <T extends Fragment> T findFragmentById(@IdRes int fragmentId) {
        return (T) getSupportFragmentManager().findFragmentById(fragmentId);
    }

    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

}
