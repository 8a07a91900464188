/*
 * Forwards straight to a course study page and shows no screen of its own. After creation it reads
 * course details from intent extras, wraps them in a course info object, navigates and finishes.
 * The study_type extra picks the destination: cloudcourse leads to the cloud course page, and
 * every other value, including a missing one, leads to the regular page. Missing extras become
 * empty strings, so the course info never receives null.
 */
package com.nd.hy.android.elearning.view.common;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

public class EleBlankActivity extends BaseEleActivity {

    /** 空字符串 */
    private static final String EMPTY_STRING        = "";

    /** 课程名称 */
    private String              mCourseName         = EMPTY_STRING;
    /** 课程ID */
    private String              mCourseIdStr        = EMPTY_STRING;
    /** 课程Logo */
    private String              mCourseThumbnailUrlStr = EMPTY_STRING;

    /** 渠道（默认型课or云课） */
    private String mChannel = EMPTY_STRING;

    private PlatformCourseInfo mCourseInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_blank_layout;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initBundleData();
        initCourseInfo();
        navigateToCoursePage();
        // Finishing right after navigation keeps this activity out of the back stack, so pressing
        // back on the course page does not return to it.
        finish();
    }

    private void initBundleData(){
        // If reading an extra throws, the stack trace is printed and that field and all later ones
        // keep their empty-string defaults; no exception reaches afterCreate.
        try {
            mCourseIdStr = getIntent().getStringExtra("course_id");
            if(mCourseIdStr == null){
                mCourseIdStr = EMPTY_STRING;
            }

            mCourseName = getIntent().getStringExtra("course_name");
            if(mCourseName == null){
                mCourseName = EMPTY_STRING;
            }

            mCourseThumbnailUrlStr = getIntent().getStringExtra("course_logo");
            if(mCourseThumbnailUrlStr == null){
                mCourseThumbnailUrlStr = EMPTY_STRING;
            }

            mChannel = getIntent().getStringExtra("study_type");
            if(mChannel == null){
                mChannel = EMPTY_STRING;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCourseInfo(){
        mCourseInfo = new PlatformCourseInfo();
        mCourseInfo.setTitle(mCourseName);
        // Every course opened this way is marked required, whatever the extras contain.
        mCourseInfo.setRequired(true);
        mCourseInfo.setCourseId(mCourseIdStr);
        mCourseInfo.setImageUrl(mCourseThumbnailUrlStr);
    }


    private void navigateToCoursePage(){
        //进入云课详情页
        if ("cloudcourse".equals(mChannel)) {
            Navigation.toCloudCourseStudy(this, ElearningDataModule.PLATFORM.getProjectId(), mCourseInfo);
            return;
        }
        //进入非云课详情页
        Navigation.toCourseStudy(this,ElearningDataModule.PLATFORM.getProjectId(),mCourseInfo);
    }
}
