/*
 * Builds the rating summary shown on an intro page from one of five source models: the average
 * score, the evaluation count, the viewer's own evaluation and whether a write button should
 * appear. Each static convertFrom method copies the same four values. It then sets the button flag
 * to true when the source has no own evaluation. The train, public-course and cloud-course
 * converters may then clear the flag again based on enrollment status, so that clearing step must
 * stay after the null check. The setters hold no checks, so callers can overwrite any value after
 * conversion.
 */
package com.nd.hy.android.elearning.view.rating;

import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.EleMyEvaluate;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;

/**
 *  图文简介页面 评价数据
 */

public class IntroViewRatingData {
    /**
     * Filled by the converters through String.valueOf on the source id, so it always holds text
     * whatever the source id type is.
     */
    private String itemId;
    private double avgScore;
    private int totalCount;
    private EleMyEvaluate myEvaluate;
    /**
     * Defaults to false, so a source that already carries an own evaluation leaves the button
     * hidden with no extra step.
     */
    private boolean needShowWriteButton = false;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public EleMyEvaluate getMyEvaluate() {
        return myEvaluate;
    }

    public void setMyEvaluate(EleMyEvaluate myEvaluate) {
        this.myEvaluate = myEvaluate;
    }

    public boolean isNeedShowWriteButton() {
        return needShowWriteButton;
    }

    public void setNeedShowWriteButton(boolean needShowWriteButton) {
        this.needShowWriteButton = needShowWriteButton;
    }

    /**
     * Enrollment status is an integer here, and each of -1, 0 and 1 forces the flag back to false.
     * For example, a null own evaluation with status 2 yields true, while the same evaluation with
     * status 1 yields false.
     */
    public static IntroViewRatingData convertFromTrainInfo(TrainInfo trainInfo) {
        IntroViewRatingData introViewRatingData = new IntroViewRatingData();
        introViewRatingData.setItemId(String.valueOf(trainInfo.getItemId()));
        introViewRatingData.setAvgScore(trainInfo.getEvaluateAvgScore());
        introViewRatingData.setTotalCount(trainInfo.getEvaluateCount());
        introViewRatingData.setMyEvaluate(trainInfo.getMyEvaluate());

        if (trainInfo.getMyEvaluate() == null) {
            introViewRatingData.setNeedShowWriteButton(true);
        }
        int enrollStatus = trainInfo.getEnrollStatus();
        if (enrollStatus == -1) {
            introViewRatingData.setNeedShowWriteButton(false);
        } else if (enrollStatus == 0) {
            introViewRatingData.setNeedShowWriteButton(false);

        } else if (enrollStatus == 1) {
            introViewRatingData.setNeedShowWriteButton(false);

        }

        return introViewRatingData;
    }

    /**
     * The job and project-course converters apply no enrollment check, so their button depends
     * only on whether an own evaluation exists.
     */
    public static IntroViewRatingData convertFromJobInfo(ProjectJobInfo jobInfo) {
        IntroViewRatingData introViewRatingData = new IntroViewRatingData();
        introViewRatingData.setItemId(String.valueOf(jobInfo.getItemId()));
        introViewRatingData.setAvgScore(jobInfo.getEvaluateAvgScore());
        introViewRatingData.setTotalCount(jobInfo.getEvaluateCount());
        introViewRatingData.setMyEvaluate(jobInfo.getMyEvaluate());
        if (jobInfo.getMyEvaluate() == null) {
            introViewRatingData.setNeedShowWriteButton(true);
        }

        return introViewRatingData;
    }

    public static IntroViewRatingData convertFromCourseInfo(ProjectCourseInfo courseInfo) {
        IntroViewRatingData introViewRatingData = new IntroViewRatingData();
        introViewRatingData.setItemId(String.valueOf(courseInfo.getItemId()));
        introViewRatingData.setAvgScore(courseInfo.getEvaluateAvgScore());
        introViewRatingData.setTotalCount(courseInfo.getEvaluateCount());
        introViewRatingData.setMyEvaluate(courseInfo.getMyEvaluate());
        if (courseInfo.getMyEvaluate() == null) {
            introViewRatingData.setNeedShowWriteButton(true);
        }

        return introViewRatingData;
    }

    public static IntroViewRatingData convertFromPublicCourseInfo(ElePublicCourseInfo publicCourseInfo) {
        IntroViewRatingData introViewRatingData = new IntroViewRatingData();
        introViewRatingData.setItemId(String.valueOf(publicCourseInfo.getItemId()));
        introViewRatingData.setAvgScore(publicCourseInfo.getEvaluateAvgScore());
        introViewRatingData.setTotalCount(publicCourseInfo.getEvaluateCount());
        introViewRatingData.setMyEvaluate(publicCourseInfo.getMyEvaluate());
        if (publicCourseInfo.getMyEvaluate() == null) {
            introViewRatingData.setNeedShowWriteButton(true);
        }
        // Status must equal success_enroll exactly; null or any other text hides the button even
        // when no own evaluation exists. The null test runs first, so equals is never called on
        // null.
        String enrollStatus = publicCourseInfo.getEnrollStatus();
        if (enrollStatus == null || !enrollStatus.equals("success_enroll")) {
            introViewRatingData.setNeedShowWriteButton(false);
        }
        return introViewRatingData;
    }

    public static IntroViewRatingData convertFromCloudCourseInfo(EleCloudCourseInfo cloudCourseInfo) {
        IntroViewRatingData introViewRatingData = new IntroViewRatingData();
        introViewRatingData.setItemId(String.valueOf(cloudCourseInfo.getItemId()));
        introViewRatingData.setAvgScore(cloudCourseInfo.getEvaluateAvgScore());
        introViewRatingData.setTotalCount(cloudCourseInfo.getEvaluateCount());
        introViewRatingData.setMyEvaluate(cloudCourseInfo.getMyEvaluate());
        if (cloudCourseInfo.getMyEvaluate() == null) {
            introViewRatingData.setNeedShowWriteButton(true);
        }

        // Uses the same enrollment rule as the public-course converter: only success_enroll keeps
        // a true flag.
        String enrollStatus = cloudCourseInfo.getEnrollStatus();
        if (enrollStatus == null || !enrollStatus.equals("success_enroll")) {
            introViewRatingData.setNeedShowWriteButton(false);
        }
        return introViewRatingData;
    }
}
