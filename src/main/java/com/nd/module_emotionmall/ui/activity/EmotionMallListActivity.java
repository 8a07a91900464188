/*
 * Hosts the emotion list screen, which is a single list fragment shown under a toolbar. onCreate
 * sets the layout, turns the toolbar into the action bar with an up arrow and a fixed title, then
 * places the fragment into the container under a fixed tag. When the activity is re-created from
 * saved state, the fragment is looked up by that tag instead of being built again. The options
 * menu handles up navigation by going back, and its management item opens
 * EmotionManagementActivity.
 */
package com.nd.module_emotionmall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.ui.fragment.EmotionMallListFragment;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

public class EmotionMallListActivity extends CommonBaseCompatActivity {


    //fragment的TAG
    private final String FRAGMENT_TAG_EMOTION_LIST = "emotionMallListFragment";

    //布局控件类
    private EmotionMallListFragment mEmotionMallListFragment;

    //==============================================================================================
    //
    //      Activity生命周期函数区域
    //
    //==============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolBar and initViews, because both look up views and
        // the container inside it.
        setContentView(R.layout.emotionmall_activity_list);
        initToolBar();
        initViews(savedInstanceState);
        initData();
    }

    //==============================================================================================
    //
    //      初始化函数区域
    //
    //==============================================================================================
    //初始化布局组件
    private void initViews(final Bundle savedInstanceState) {
        if (savedInstanceState != null) { //Activity被系统杀死后再次启动有该数据
            // After re-creation the fragment manager has already restored the fragment, so it is
            // reused here rather than creating a second instance.
            mEmotionMallListFragment = (EmotionMallListFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_EMOTION_LIST);

        } else { //正常启动走此步骤
            mEmotionMallListFragment = EmotionMallListFragment.newInstance();
        }
        // replace keeps at most one fragment in R.id.container, even when the restored instance is
        // committed again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mEmotionMallListFragment, FRAGMENT_TAG_EMOTION_LIST)
                .commit();
    }

    //初始化标题栏
    private void initToolBar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is hidden and the text is set directly on the toolbar
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(R.string.emotionmall_emotion);
    }

    //初始化相关数据
    private void initData() {
    }

    //==============================================================================================
    //
    //      Item选择函数区域
    //
    //==============================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // android.R.id.home is the up arrow enabled in initToolBar.
        if (itemId == android.R.id.home) {
            onBackPressed();

        } else if (itemId == R.id.action_management) {
            EmotionManagementActivity.start(this);

        }
        // Both handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_emotion_mall_list, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }


    //==============================================================================================
    //
    //      静态启动函数区域
    //
    //==============================================================================================
    public static void start(Context context){
        // The intent carries no extras, so the list screen starts with no arguments.
        Intent intent = new Intent(context, EmotionMallListActivity.class);
        context.startActivity(intent);
    }

}
