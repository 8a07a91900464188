package com.nd.hy.android.elearning.data.provider;

import com.nd.hy.android.elearning.data.base.DbColumn;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

/**
 * The selections of the e-learning cache: which rows belong to a user (and to what).
 */
public class ProviderCriteriaFactory {

    /** The rows of one user. */
    public static ProviderCriteria createUserCriteria(String userId) {
        return new ProviderCriteria(DbColumn.USER_ID, userId);
    }

    /** A train's rows of one user (its information, learners, ranks). */
    public static ProviderCriteria createTrainCriteria(String userId, String trainId) {
        return createUserCriteria(userId).addEq(DbColumn.TRAIN_ID, trainId);
    }

    /** A job's information of one user. */
    public static ProviderCriteria createJobCriteria(String userId, String jobId) {
        return createUserCriteria(userId).addEq(DbColumn.ITEM_ID, jobId);
    }

    /** An open (cloud or public) course's information of one user. */
    public static ProviderCriteria createPublicCourseCriteria(String userId, String courseId) {
        return createUserCriteria(userId).addEq(DbColumn.COURSE_ID, courseId);
    }

    public static ProviderCriteria createUserCourseCriteria(String userId, int courseId) {
        return createPublicCourseCriteria(userId, String.valueOf(courseId));
    }

    /** The study stretches of a resource that wait for upload. */
    public static ProviderCriteria createStudyProgressCriteria(String userId, String targetId, String courseId, String catalogId, int resourceId) {
        return createUserCriteria(userId).addEq(DbColumn.TARGET_ID, targetId).addEq(DbColumn.COURSE_ID, courseId)
                .addEq(DbColumn.CATALOG_ID, catalogId).addEq("baseResourceId", resourceId);
    }

    /** The exam rank of a train's exam, by rank type. */
    public static ProviderCriteria createTrainExamRankCriteria(String userId, String trainId, String examId, String rankType) {
        return createTrainCriteria(userId, trainId).addEq(DbColumn.EXAM_ID, examId).addEq(DbColumn.RANK_TYPE, rankType);
    }

    /** The ratings of a target (train, job or course) in a channel and scene. */
    public static ProviderCriteria createRatingListCriteria(String userId, String channel, String targetId, int scene) {
        return createUserCriteria(userId).addEq(DbColumn.RATING_CHANNEL, channel)
                .addEq(DbColumn.RATING_TARGET_ID, targetId).addEq(DbColumn.RATING_SCENE, scene);
    }

    /** The exams of a target. */
    public static ProviderCriteria createExamInfoCriteria(String userId, String targetId) {
        return createUserCriteria(userId).addEq(DbColumn.TARGET_ID, targetId);
    }

    /** One exam's information: the target, the course (unit), the exam and the target's exam. */
    public static ProviderCriteria createOfflineExamInfoCriteria(String userId, String targetId, int unitId, int examId, int targetExamId) {
        return createExamInfoCriteria(userId, targetId).addEq(DbColumn.UNIT_ID, unitId)
                .addEq(DbColumn.EXAM_ID, examId).addEq(DbColumn.TARGET_EXAM_ID, targetExamId);
    }

    /** The login log of a target on a day. */
    public static ProviderCriteria createUserLoginLogCriteria(String userId, String targetId, String reportDate) {
        return createExamInfoCriteria(userId, targetId).addEq(DbColumn.REPORT_DATE, reportDate);
    }

    /** The question list of a target (the user's own questions when isUserQA). */
    public static ProviderCriteria createQAListFromCloudCriteria(String userId, int quizType, String targetId, String targetType,
                                                                String courseId, boolean isUserQA) {
        return createExamInfoCriteria(userId, targetId).addEq(DbColumn.QUIZ_TYPE, quizType)
                .addEq(DbColumn.TARGET_TYPE, targetType).addEq(DbColumn.COURSE_ID, courseId)
                .addEq("isUserQA", isUserQA);
    }

    /** The replies of a question. */
    public static ProviderCriteria createQAReplyCollectionCriteria(String userId, int quizId) {
        return createUserCriteria(userId).addEq(DbColumn.QUIZ_ID, quizId);
    }

    /** The user's studies of one group. */
    public static ProviderCriteria createStudyMineSearchCriteria(String userId, int group) {
        return createUserCriteria(userId).addEq(DbColumn.STUDY_MINE_GROUP, group);
    }

    /** A course's catalog within a target. */
    public static ProviderCriteria createTargetCourseCriteria(String targetId, String courseId) {
        return new ProviderCriteria(DbColumn.TARGET_ID, targetId).addEq(DbColumn.COURSE_ID, courseId);
    }

    /** The study rank of one rank type. */
    public static ProviderCriteria createEleStudyLearnRankLoader(String userId, String rankType) {
        return createUserCriteria(userId).addEq(DbColumn.RANK_TYPE, rankType);
    }
}
