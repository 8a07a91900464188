/*
 * Shows a demo list of 100 numbered test objects and opens the evaluation fragment for the tapped
 * one. afterCreate finds the views first, fills the data list before building the adapter, and
 * binds the click listener only once the adapter exists; reordering these steps would leave null
 * views or a null adapter.
 */
package com.nd.hy.android.ele.evaluation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.ele.evaluation.view.adapter.EvaluationAdapter;
import com.nd.hy.android.ele.evaluation.view.base.BaseActivity;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.hy.android.ele.evaluation.view.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private RecyclerView rvQa;

    private List<String> mDatas = new ArrayList<>();

    private LinearLayoutManager layoutManager;


    private TextView tvCenter;

    private EvaluationAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_evaluation_activity_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        initHeader();
        initDatas();
        initRecyclerView();
        bindListener();
    }

    private void initHeader() {
        tvCenter.setText(getString(R.string.ele_evaluation_test_object_list));
    }

    private void findViews() {
        rvQa = (RecyclerView) findViewById(R.id.rv_qa);
        tvCenter = (TextView) findViewById(R.id.ele_qa_tv_center);
    }

    private void initDatas() {
        // Fills positions 0 to 99, formatting each entry from the ele_evaluation_test_object_x
        // string with its index.
        for (int i = 0; i < 100; i++)
            mDatas.add(String.format(getString(R.string.ele_evaluation_test_object_x),i));
    }

    private void initRecyclerView() {
        mAdapter = new EvaluationAdapter(mDatas);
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
                // Two-digit zero padding keeps every id the same length for positions 0 to 99;
                // position 7 gives suffix "07" and position 42 gives "42". target_id and custom_id
                // get the same value, and custom_type is fixed.
                String suffix = String.format("%02d", position);
                bundle.putString("target_id", "a1592504-1234-40cf-a948-910d4fe700" + suffix);
                bundle.putString("custom_id", "a1592504-1234-40cf-a948-910d4fe700" + suffix);
                bundle.putString("custom_type", "business_course");
                // Passes all three values in the bundle and makes no EleEvaluationConfig call,
                // unlike the evaluation_list route in EvaluationSdkComponent.goPage.
                ContainerActivity.start(MainActivity.this, MenuFragmentTag.EvaluationFragment, bundle);
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the exit slide animations replace the default
        // transition when the activity closes.
        overridePendingTransition(R.anim.ele_evaluation_exit_slide_in, R.anim.ele_evaluation_exit_slide_out);
    }

}
