/*
 * Builds MeasureProblemConfig objects for three cases: taking an exam from its detail, reviewing a
 * user exam with every answer analysed, and answering questions tied to a video. Each factory
 * copies identifiers from its source. The first two fall back to an empty paper-part list when the
 * user exam data, its paper or the paper's parts are missing. Builder fields left unset keep the
 * builder's own defaults.
 */
package com.nd.hy.android.ele.exam.helper;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.ele.android.coin.certificate.main.util.DateUtil;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;

import java.util.ArrayList;
import java.util.List;

public class MeasureProblemConfigHelper {


    public static MeasureProblemConfig createMeasureProblemConfig(ExamDetail examDetail, MeasureType measureType, MeasureProblemType measureProblemType, String customData) {

        // Stays 0 when there is no user exam data; otherwise it is the finish time converted by
        // DateUtil.formatLong.
        long userFinishTime = 0;
        // A fresh empty list is the default, so this method never hands null paper parts to the
        // builder.
        List<Paper.PaperPart> paperParts = new ArrayList<>();
        UserExamData userExamData = examDetail.getUserExamData();

        if (userExamData != null) {
            userFinishTime = DateUtil.formatLong(userExamData.getFinishTime());
            Ln.d("userFinishTime: %d", userFinishTime);

            Paper paper = userExamData.getPaper();
            if (paper != null && paper.getPaperParts() != null) {
                paperParts = paper.getPaperParts();
            }
        } else {
            // Missing user exam data is logged but not fatal: the config is still built, with
            // finish time 0 and no paper parts.
            Ln.e("userExamData is null!");
        }

        // Upload is forbidden exactly when the detail disallows it, so isUploadAllowed false gives
        // forbidUpload true; the result screen class and the custom data are passed through for
        // the problem flow.
        return new MeasureProblemConfig.Builder()
                .setExamId(examDetail.getExamId())
                .setSessionId(examDetail.getSessionId())
                .setPaperParts(paperParts)
                .setMeasureProblemType(measureProblemType)
                .setMeasureType(measureType)
                .setUserFinishTime(userFinishTime)
                .setForbidUpload(examDetail.isUploadAllowed() ? false : true)
                .setMeasureResultActivityClass(MeasureResultActivity.class)
                .setCustomData(customData)
                .build();

    }

    /**
     * Review variant: the problem type is always ALL_ANALYSE, and finish time, upload flag, result
     * activity and custom data are not set, so they take the builder's defaults.
     */
    public static MeasureProblemConfig createMeasureProblemConfigByUserExam(UserExam userExam, MeasureType measureType) {

        List<Paper.PaperPart> paperParts = new ArrayList<>();
        UserExamData userExamData = userExam.getUserExamData();

        if (userExamData != null) {
            Paper paper = userExamData.getPaper();
            if (paper != null && paper.getPaperParts() != null) {
                paperParts = paper.getPaperParts();
            }
        } else {
            Ln.e("userExamData is null!");
        }

        return new MeasureProblemConfig.Builder()
                .setExamId(userExam.getExamId())
                .setSessionId(userExam.getSessionId())
                .setPaperParts(paperParts)
                .setMeasureType(measureType)
                .setMeasureProblemType(MeasureProblemType.ALL_ANALYSE)
                .build();
    }

    /**
     * Video variant: the type is always EXERCISE_BRUSH and uploads are always forbidden; the
     * problem type falls back to SINGLE_RESPONSE_ANALYSE when the video config has none.
     */
    public static MeasureProblemConfig createMeasureProblemConfigByVideo(
            VideoProblemConfig videoProblemConfig) {

        MeasureType measureType = MeasureType.EXERCISE_BRUSH;
        MeasureProblemType measureProblemType = videoProblemConfig.getMeasureProblemType();
        if (measureProblemType == null) {
            measureProblemType = MeasureProblemType.SINGLE_RESPONSE_ANALYSE;
        }

        // The id is the current millisecond time followed by the course id as text; for example,
        // time 123 and course id abc give 123abc, so two calls for one course get different ids
        // unless they fall in the same millisecond.
        String measureId = String.valueOf(System.currentTimeMillis()) + videoProblemConfig.getCourseId();

        return new MeasureProblemConfig.Builder()
                .setExamId(measureId)
                .setForbidUpload(true)
                .setMeasureType(measureType)
                .setMeasureProblemType(measureProblemType)
                .setVideoProblemConfig(videoProblemConfig)
                .build();
    }
}
