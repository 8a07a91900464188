/*
 * Exposes the quiz and practice service. Each method forwards to getOldClientApi, rejects a null
 * response with EmptyDataException inside doOnNext, and returns the Observable subscribed on the
 * manager's scheduler and observed on the Android main thread. The last-result, best-result, paper
 * and question fetches also stamp the current user and identifying keys onto the returned models.
 * They store those models through ModelDao, keyed by column selections built with SelectionUtil;
 * the last-result fetch does this only when isSaveDb is true. Saving answers and finishing an
 * exercise only validate. Because the writes happen in doOnNext, before observeOn, the subscriber
 * receives the same stamped objects after they have been passed to the DAO.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseAnswerResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseStatusEntry;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.List;

import retrofit.mime.TypedByteArray;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * <p>
 * Description: 测验练习模块（对应学习包中的测验/练习）
 * </p>
 */
public class EleExerciseManager extends BaseEleDataManager implements ElearningDataLayer.ExerciseService {

    /**
     * Holder idiom: INSTANCE is built once, when getInstance first touches this nested class.
     */
    private static class InstanceHolder {
        private static final EleExerciseManager INSTANCE = new EleExerciseManager();
    }

    /**
     * Returns the holder's instance; the first call triggers its creation.
     */
    public static EleExerciseManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取上一次的练习结果
     * @param eleExerciseId String - 练习ID
     * @param exerciseType int - 练习类型
     * @param isSaveDb boolean - 是否持久化到数据库中
     * @return EleExerciseResult - 练习结果
     */
    @Override
    public Observable<EleExerciseResult> getUserLastExerciseResult(String projectId, String trainingId,
                                                                   final String courseId, final String eleExerciseId,
                                                                   final int exerciseType, final boolean isSaveDb) {
        // The exercise id travels to the server as eleExerciseId and is stored locally in the
        // unitId column. The server call itself does not depend on isSaveDb; that flag only
        // controls the local write below.
        return getOldClientApi().getUserLastExerciseResult(projectId, trainingId, courseId, eleExerciseId, exerciseType)
                .doOnNext(new Action1<EleExerciseResult>() {
                    @Override
                    public void call(EleExerciseResult eleExerciseResult) {
                        saveExerciseResult(eleExerciseResult);
                    }

                    private void saveExerciseResult(EleExerciseResult data) {
                        // A null response throws here, before any user lookup or DAO work, and the
                        // subscriber gets onError.
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        String userId = getUserId();
                        // With isSaveDb false, the response is still null-checked and emitted, but
                        // it is neither stamped nor stored.
                        if (isSaveDb) {
                            // userId must be a decimal string that fits in a long. Otherwise
                            // Long.valueOf throws NumberFormatException inside doOnNext, and the
                            // subscriber gets onError instead of the result.
                            data.setUserId(Long.valueOf(userId));
                            data.setCourseId(courseId);
                            data.setUnitId(eleExerciseId);
                            data.setType(exerciseType);
                            // Selection values follow the column order userId, courseId, unitId,
                            // type. The int type is converted to a string, so exerciseType 2
                            // becomes the argument "2", matching the value set on the model just
                            // above.
                            new ModelDao<>(EleExerciseResult.class, SelectionUtil.getSelectionByColumns("userId", "courseId", "unitId", "type"), new String[]{userId, courseId, eleExerciseId, String.valueOf(exerciseType)}).update(data);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取最佳的练习结果
     * @param eleExerciseId String - 练习ID
     * @param exerciseType int - 练习类型
     * @return EleExerciseBestResult - 练习结果
     */
    @Override
    public Observable<EleExerciseBestResult> getUserBestExerciseResult(String projectId, String trainingId,
                                                                          final String courseId,
                                                                          final String eleExerciseId,
                                                                          final int exerciseType) {
        // Unlike getUserLastExerciseResult, there is no flag here; every non-null best result is
        // stamped and stored.
        return getOldClientApi().getUserBestExerciseResult(projectId, trainingId, courseId, eleExerciseId, exerciseType)
                .doOnNext(new Action1<EleExerciseBestResult>() {
                    @Override
                    public void call(EleExerciseBestResult bestResult) {
                        saveBestExerciseResult(bestResult);
                    }

                    private void saveBestExerciseResult(EleExerciseBestResult data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        String userId = getUserId();
                        // The same numeric-userId precondition applies: a non-numeric id makes
                        // Long.valueOf throw, and the best result arrives as onError.
                        data.setUserId(Long.valueOf(userId));
                        data.setCourseId(courseId);
                        data.setUnitId(eleExerciseId);
                        data.setType(exerciseType);
                        // Uses the same four-column key as the last-result cache, but under the
                        // separate model class EleExerciseBestResult, so a best result and a last
                        // result for one exercise are kept apart.
                        new ModelDao<>(EleExerciseBestResult.class, SelectionUtil.getSelectionByColumns("userId", "courseId", "unitId", "type"), new String[]{userId, courseId, eleExerciseId, String.valueOf(exerciseType)}).update(data);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 开始练习：获取时间等信息
     * @param eleExerciseId String - 练习id
     * @param exerciseType int - 练习类型
     * @param isNewRandom Boolean - 是否开始
     * @return EleExercisePaper - 测验练习试卷信息
     */
    @Override
    public Observable<EleExercisePaper> getExercisePaper(String projectId, String trainingId, final String courseId, final String eleExerciseId,
                                                         final int exerciseType, final Boolean isNewRandom) {
        // isNewRandom is a boxed Boolean handed straight to the client API, so a null value is
        // forwarded as it is. The returned paper is then cached under the same user, course,
        // exercise and type key that the result caches use.
        return getOldClientApi().getExercisePaper(projectId, trainingId, courseId, eleExerciseId, exerciseType, isNewRandom)
                .doOnNext(new Action1<EleExercisePaper>() {
                    @Override
                    public void call(EleExercisePaper eleExercisePaper) {
                        saveExercisePaper(eleExercisePaper);
                    }

                    private void saveExercisePaper(EleExercisePaper data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        String userId = getUserId();
                        data.setUserId(Long.valueOf(userId));
                        data.setCourseId(courseId);
                        data.setUnitId(eleExerciseId);
                        data.setType(exerciseType);
                        // The paper is stored only after all four key fields are set on it, so the
                        // stored record and its selection agree on every key.
                        new ModelDao<>(EleExercisePaper.class, SelectionUtil.getSelectionByColumns("userId", "courseId", "unitId", "type"), new String[]{userId, courseId, eleExerciseId, String.valueOf(exerciseType)}).update(data);

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取测验练习题目
     * @param eleExerciseId String - 课程ID
     * @param questionIds List<Integer> - 题目id
     * @return List - 题目列表
     */
    @Override
    public Observable<List<EleExerciseQuestion>> getExerciseQuestions(String projectId, String trainingId,
                                                                      final String eleExerciseId, List<Integer> questionIds) {
        // Questions are cached one at a time. An empty list passes the null check, stores nothing
        // and is still emitted to the subscriber.
        return getOldClientApi().getExerciseQuestions(projectId, trainingId, eleExerciseId, questionIds)
                .doOnNext(new Action1<List<EleExerciseQuestion>>() {
                    @Override
                    public void call(List<EleExerciseQuestion> questions) {
                        saveExerciseQuestions(questions);
                    }

                    // Only the list itself is null-checked; each element is used directly in the
                    // loop below.
                    private void saveExerciseQuestions(List<EleExerciseQuestion> dataList) {
                        if (dataList == null) {
                            throw new EmptyDataException();
                        }
                        for (EleExerciseQuestion eleExerciseQuestion : dataList) {
                            String userId = getUserId();
                            eleExerciseQuestion.setUserId(Long.valueOf(userId));
                            // Each question is keyed by user, the courseId column (filled here
                            // with eleExerciseId) and its own questionId. Two questions with the
                            // same id in one list therefore target the same selection, and the
                            // later one is written last. The question's own userId is set before
                            // the write, but its course field is not set here.
                            new ModelDao<>(EleExerciseQuestion.class, SelectionUtil.getSelectionByColumns("userId", "courseId", "questionId"), new String[]{userId, eleExerciseId, String.valueOf(eleExerciseQuestion.getQuestionId())}).update(eleExerciseQuestion);

                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存用户练习的答案：精确到每一小做题的存储
     * @param eleExerciseId String - 课程ID
     * @param serialId String - 序列化id
     * @param answers TypedByteArray - 用户的答案
     * @return List - 保存的答案列表返回
     */
    @Override
    public Observable<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>> saveExerciseAnswers(String projectId, String trainingId,
                                                                                                 final String eleExerciseId,
                                                                                                 final String serialId,
                                                                                                 final TypedByteArray answers,
                                                                                                 boolean isOfflineMark) {
        // The answers body and isOfflineMark go to the server unchanged. The returned per-question
        // sub-results are only null-checked and not cached, so saving answers leaves the local
        // paper and question records untouched.
        return getOldClientApi().saveExerciseAnswers(projectId, trainingId, eleExerciseId, serialId, answers,
                isOfflineMark)
                .doOnNext(new Action1<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>>() {
                    @Override
                    public void call(List<EleExerciseAnswerResult.ExerciseAnswerSubResult> exerciseAnswerSubResults) {
                        validateAnswers(exerciseAnswerSubResults);
                    }

                    private void validateAnswers(List<EleExerciseAnswerResult.ExerciseAnswerSubResult> data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 完成练习（即点击 "提交" 按钮）
     * @param eleExerciseId String - 课程ID
     * @param serialId String - 序列化id
     * @param taskId String - 任务id
     * @return EleExerciseStatusEntry - 练习结果信息
     */
    @Override
    public Observable<EleExerciseStatusEntry> finishExercise(String projectId, String trainingId, String eleExerciseId, String serialId, String taskId) {
        // Submitting only validates the returned status entry. Cached last and best results stay
        // as they were until getUserLastExerciseResult or getUserBestExerciseResult runs again and
        // rewrites them.
        return getOldClientApi().finishExercise(projectId, trainingId, eleExerciseId, serialId, taskId)
                .doOnNext(new Action1<EleExerciseStatusEntry>() {
                    @Override
                    public void call(EleExerciseStatusEntry eleExerciseStatusEntry) {
                        validateExerciseStatus(eleExerciseStatusEntry);
                    }

                    private void validateExerciseStatus(EleExerciseStatusEntry data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
