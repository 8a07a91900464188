/*
 * Shows a one-level list of courses for a train, a job or another target, and hands the row the
 * user taps to other screens through the EventBus. afterCreate must run initData, initView and
 * loadCacheData in that order. initData seeds the list with an "all" entry whose id is "0", and
 * initView attaches the adapter. loadCacheData then appends courses read from local ActiveAndroid
 * tables, falling back to the train or job service when nothing is cached. choiseCourseId decides
 * which row shows the check image, and a tap posts that course with postEventSticky under
 * quiz_item_filter_course before the screen closes.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 筛选—课程一级页面
 */
public class EleQaFilterCourseActivity extends BaseEleActivity implements AdapterView.OnItemClickListener {

    /**
     * Backs the adapter. Index 0 is always the "all" entry from initData, and cached or fetched
     * courses are appended after it.
     */
    private List<CoursesItem> courseList = new ArrayList<>();
    /**
     * Compared with equals against each row's item id in getView to place the check image.
     */
    private String choiseCourseId = "0";
    private String choiseCourseName;
    private ListView courseListView;
    private CourseAdapter mAdapter;

    private String targetId = "";
    /**
     * Selects the source in loadCacheData: "train", "job" or "other". Any other value adds no
     * courses.
     */
    private String targetType = "";
    /**
     * Read once when the activity object is built; it is the first selection argument of both
     * cache queries.
     */
    private String userId = BaseEleDataManager.getUserId();
    private ImageView ivCancel;
    private TextView tvCenter;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_activity_qa_filter_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        loadCacheData();
    }

    private void initData() {
        Intent intent = getIntent();
        targetId = intent.getStringExtra("target_id");
        targetType = intent.getStringExtra("channel_type");
        // Overwrites the default only when the extra is present, so "all" stays checked otherwise.
        String courseId = intent.getStringExtra("course_id");
        if (courseId != null) {
            choiseCourseId = courseId;
        }
        // The "all" entry. For the "other" type its id "0" is replaced by targetId.
        CoursesItem coursesItem = new CoursesItem();
        coursesItem.setItemId("0");
        coursesItem.setTitle(getString(R.string.ele_qa_filter_course_all));
        courseList.add(coursesItem);
    }

    private void initView() {
        ivCancel = (ImageView)findViewById(R.id.iv_cancel);
        tvCenter = (TextView)findViewById(R.id.tv_center);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avoids calling finish again when the button is tapped while the activity is
                // already closing.
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        courseListView = (ListView) findViewCall(R.id.ele_qa_filter_course_list);

        mAdapter = new CourseAdapter();
        courseListView.setAdapter(mAdapter);
        courseListView.setOnItemClickListener(this);
    }

    private void loadCacheData() {
        // No scheduler is given, so the action runs at once on the thread that calls
        // loadCacheData, and the database reads complete before it returns.
        Observable.just("")
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Both queries bind user_id to userId and their second column, train_id or
                        // item_id, to targetId.
                        String[] selectionArgs = new String[]{userId, targetId};
                        switch (targetType) {
                            case "train":
                                String selection = SelectionUtil.getSelectionByColumns("user_id", "train_id");
                                TrainInfo trainInfo = new Select().from(TrainInfo.class).where(selection, selectionArgs).executeSingle();
                                // A cached row without courses counts as a miss and triggers the
                                // network request.
                                if (null != trainInfo && null != trainInfo.getCourses()) {
                                    courseList.addAll(trainInfo.getCourses());
                                } else {
                                    requestTrainData();
                                }
                                break;
                            case "job":
                                String selection1 = SelectionUtil.getSelectionByColumns("user_id", "item_id");
                                ProjectJobInfo projectJobInfo = new Select().from(ProjectJobInfo.class).where(selection1, selectionArgs).executeSingle();
                                if (null != projectJobInfo && null != projectJobInfo.getCourses()) {
                                    courseList.addAll(projectJobInfo.getCourses());
                                } else {
                                    requestJobData();
                                }
                                break;
                            case "other":
                                // There are no courses to list here; the "all" entry takes
                                // targetId as its id, so picking it posts targetId. If course_id
                                // was absent, choiseCourseId stays "0" and no row shows a check.
                                CoursesItem coursesItem = courseList.get(0);
                                coursesItem.setItemId(targetId);
                                break;
                        }
                        // Runs in every branch; in the network branches the success callbacks
                        // refresh again once data arrives.
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Fetches the job using the project id, targetId and true. A reply with courses is appended
     * and shown, a reply without them leaves the list unchanged, and an error shows the
     * throwable's message in a snack bar.
     */
    private void requestJobData() {
        final String projectId = ElearningDataModule.PLATFORM.getProjectId();
        bind(getDataLayer().getJobService().getProjectJob(projectId, targetId, true))
                .subscribe(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo projectJobInfo) {
                        if (null != projectJobInfo && null != projectJobInfo.getCourses()) {
                            courseList.addAll(projectJobInfo.getCourses());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });
    }

    /**
     * Same flow for a train: courses from the reply are appended and shown, and an error's message
     * goes to a snack bar.
     */
    private void requestTrainData() {
        final String projectId = ElearningDataModule.PLATFORM.getProjectId();
        bind(getDataLayer().getTrainService().getTrainInfo(projectId, targetId))
                .subscribe(new Action1<TrainInfo>() {
                    @Override
                    public void call(TrainInfo trainInfo) {
                        if (null != trainInfo && null != trainInfo.getCourses()) {
                            courseList.addAll(trainInfo.getCourses());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes courseList directly, so 0 is the "all" entry. The check moves to
        // the tapped row before the screen closes.
        choiseCourseId = courseList.get(i).getItemId();
        choiseCourseName = courseList.get(i).getTitle();
        mAdapter.notifyDataSetChanged();
        doFinish(courseList.get(i));
    }

    /**
     * The tapped item itself is posted, so for "all" receivers get id "0", or targetId for the
     * "other" type.
     */
    private void doFinish(CoursesItem coursesItem) {
        sendEventBus(coursesItem);
        finish();
    }

    private void sendEventBus(CoursesItem coursesItem) {
        EventBus.postEventSticky("quiz_item_filter_course", coursesItem);
    }

    /**
     * Draws each entry of courseList as a title and a check image. getItem and getItemId return
     * fixed values, so onItemClick reads courseList by position rather than through the adapter.
     */
    class CourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courseList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CourseViewHolder view_holder = null;
            // A holder is created and tagged only for newly inflated rows; recycled rows reuse
            // their tag.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.ele_list_item_filter_course, null);
                TextView txtText = (TextView) view.findViewById(R.id.item_choise_course_text);
                ImageView imgSelected = (ImageView) view.findViewById(R.id.item_choise_course_img);
                //设置缓存
                view_holder = new CourseViewHolder(txtText, imgSelected);
                view.setTag(view_holder);
            }
            view_holder = (CourseViewHolder) view.getTag();
            view_holder.titleText.setText(courseList.get(i).getTitle());
            // Reset to GONE first because a recycled row may still show the check from the
            // position it held before.
            view_holder.checkImage.setVisibility(View.GONE);
            if (courseList.get(i).getItemId().equals(choiseCourseId)) {
                view_holder.checkImage.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    /**
     * Caches the two child views so recycled rows skip the findViewById lookups.
     */
    class CourseViewHolder {
        public TextView titleText;
        public ImageView checkImage;

        CourseViewHolder(TextView txtText, ImageView imgSelected) {
            titleText = txtText;
            checkImage = imgSelected;
        }
    }
}
