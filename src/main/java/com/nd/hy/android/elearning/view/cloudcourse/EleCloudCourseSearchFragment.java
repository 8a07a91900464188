package com.nd.hy.android.elearning.view.cloudcourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EleBlankActivity;
import com.nd.hy.android.elearning.view.common.EmptyView;

import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * The cloud course channel: the project's cloud courses from the service; a course opens its
 * introduction.
 */
public class EleCloudCourseSearchFragment extends BaseEleFragment implements AdapterView.OnItemClickListener {

    private static final int PAGE_SIZE = 20;

    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    /** The catalogs that the list is narrowed to (a recommendation's tag), none for all. */
    private final Map<String, String> mFilter = new HashMap<>();

    private ListView mListView;
    private EmptyView mEmptyView;
    private EleCloudCourseSearchListAdapter mAdapter;

    public static EleCloudCourseSearchFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        EleCloudCourseSearchFragment fragment = new EleCloudCourseSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mListView = findViewCall(R.id.ele_lv_course_search);
        mEmptyView = findViewCall(R.id.ele_course_search_empty);
        mEmptyView.setVisibility(View.GONE);
        mAdapter = new EleCloudCourseSearchListAdapter(getActivity(), new ArrayList<CloudCourseSearchItem>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        requestData();
    }

    private void requestData() {
        bindLifecycle(mFilter.isEmpty()
                ? getDataLayer().getCourseService().getCloudCourseSearchList(mProjectId, 0, PAGE_SIZE, null, "")
                : getDataLayer().getCourseService().getCloudCourseSearchList(mProjectId, 0, PAGE_SIZE, null, mFilter))
                .subscribe(new Action1<CloudCourseSearchList>() {
                    @Override
                    public void call(CloudCourseSearchList list) {
                        if (list == null || list.getItems() == null || list.getItems().isEmpty()) {
                            mEmptyView.setTvHintText(R.string.ele_course_list_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        mEmptyView.setVisibility(View.GONE);
                        mAdapter.setData(list.getItems());
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    /** Shows the list narrowed to the catalog of a recommendation's tag. */
    public void changeTagChannel(TagChannelData tagChannelData) {
        mFilter.clear();
        if (tagChannelData.getRecommendCatalogId() != null && tagChannelData.getRecommendCatalogId().length() > 0) {
            mFilter.put(tagChannelData.getRecommendId(), tagChannelData.getRecommendCatalogId());
        }
        if (mListView != null) {
            requestData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CloudCourseSearchItem item = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), EleBlankActivity.class);
        intent.putExtra("study_type", "cloudcourse");
        intent.putExtra("course_id", item.getItemId());
        intent.putExtra("course_name", item.getTitle());
        intent.putExtra("course_logo", item.getLogoUrl());
        startActivity(intent);
    }
}
