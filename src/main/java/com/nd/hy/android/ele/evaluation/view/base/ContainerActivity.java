/*
 * Hosts one module fragment, chosen by a MenuFragmentTag in the launch intent, inside
 * R.id.vg_container_content, and routes back presses to it when it implements DispatchFragment.
 * start packs the tag into the intent. onBaseCreate reads it back, builds the fragment through
 * ModuleFragmentGenerator on first creation or finds the restored one after recreation, and keeps
 * it as the back-press handler. Another fragment can take over that role through
 * setDispatchFragment.
 */
package com.nd.hy.android.ele.evaluation.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.ele.evaluation.R;

/**
 * Name: ContainerActivity <br>
 * Description: 容器 Activity, Module 切换都在此 Activity 进行处理<br>
 */
public class ContainerActivity extends BaseEleCompatActivity implements ISkinDelegate {

    private static final String KEY_TAG = "ContainerActivity";

    private DispatchFragment mDispatchFragment;

    private MenuFragmentTag fragmentTag;

    /**
     * 跳转
     *
     * @param menuTag 指向的key
     * @param bundle  数据
     */
    public static void start(Context context, MenuFragmentTag menuTag, Bundle bundle) {
        Intent intent = new Intent(context, ContainerActivity.class);
        Bundle innerBundle = new Bundle();
        if (bundle != null) {
            // Caller extras are copied first, so the tag put next overwrites any entry with the
            // same key, and the caller's bundle is left unchanged.
            innerBundle.putAll(bundle);
        }
        innerBundle.putSerializable(KEY_TAG, menuTag);
        intent.putExtras(innerBundle);
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ele_evaluation_activity_container);

        // A missing tag leaves this null, and on first creation getTargetFragment's switch on a
        // null enum throws NullPointerException, so the activity expects to be launched through
        // start.
        fragmentTag = (MenuFragmentTag) getIntent().getSerializableExtra(KEY_TAG);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by container id instead of being built again.
        Fragment fragment = savedInstanceState == null
                ? ModuleFragmentGenerator.getTargetFragment(fragmentTag, null)
                : getSupportFragmentManager().findFragmentById(R.id.vg_container_content);
        if (fragment instanceof DispatchFragment) {
            mDispatchFragment = (DispatchFragment) fragment;
        }

        if (fragment == null) {
            Log.e(KEY_TAG, "fragment is null,forget defined in ModuleFragmentGenerator.getTargetFragment()");
        } else if (savedInstanceState == null) {
            // Added only on first creation; after recreation the restored fragment is kept.
            ft.add(R.id.vg_container_content, fragment);
            ft.commit();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * 设置当前事件传递者
     */
    public void setDispatchFragment(DispatchFragment dispatchFragment) {
        // Null is accepted and restores default back handling in onBackPressed.
        this.mDispatchFragment = dispatchFragment;
    }

    /**
     * 拦截分发者
     */
    public interface DispatchFragment {
        /**
         * @return true, 被此 Fragment 消化, Activity 将忽略事件
         * <br/> false, 其他 Fragment/Activity 将处理事件
         */
        boolean handlerBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mDispatchFragment == null || !mDispatchFragment.handlerBackPressed()) {
            super.onBackPressed();
        }
    }
}
