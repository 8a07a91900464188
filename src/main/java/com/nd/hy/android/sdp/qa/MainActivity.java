/*
 * Test launcher screen for the QA module. It lists ten sample courses, and tapping one opens the
 * QA fragment in a container activity with that course's id and name. The right header button
 * installs a course service and opens the user's own questions. The left button loads a skin
 * package from a fixed storage path and only logs the loader callbacks. afterCreate runs setup in
 * a fixed order: views are found before the header uses them, data is built before the adapter
 * wraps it, and the adapter exists before listeners are bound to it.
 */
package com.nd.hy.android.sdp.qa;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.adapter.QaAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.base.ContainerActivity;
import com.nd.hy.android.sdp.qa.view.base.MenuFragmentTag;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;
import com.nd.hy.android.sdp.qa.view.qa.CourseService;
import com.nd.hy.android.sdp.qa.view.qa.MineQaActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private RecyclerView rvQa;
    /**
     * Display names that back the adapter, in the same index order as moduleItemList.
     */
    private List<String> mDatas = new ArrayList<String>();
    private QaAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private TextView tvCenter;
    private TextView tvRight;
    private TextView tvLeft;
    /**
     * Each entry pairs a target id ending in its index with the same name shown in the list.
     */
    private List<ModuleItem> moduleItemList = new ArrayList<>();
    public static final String TAG = "testskin";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        // 初始化头部
        initHeader();
        // 初始化数据
        initDatas();
        // 初始化RecyclerView
        initRecyclerView();
        // 绑定监听事件
        bindListener();
    }

    private void findViews() {
        rvQa = (RecyclerView) findViewById(R.id.rv_qa);
        tvCenter = (TextView) findViewById(R.id.ele_qa_tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvLeft = (TextView) findViewById(R.id.tv_left);
    }

    private void initHeader() {
        tvCenter.setText(getString(R.string.ele_qa_test_course_list));
    }

    private void initDatas() {
        // For each index i, the target id is a fixed prefix with i appended, and the name is
        // formatted from the same string resource. For example, index 3 yields the prefix followed
        // by "3".
        for (int i = 0; i < 10; i++) {
            mDatas.add(String.format(getString(R.string.ele_qa_test_course_x), i));
            ModuleItem item = new ModuleItem();
            item.setTargetId("a1592504-6a12-40cf-a948-910d4fe7008"+i);
            item.setTargetName(String.format(getString(R.string.ele_qa_test_course_x), i));
            moduleItemList.add(item);
        }
    }

    private void initRecyclerView() {
        // The adapter receives the list filled by initDatas, so that step must run first or the
        // list shows nothing.
        mAdapter = new QaAdapter(mDatas);
        layoutManager = new LinearLayoutManager(this);
        rvQa.setLayoutManager(layoutManager);
        rvQa.setAdapter(mAdapter);
    }

    private void bindListener() {
        rvQa.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Rebuilds the id from the tapped position with the same prefix used in initDatas,
                // so position 3 maps to the id of item 3. custom_id reuses that value and
                // custom_type is a constant.
                bundle.putString("target_id", "a1592504-6a12-40cf-a948-910d4fe7008"+position);
                bundle.putString("course_name", String.format(getString(R.string.ele_qa_test_course_x), position));
                bundle.putBoolean("is_from_course", true);
                bundle.putString("custom_id", "a1592504-6a12-40cf-a948-910d4fe7008"+position);
                bundle.putString("custom_type", "business_course");
                ContainerActivity.start(MainActivity.this, MenuFragmentTag.QaFragment, bundle);
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The course service is installed on the shared config singleton on every click,
                // right before MineQaActivity starts.
                EleQaConfig.getInstance().setCourseService(new CourseService());
                MineQaActivity.start(MainActivity.this);
            }
        });

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skin change reports through three callbacks, and each one only writes a
                // debug log under TAG.
                Skin.changeSkin(MainActivity.this, "/storage/emulated/0/download/skin.apk", new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "onStart");
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        Log.d(TAG, "onFailed");
                    }
                });
            }
        });
    }
}
