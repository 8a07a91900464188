/*
 * Lists the project's open courses and starts the course player through EleCourseStudyLauncher for
 * a tapped course. requestData refills the list from getCourseSearchList with the first PAGE_SIZE
 * items, narrowed by mFilter. Only changeTagChannel sets mFilter: it swaps in one tag's catalog
 * and reloads if the views exist; otherwise afterCreate's first request uses the filter.
 * CourseAdapter draws each row from a CoursesItem's title, description, total hours and logo.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.util.HourUtil;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;

import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import rx.functions.Action1;

/**
 * The open course channel: the project's open courses from the service; a course opens in the
 * course player.
 */
public class EleCourseSearchFragment extends BaseEleFragment implements AdapterView.OnItemClickListener {

    /**
     * Only the first page (offset 0) of this many courses is requested.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Carries the same key that newInstance puts into the arguments.
     */
    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    /** The catalogs that the list is narrowed to (a recommendation's tag), none for all. */
    private final Map<String, String> mFilter = new HashMap<>();

    private ListView mListView;
    private EmptyView mEmptyView;
    private CourseAdapter mAdapter;

    public static EleCourseSearchFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        EleCourseSearchFragment fragment = new EleCourseSearchFragment();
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
        mAdapter = new CourseAdapter(getActivity(), new ArrayList<CoursesItem>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // A tag set by changeTagChannel before the views existed is applied by this first request.
        requestData();
    }

    private void requestData() {
        // An empty filter is sent as an empty string and a non-empty one as the map.
        bindLifecycle(mFilter.isEmpty()
                ? getDataLayer().getCourseService().getCourseSearchList(mProjectId, 0, PAGE_SIZE, null, "")
                : getDataLayer().getCourseService().getCourseSearchList(mProjectId, 0, PAGE_SIZE, null, mFilter))
                .subscribe(new Action1<CourseSearchList>() {
                    @Override
                    public void call(CourseSearchList list) {
                        if (list == null || list.getItems() == null || list.getItems().isEmpty()) {
                            mEmptyView.setTvHintText(R.string.ele_course_list_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                            // Empties the list so that no row from an earlier search stays beside
                            // the empty view.
                            mAdapter.setData(new ArrayList<CoursesItem>());
                            mAdapter.notifyDataSetChanged();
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
        // The tag replaces the previous filter; a tag with no catalog id leaves the filter empty,
        // so all courses show.
        mFilter.clear();
        if (tagChannelData.getRecommendCatalogId() != null && tagChannelData.getRecommendCatalogId().length() > 0) {
            mFilter.put(tagChannelData.getRecommendId(), tagChannelData.getRecommendCatalogId());
        }
        // Before afterCreate has found the list, only the filter is set, and the first request
        // there uses it.
        if (mListView != null) {
            requestData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CoursesItem item = mAdapter.getItem(position);
        // The item is converted to the platform's course model for the launcher, along with the
        // project id.
        EleCourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId, "2", item.convertPlatformCourse(), 0);
    }

    /**
     * Rows are inflated once and then recycled; no holder is kept, so each bind looks up the row's
     * views by id.
     */
    private static class CourseAdapter extends AbsBaseAdapter<CoursesItem> {

        private final Context mContext;

        CourseAdapter(Context context, List<CoursesItem> data) {
            super(data);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_course_search, parent, false);
            }
            CoursesItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_course_search_title)).setText(item.getTitle());
            // The total hours pass through HourUtil.doubleFormat and TextUtil.replaceString before
            // filling the ele_job_total_hour text.
            TextUtil.setTextView(mContext, (TextView) convertView.findViewById(R.id.tv_course_search_desc), item.getDescription());
            ((TextView) convertView.findViewById(R.id.tv_course_search_total_hour)).setText(String.format(
                    mContext.getString(R.string.ele_job_total_hour), TextUtil.replaceString(2, HourUtil.doubleFormat(item.getTotalHour()))));
            // The user count view of the row layout is hidden on every row.
            convertView.findViewById(R.id.tv_course_search_user_count).setVisibility(View.GONE);
            // The logo URL is sized by ImageSizeUtil for this context, and the placeholder shows
            // until the image loads.
            Glide.with(mContext).load(ImageSizeUtil.getItemImageUrl(mContext, item.getLogoUrl()))
                    .placeholder(R.drawable.ele_default_3).crossFade().into((ImageView) convertView.findViewById(R.id.iv_course_search_logo));
            return convertView;
        }
    }
}
