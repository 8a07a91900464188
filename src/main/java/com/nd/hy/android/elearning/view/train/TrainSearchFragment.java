/*
 * Lists the project's trains: one page of 20 from offset 0, narrowed by mFilter, which maps a key
 * to a catalog id. The filter button fetches the search conditions on its first tap, then shows
 * them in a drop-down grid. Each change of choice rebuilds mFilter from every condition's selected
 * catalog and requests again. changeTagChannel replaces the filter with a recommendation's
 * catalog. Tapping a train opens EleTrainIntroActivity with its id and title.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;

import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.widget.PopWindow.EleConditionPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * The train channel: the project's trains from the service; a train opens its introduction.
 */
public class TrainSearchFragment extends BaseEleFragment implements AdapterView.OnItemClickListener {

    /**
     * Every request starts at offset 0 with this size, so only the first 20 trains are listed.
     */
    private static final int PAGE_SIZE = 20;

    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    /** The catalogs that the list is narrowed to (a recommendation's tag or the filter's choices), none for all. */
    private final Map<String, String> mFilter = new HashMap<>();

    private ListView mListView;
    private EmptyView mEmptyView;
    private TrainSearchListAdapter mAdapter;
    /** The service's search conditions, loaded at the first filter tap; they keep the choices. */
    private List<TrainSearchConditionItem> mConditions;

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
        // Starts with an empty list so the ListView has an adapter before the first response;
        // later responses swap its data.
        mAdapter = new TrainSearchListAdapter(getActivity(), new ArrayList<TrainSearchItem>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        this.<View>findViewCall(R.id.ele_train_search_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConditions(v);
            }
        });
        // The first request runs with whatever mFilter holds; that is empty unless
        // changeTagChannel ran earlier.
        requestData();
    }

    private void showConditions(final View anchor) {
        // Once the conditions are cached, later taps open the popup at once without fetching
        // again.
        if (mConditions != null) {
            new EleConditionPopupWindow(getActivity(), null, new EleConditionPopupWindow.OnGridViewAfterCreat() {
                @Override
                public void OnGridViewAfterCreat(GridView gridView) {
                    EleConditionAdapter adapter = new EleConditionAdapter(getActivity());
                    adapter.setDatas(mConditions);
                    adapter.setOnSelectChangeListener(new EleConditionAdapter.OnSelectChangeListener() {
                        @Override
                        public void OnSelectChangeListener(String id) {
                            // the list narrowed to each condition's chosen catalog (none for "all")
                            mFilter.clear();
                            for (TrainSearchConditionItem item : mConditions) {
                                // getSelectPos must be a valid index into that condition's
                                // catalogs. The filter is keyed by condition title, so two
                                // conditions with the same title keep only the later one's id. For
                                // example, two conditions with selected ids "5" and "" give a
                                // single entry.
                                String catalogId = item.getCatalogs().get(item.getSelectPos()).getId();
                                if (!TextUtils.isEmpty(catalogId)) {
                                    mFilter.put(item.getTitle(), catalogId);
                                }
                            }
                            // Every change of choice sends a new request, starting again from
                            // offset 0.
                            requestData();
                        }
                    });
                    gridView.setAdapter(adapter);
                }
            }).showAsDropDown(anchor);
            return;
        }
        // Reached only while nothing is cached. On success it calls showConditions again, which
        // now takes the cached branch and opens the popup. A null or item-less response shows
        // nothing, and the next tap tries again.
        bindLifecycle(getDataLayer().getTrainService().getTrainSearchCondition(mProjectId))
                .subscribe(new Action1<TrainSearchCondition>() {
                    @Override
                    public void call(TrainSearchCondition condition) {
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
        // With no filter, the overload that takes "" as its last argument is used; otherwise the
        // map is passed.
        bindLifecycle(mFilter.isEmpty()
                ? getDataLayer().getTrainService().getTrainSearchList(mProjectId, 0, PAGE_SIZE, null, "")
                : getDataLayer().getTrainService().getTrainSearchList(mProjectId, 0, PAGE_SIZE, null, mFilter))
                .subscribe(new Action1<TrainSearchList>() {
                    @Override
                    public void call(TrainSearchList trainSearchList) {
                        // A null, item-less or empty result clears the list, so trains from an
                        // earlier, wider search do not stay on screen.
                        if (trainSearchList == null || trainSearchList.getItems() == null || trainSearchList.getItems().isEmpty()) {
                            mAdapter.setData(new ArrayList<TrainSearchItem>());
                            mAdapter.notifyDataSetChanged();
                            mEmptyView.setTvHintText(R.string.ele_train_list_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Hides the hint that an earlier empty result may have shown.
                        mEmptyView.setVisibility(View.GONE);
                        mAdapter.setData(trainSearchList.getItems());
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list keeps whatever it showed before.
                        showSnackBar(throwable);
                    }
                });
    }

    /** Shows the list narrowed to the catalog of a recommendation's tag. */
    public void changeTagChannel(TagChannelData tagChannelData) {
        // Any choices made in the condition popup are dropped from the filter; only the
        // recommendation's catalog, keyed by its recommend id, remains.
        mFilter.clear();
        if (tagChannelData.getRecommendCatalogId() != null && tagChannelData.getRecommendCatalogId().length() > 0) {
            mFilter.put(tagChannelData.getRecommendId(), tagChannelData.getRecommendCatalogId());
        }
        // Before afterCreate has run, mListView is null; the filter is only stored, and
        // afterCreate's first request uses it.
        if (mListView != null) {
            requestData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the adapter index.
        TrainSearchItem item = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
        // Passed as a string because the intro activity restores train_id into a String field and
        // later parses it.
        intent.putExtra("train_id", String.valueOf(item.getItemId()));
        intent.putExtra("train_name", item.getTitle());
        intent.putExtra("study_type", "train");
        startActivity(intent);
    }
}
