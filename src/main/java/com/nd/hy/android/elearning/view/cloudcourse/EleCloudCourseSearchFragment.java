/*
 * Lists the project's cloud courses and opens EleBlankActivity for a tapped course. requestData
 * refills the list from getCloudCourseSearchList with the first PAGE_SIZE items, narrowed by
 * mFilter. Two paths write mFilter and then reload: the filter popup, whose selection rebuilds it
 * from each condition's chosen catalog, and changeTagChannel, which replaces it with one tag's
 * catalog. The conditions are fetched on the first filter tap and kept in mConditions, so later
 * taps reopen the popup without a request and keep the earlier selections.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EleBlankActivity;
import com.nd.hy.android.elearning.view.common.EmptyView;

import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.widget.PopWindow.EleConditionPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * The cloud course channel: the project's cloud courses from the service; a course opens its
 * introduction.
 */
public class EleCloudCourseSearchFragment extends BaseEleFragment implements AdapterView.OnItemClickListener {

    /**
     * Only the first page (offset 0) of this many courses is requested; nothing here loads later
     * pages.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Carries the same key that newInstance puts into the arguments.
     */
    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    /** The catalogs that the list is narrowed to (a recommendation's tag or the filter's choices), none for all. */
    private final Map<String, String> mFilter = new HashMap<>();

    private ListView mListView;
    private EmptyView mEmptyView;
    private EleCloudCourseSearchListAdapter mAdapter;
    /** The service's search conditions, loaded at the first filter tap; they keep the choices. */
    private List<CloudCourseSearchConditionItem> mConditions;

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
        // Stays hidden until a request returns no courses.
        mEmptyView.setVisibility(View.GONE);
        // Starts with no rows; requestData fills it.
        mAdapter = new EleCloudCourseSearchListAdapter(getActivity(), new ArrayList<CloudCourseSearchItem>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        this.<View>findViewCall(R.id.ele_course_search_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConditions(v);
            }
        });
        // If changeTagChannel ran before the views existed, its tag filter is applied by this
        // first request.
        requestData();
    }

    private void showConditions(final View anchor) {
        // With the conditions known, the popup opens at once; otherwise they are fetched and
        // stored, and this method calls itself again, which then takes this branch.
        if (mConditions != null) {
            new EleConditionPopupWindow(getActivity(), null, new EleConditionPopupWindow.OnGridViewAfterCreat() {
                @Override
                public void OnGridViewAfterCreat(GridView gridView) {
                    EleCloudCourseConditionAdapter adapter = new EleCloudCourseConditionAdapter(getActivity());
                    adapter.setDatas(mConditions);
                    adapter.setOnSelectChangeListener(new EleCloudCourseConditionAdapter.OnSelectChangeListener() {
                        @Override
                        public void OnSelectChangeListener(String id) {
                            // the list narrowed to each condition's chosen catalog (none for "all")
                            mFilter.clear();
                            for (CloudCourseSearchConditionItem item : mConditions) {
                                // mFilter is keyed by condition title. Example: "Type" at a
                                // catalog with id "c3" and "Level" at one with an empty id give
                                // {Type=c3}.
                                String catalogId = item.getCatalogs().get(item.getSelectPos()).getId();
                                if (!TextUtils.isEmpty(catalogId)) {
                                    mFilter.put(item.getTitle(), catalogId);
                                }
                            }
                            // Reloads from offset 0 on every change of selection.
                            requestData();
                        }
                    });
                    gridView.setAdapter(adapter);
                }
            }).showAsDropDown(anchor);
            return;
        }
        // Runs only while mConditions is null; a null answer, or one without items, leaves it
        // null, so the next tap asks again.
        bindLifecycle(getDataLayer().getCourseService().getCloudCourseSearchCondition(mProjectId))
                .subscribe(new Action1<CloudCourseSearchCondition>() {
                    @Override
                    public void call(CloudCourseSearchCondition condition) {
                        if (condition != null && condition.getItems() != null) {
                            mConditions = condition.getItems();
                            showConditions(anchor);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    private void requestData() {
        // An empty filter is sent as an empty string and a non-empty one as the map; both ask for
        // the first PAGE_SIZE courses.
        bindLifecycle(mFilter.isEmpty()
                ? getDataLayer().getCourseService().getCloudCourseSearchList(mProjectId, 0, PAGE_SIZE, null, "")
                : getDataLayer().getCourseService().getCloudCourseSearchList(mProjectId, 0, PAGE_SIZE, null, mFilter))
                .subscribe(new Action1<CloudCourseSearchList>() {
                    @Override
                    public void call(CloudCourseSearchList list) {
                        if (list == null || list.getItems() == null || list.getItems().isEmpty()) {
                            mEmptyView.setTvHintText(R.string.ele_course_list_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                            // no row of the search before stays beside the empty view
                            mAdapter.setData(new ArrayList<CloudCourseSearchItem>());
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
        // A tag replaces any filter chosen in the popup, while the popup's conditions keep their
        // selections; a tag with no catalog id leaves the filter empty, so all courses show.
        mFilter.clear();
        if (tagChannelData.getRecommendCatalogId() != null && tagChannelData.getRecommendCatalogId().length() > 0) {
            mFilter.put(tagChannelData.getRecommendId(), tagChannelData.getRecommendCatalogId());
        }
        // Before afterCreate has found the list, only the filter is set, and afterCreate's first
        // request uses it.
        if (mListView != null) {
            requestData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CloudCourseSearchItem item = mAdapter.getItem(position);
        // The course opens as a cloud course, identified by the item's id and shown with its title
        // and logo.
        Intent intent = new Intent(getActivity(), EleBlankActivity.class);
        intent.putExtra("study_type", "cloudcourse");
        intent.putExtra("course_id", item.getItemId());
        intent.putExtra("course_name", item.getTitle());
        intent.putExtra("course_logo", item.getLogoUrl());
        startActivity(intent);
    }
}
