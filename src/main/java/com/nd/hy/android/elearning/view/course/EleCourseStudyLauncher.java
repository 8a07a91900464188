package com.nd.hy.android.elearning.view.course;

import android.content.Context;

import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.elearning.data.base.BundleKey;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

/**
 * Opens a course in the course player from an e-learning page. The course info carries where it
 * was opened from (jump_from: 1 an open course, 2 a train, 3 a job, 4 the user's studies, 5 a
 * cloud course), the study's channel type and target id, which the study plugins report the
 * progress under.
 */
public class EleCourseStudyLauncher {

    public static final int JUMP_FROM_PUBLIC_COURSE = 1;
    public static final int JUMP_FROM_TRAIN = 2;
    public static final int JUMP_FROM_JOB = 3;
    public static final int JUMP_FROM_MY_STUDY = 4;
    public static final int JUMP_FROM_CLOUD_COURSE = 5;

    public static void goFromMyStudy(Context context, String projectId, String targetId, PlatformCourseInfo courseInfo, int requestCode, String studyType) {
        go(context, targetId, courseInfo, JUMP_FROM_MY_STUDY, studyType);
    }

    public static void goFromPublicCourse(Context context, String projectId, String targetId, PlatformCourseInfo courseInfo, int requestCode) {
        go(context, targetId, courseInfo, JUMP_FROM_PUBLIC_COURSE, "other");
    }

    public static void goFromCloudCourse(Context context, String projectId, String targetId, PlatformCourseInfo courseInfo, int requestCode) {
        go(context, targetId, courseInfo, JUMP_FROM_CLOUD_COURSE, "cloudcourse");
    }

    public static void goFromTrain(Context context, String projectId, String targetId, PlatformCourseInfo courseInfo, int requestCode, TrainInfo trainInfo) {
        exData(courseInfo).put("train_info", trainInfo);
        go(context, targetId, courseInfo, JUMP_FROM_TRAIN, "train");
    }

    public static void goFromJob(Context context, String projectId, String targetId, PlatformCourseInfo courseInfo, int requestCode, ProjectJobInfo jobInfo) {
        exData(courseInfo).put("job_info", jobInfo);
        go(context, targetId, courseInfo, JUMP_FROM_JOB, "job");
    }

    public static void goFromJobContinue(Context context, String projectId, String targetId, PlatformCourseInfo courseInfo, int requestCode, ProjectJobInfo jobInfo) {
        exData(courseInfo).put("job_info", jobInfo);
        go(context, targetId, courseInfo, JUMP_FROM_JOB, "job");
    }

    private static ExtendData exData(PlatformCourseInfo courseInfo) {
        if (courseInfo.getExData() == null) {
            courseInfo.setExData(new ExtendData());
        }
        return courseInfo.getExData();
    }

    /**
     * The study page starts with the course info and e-learning's expander config, whose
     * CsRecordLastLearnPlugin records the course as the user's last learned (its target_id).
     */
    private static void go(Context context, String targetId, PlatformCourseInfo courseInfo, int jumpFrom, String channelType) {
        exData(courseInfo).put("targetId", targetId);
        courseInfo.getExData().put("target_id", targetId);
        courseInfo.getExData().put(BundleKey.JUMP_FROM, jumpFrom);
        courseInfo.getExData().put(BundleKey.CHANNEL_TYPE, channelType);
        CourseLaunchUtil.startCourseStudyActivity(context, courseInfo, targetId, "ele_course_study_expand.xml");
    }
}
