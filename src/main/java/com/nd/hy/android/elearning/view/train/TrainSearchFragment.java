package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The train channel: the project's trains from the service; a train opens its introduction.
 */
public class TrainSearchFragment extends BaseEleFragment implements AdapterView.OnItemClickListener {

    private static final int PAGE_SIZE = 20;

    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    private ListView mListView;
    private EmptyView mEmptyView;
    private TrainSearchListAdapter mAdapter;

    public static TrainSearchFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        TrainSearchFragment fragment = new TrainSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mListView = findViewCall(R.id.ele_lv_train_search);
        mEmptyView = findViewCall(R.id.ele_train_search_empty);
        mEmptyView.setVisibility(View.GONE);
        mAdapter = new TrainSearchListAdapter(getActivity(), new ArrayList<TrainSearchItem>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        requestData();
    }

    private void requestData() {
        bindLifecycle(getDataLayer().getTrainService().getTrainSearchList(mProjectId, 0, PAGE_SIZE, null, ""))
                .subscribe(new Action1<TrainSearchList>() {
                    @Override
                    public void call(TrainSearchList trainSearchList) {
                        if (trainSearchList == null || trainSearchList.getItems() == null || trainSearchList.getItems().isEmpty()) {
                            mEmptyView.setTvHintText(R.string.ele_train_list_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        mEmptyView.setVisibility(View.GONE);
                        mAdapter.setData(trainSearchList.getItems());
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrainSearchItem item = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
        intent.putExtra("train_id", String.valueOf(item.getItemId()));
        intent.putExtra("train_name", item.getTitle());
        intent.putExtra("study_type", "train");
        startActivity(intent);
    }
}
