/*
 * A study tab with one button that opens the course study screen for a project course. The ids and
 * enroll status arrive as arguments from newInstance and are restored into fields. When the page
 * resumes without a course, the course is fetched from the course service, and the button appears
 * only once a course is held. Clicking the button converts the course and launches the study
 * activity with an info tab and a content tab.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.view.course.EleCourseInfoFragment;
import com.nd.hy.android.elearning.view.course.EleCourseStudyPolicy;
import com.nd.hy.android.elearning.view.course.EleUserRecordPolicy;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.platform.course.core.views.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.views.content.StudyContentFragment;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.Collections;

import rx.functions.Action1;

public class SomeTestFragment extends BaseStudyTabFragment {

    public static final String TAG = "SomeTestFragment";

    private Button mBtnTestCourse;
    @Restore("project_id")
    private String mProjectId;
    @Restore("target_id")
    private String mTargetId;
    @Restore("course_id")
    private String mCourseId;
    @Restore
    private ProjectCourseInfo mCourse;

    /**
     * Held per instance and restored from the arguments like the ids.
     */
    @Restore("enroll_status")
    private Integer mEnrollStatus;

    public static SomeTestFragment newInstance(String projectId, String targetId, String courseId, Integer enrollStatus) {
        Bundle args = new Bundle();
        // Keys must match the @Restore names on the fields; the status goes in as a Serializable
        // so that a null Integer can be passed.
        args.putSerializable("enroll_status", enrollStatus);
        args.putString("project_id", projectId);
        args.putString("target_id", targetId);
        args.putString("course_id", courseId);
        SomeTestFragment fragment = new SomeTestFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mBtnTestCourse = (Button) findViewCall(R.id.ele_btn_test_course);
        // Hides the button when no course has been restored yet; requestCourse shows it later.
        resetCourse(mCourse);
        mBtnTestCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCoursePage();
            }
        });
    }

    @Override
    public void onSubPageResume() {
        super.onSubPageResume();
        // The request runs only while no course is held, so each resume before a success retries
        // and later resumes do nothing.
        if (mCourse == null) {
            requestCourse();
        }
    }

    private void resetCourse(ProjectCourseInfo course) {
        mCourse = course;
        // Button visibility always follows whether a course is held.
        mBtnTestCourse.setVisibility(mCourse == null ? View.GONE : View.VISIBLE);
    }

    private void requestCourse() {
        bindLifecycle(getDataLayer().getCourseService().getProjectCourse(mProjectId, mCourseId))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object data) {
                        applyCourse((ProjectCourseInfo) data);
                    }

                    public void applyCourse(ProjectCourseInfo data) {
                        resetCourse(data);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object data) {
                        onCourseLoadError((Throwable) data);
                    }

                    public void onCourseLoadError(Throwable throwable) {
                        // On failure the course stays null and the button stays hidden; the next
                        // resume tries again.
                        showSnackBar(throwable.getMessage());
                    }
                });
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_some_test;
    }

    private void goCoursePage() {
        // Returns without action when no course is held.
        if (mCourse != null) {
            PlatformCourseInfo courseInfo = mCourse.convertPlatformCourse();
            ArrayList<StudyTabItem> tabItemList = new ArrayList<>();
            // The info tab is added first and the content tab second, with an empty list passed as
            // the content tab's last argument.
            tabItemList.add(EleCourseInfoFragment.createTabItem(courseInfo, mTargetId));
            tabItemList.add(StudyContentFragment.buildTabItem(R.string.app_name, courseInfo, Collections.EMPTY_LIST));
            // Uses a default configuration from the builder; the study policy gets the project,
            // target and course ids and the enroll status from the arguments.
            CourseStudyActivity.launch(getActivity(), courseInfo, new CourseStudyConfiguration.Builder().build(),
                    new EleCourseStudyPolicy(mProjectId, mTargetId, mCourseId, mEnrollStatus, 1, "other"),
                    new EleUserRecordPolicy(mTargetId), tabItemList);
        }
    }
}
