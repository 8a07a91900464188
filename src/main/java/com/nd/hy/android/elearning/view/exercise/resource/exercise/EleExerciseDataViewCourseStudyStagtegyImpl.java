/*
 * Supplies exercise data and footer controls for a course-study exercise session run by
 * ExerciseManager. Papers and questions come from EleExerciseManager when the device is online,
 * and from EleExerciseDao when it is offline or the request fails; loaded papers are merged with
 * the user's locally stored answers. Submitting posts the answers, marks the exercise finished and
 * switches the paper to check mode, while exiting saves the result locally. onNotify links these
 * steps, and every method reads the shared mExerciseInfo, mStatus and mHermesActivity, which must
 * be set before any data call.
 */
package com.nd.hy.android.elearning.view.exercise.resource.exercise;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.manager.EleExerciseManager;
import com.nd.hy.android.elearning.data.model.exercise.EleEduUserAnswer;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseAnswerResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.exercise.EleExerciseCardDialogFragment;
import com.nd.hy.android.elearning.view.exercise.EleExerciseCheckCardDialogFragment;
import com.nd.hy.android.elearning.view.exercise.EleExerciseCheckCardPopupWindow;
import com.nd.hy.android.elearning.view.exercise.EleExerciseScoreDialogFragment;
import com.nd.hy.android.elearning.view.exercise.EleExerciseSubmitConfirmDialog;
import com.nd.hy.android.elearning.view.exercise.EleExerciseSummaryDialog;
import com.nd.hy.android.elearning.view.exercise.dao.EleExerciseDao;
import com.nd.hy.android.elearning.view.exercise.resource.module.EleModuleDialogHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.PaperStructure;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.view.DefaultExitConfirmDialog;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;
import com.nd.up91.module.exercise.view.widget.ExerciseFooterBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedByteArray;

import rx.functions.Action1;
import rx.functions.Actions;

/**
 * Acts as the ExerciseScene callback set for course-study exercises: ExerciseManager calls the
 * overridden data, dialog and footer hooks, and notifications flow back through onNotify.
 */
public class EleExerciseDataViewCourseStudyStagtegyImpl extends EleExerciseModuleImpl {
    /**
     * Log tag passed to Logger in the failure paths below.
     */
    public static final String TAG = EleExerciseDataViewCourseStudyStagtegyImpl.class.getSimpleName();

    /**
     * Source of the train, course, unit resource, type and task ids used by every request and
     * database query; a null value makes those calls throw.
     */
    protected EleExerciseInfo mExerciseInfo;

    /**
     * Passed to the database paper lookup and to ExercisePaperToPaper, and it picks the last flag
     * of the network paper request; setPaperStatus replaces it.
     */
    protected int mStatus;

    // 用户答案选择卡布局容器
    EleExerciseCardDialogFragment mExerciseCardDialogWindow;
    // 用户批改答案选择卡布局容器
    EleExerciseCheckCardDialogFragment mExerciseCheckCardDialogWindow;

    /**
     * Restyled and shown again when ANSWER_CARD_CLOSE arrives, but only if it is non-null.
     */
    private ElasticView mAnswerCardElasticView;

    private EleExerciseCheckCardPopupWindow mExerciseCheckCardPopupWindow;
    /**
     * Activity that hosts the paper screen, recorded by initFragmentActivity.
     */
    protected FragmentActivity mExercisePaperActivity;

    /**
     * Context for string, color and view creation and for dialogs; the failure callbacks read
     * strings from it, so it must be non-null when a load or submit fails.
     */
    private FragmentActivity mHermesActivity;
    private Button mPaperCommitView;

    /**
     * Eagerly created shared instance, built through the private no-argument constructor, so its
     * fields start empty until the setters run.
     */
    private static EleExerciseDataViewCourseStudyStagtegyImpl instance = new EleExerciseDataViewCourseStudyStagtegyImpl();

    private ElasticView mSubmitView;

    /**
     * Every caller gets the same object, so values set for one exercise stay in place until they
     * are overwritten for the next.
     */
    public static EleExerciseDataViewCourseStudyStagtegyImpl getInstance() {
        return instance;
    }

    /**
     * Leaves all state unset; callers of getInstance must call setmExerciseInfo and
     * setmHermesActivity before using the data methods.
     */
    private EleExerciseDataViewCourseStudyStagtegyImpl() {

    }

    public void setmExerciseInfo(EleExerciseInfo mExerciseInfo) {
        this.mExerciseInfo = mExerciseInfo;
    }

    public void setmHermesActivity(FragmentActivity mHermesActivity) {
        this.mHermesActivity = mHermesActivity;
    }

    public void setmDialogHelper(EleModuleDialogHelper dialogHelper) {

    }

    /**
     * Builds a separate, fully initialised instance that is independent of the shared singleton.
     */
    public EleExerciseDataViewCourseStudyStagtegyImpl(FragmentActivity activity, EleExerciseInfo exerciseInfo, int status) {
        mHermesActivity = activity;
        mExerciseInfo = exerciseInfo;
        mStatus = status;
    }

    @Override
    public void getPaper(final ExerciseCallback<Paper> callback) {
        // Null when the query throws, because getEduUserAnswersFromDb swallows the exception.
        List<EleEduUserAnswer> eduUserAnswers = getEduUserAnswersFromDb();
        // 无网络
        if (!NetStateManager.onNet(false)) {
            EleExercisePaper exercisePaper = getExercisePaperFromDb();
            // Offline with nothing cached: the only outcome is onFail with the load-failure text.
            if (exercisePaper == null) {
                callback.onFail(mHermesActivity.getString(R.string.exercise_load_fail));
                return;
            }
            callback.onSuccess(EleExerciseDataChanger.ExercisePaperToPaper(exercisePaper, mExerciseInfo, mStatus, eduUserAnswers));
        }
        //有网络
        else {
            getPaperFromNetWork(callback, eduUserAnswers);
        }
    }


    /**
     * 从网络上拿paper，失败时改用数据库中的paper
     *
     * @param callback
     * @param eduUserAnswers
     */
    private void getPaperFromNetWork(final ExerciseCallback<Paper> callback, final List<EleEduUserAnswer> eduUserAnswers) {
        // The final argument is true unless mStatus equals 2; the returned subscription is not
        // kept, so the request cannot be cancelled from here.
        EleExerciseManager.getInstance().getExercisePaper(ElearningDataModule.PLATFORM.getProjectId(),
                mExerciseInfo.getTrainId(),
                mExerciseInfo.getCourseId(),
                mExerciseInfo.getUnitResourceId(),
                mExerciseInfo.getType(),
                mStatus != 2 ? true : false).subscribe(new Action1<EleExercisePaper>() {
            @Override
            public void call(EleExercisePaper eleExercisePaper) {
                if (eleExercisePaper != null) {
                    callback.onSuccess(EleExerciseDataChanger.ExercisePaperToPaper(eleExercisePaper, mExerciseInfo, mStatus, eduUserAnswers));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any network error takes the offline route instead: the cached paper, converted
                // the same way, or onFail if there is none.
                EleExercisePaper exercisePaper = getExercisePaperFromDb();
                if (exercisePaper != null) {
                    callback.onSuccess(EleExerciseDataChanger.ExercisePaperToPaper(exercisePaper, mExerciseInfo, mStatus, eduUserAnswers));
                } else {
                    callback.onFail(mHermesActivity.getString(R.string.exercise_load_fail));
                    Logger.e(TAG, "getPaper()", "failed");
                }
            }
        });
    }


    /**
     * Looks up the cached paper by train, course, unit resource, type and the current mStatus; any
     * exception is logged and turned into null, which callers treat as "no cached paper".
     */
    public EleExercisePaper getExercisePaperFromDb() {
        EleExercisePaper exercisePaper = null;
        try {
            exercisePaper = EleExerciseDao.getInstance().getExercisePaperFromDb
                    (mExerciseInfo.getTrainId(),
                            mExerciseInfo.getCourseId(),
                            mExerciseInfo.getUnitResourceId(),
                            mExerciseInfo.getType(),
                            mStatus);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return exercisePaper;
    }

    /**
     * Queries the ActiveAndroid EleEduUserAnswer table for the current user's answers to this
     * course unit and type; returns null instead of throwing when the query fails.
     */
    public List<EleEduUserAnswer> getEduUserAnswersFromDb(){
        List<EleEduUserAnswer> eduUserAnswers = null;
        try
        {
            // 组装查询条件
            String selection = SelectionUtil.getSelectionByColumns(
                    "userId",
                    "courseId",
                    "unitId",
                    "type");
            // Type is turned into a String because every selection argument is passed as text.
            String[] selectionArgs = {
                    BaseEleDataManager.getUserId(),
                    mExerciseInfo.getCourseId(),
                    mExerciseInfo.getUnitResourceId(),
                    String.valueOf(mExerciseInfo.getType())
            };

            // execute() runs synchronously on the calling thread, and getPaper calls this first.
            eduUserAnswers = new Select().from(EleEduUserAnswer.class)
                    .where(selection, selectionArgs)
                    .execute();

        }
        catch (Exception e)
        {
            Ln.d(e.getMessage());
        }
        return eduUserAnswers;
    }

    @Override
    public void getQuestionByQids(final List<Integer> qids, final ExerciseCallback<List<Question>> callback) {
        if (!NetStateManager.onNet(false)) {
            // 联网失败, 从数据库加载
            getExerciseQuestionFromDb(qids, callback);
        } else {
            EleExerciseManager.getInstance().getExerciseQuestions(ElearningDataModule.PLATFORM.getProjectId(),
                    mExerciseInfo.getTrainId(),
                    mExerciseInfo.getCourseId(),
                    qids).subscribe(new Action1<List<EleExerciseQuestion>>() {
                @Override
                public void call(List<EleExerciseQuestion> exerciseQuestins) {
                    if (exerciseQuestins != null) {
                        List<Question> questions = new ArrayList<>();
                        // Conversion keeps the order in which the server returned the questions.
                        for (EleExerciseQuestion exerciseQuestin : exerciseQuestins) {
                            questions.add(EleExerciseDataChanger.ExerciseQuestionToQuestion(exerciseQuestin));
                        }
                        callback.onSuccess(questions);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // 网络加载失败, 从数据库加载
                    getExerciseQuestionFromDb(qids, callback);
                }
            });
        }
    }

    /**
     * Synchronous database read on the caller's thread; a null result becomes onFail with the
     * question-load message, while an empty list is still reported as success.
     */
    public void getExerciseQuestionFromDb(List<Integer> qids, ExerciseCallback<List<Question>> callback) {
        List<EleExerciseQuestion> exerciseQuestins = EleExerciseDao.getInstance().getExerciseQuestionFromDb(mExerciseInfo.getTrainId
                (), mExerciseInfo.getCourseId(), qids);
        if (exerciseQuestins != null) {
            List<Question> questions = new ArrayList<>();
            for (EleExerciseQuestion exerciseQuestin : exerciseQuestins) {
                questions.add(EleExerciseDataChanger.ExerciseQuestionToQuestion(exerciseQuestin));
            }
            callback.onSuccess(questions);
        } else {
            callback.onFail(mHermesActivity.getString(R.string.question_load_fail));
        }
    }

    @Override
    public void getQuestionByQid(final int qid, final ExerciseCallback<Question> callback) {
        // Runs on a plain background thread so the database read stays off the caller's thread;
        // callbacks therefore fire on this thread or on the Rx delivery thread, not necessarily on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cache first; the network is asked only when the question is missing locally,
                    // using a one-element id list.
                    EleExerciseQuestion exerciseQuestin = EleExerciseDao.getInstance().getExerciseQuestin(mExerciseInfo.getTrainId(), mExerciseInfo.getCourseId(), qid);
                    if (exerciseQuestin != null) {
                        callback.onSuccess(EleExerciseDataChanger.ExerciseQuestionToQuestion(exerciseQuestin));
                    } else {
                        List<Integer> qids = new ArrayList<>();
                        qids.add(qid);

                        EleExerciseManager.getInstance().getExerciseQuestions(ElearningDataModule.PLATFORM.getProjectId(),
                                mExerciseInfo.getTrainId(),
                                mExerciseInfo.getCourseId(), qids).subscribe(new Action1<List<EleExerciseQuestion>>() {
                            @Override
                            public void call(List<EleExerciseQuestion> result) {
                                if (result != null) {
                                    // Only one id was requested, so the first element is taken as
                                    // that question.
                                    callback.onSuccess(EleExerciseDataChanger.ExerciseQuestionToQuestion(result.get(0)));
                                } else {
                                    callback.onFail(mHermesActivity.getString(R.string.question_load_fail));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                callback.onFail(mHermesActivity.getString(R.string.question_load_fail));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(mHermesActivity.getString(R.string.question_load_fail));
                }
            }
        }).start();
    }

    /**
     * Persists a finished attempt on exit: a null paper or one in check mode is ignored with no
     * event; a paper with no answered questions posts only the refresh event; otherwise it saves
     * under the current user, course, unit and type and then posts the event.
     */
    public void savePaperResult(Paper paper) {
        if (paper != null && !paper.getState().isPaperCheck()) {
            if (paper.getUserAnswerResult().getDoneCnt() <= 0) {
                // The sticky event is posted on both paths so that listeners refresh even when
                // nothing was saved.
                EventBus.postEventSticky("exercise_best_score_update");
                return;
            }
            EleExerciseDao.getInstance().savePaperResultToDB(BaseEleDataManager.getUserId(), mExerciseInfo.getCourseId(), mExerciseInfo.getUnitResourceId(), mExerciseInfo.getType(), paper);
            EventBus.postEventSticky("exercise_best_score_update");
        }
    }

    @Override
    public void submitPaperResult(final Paper paper, final ExerciseCallback<Boolean> callback) {
        // Without a network the user gets a toast and the callback is never invoked.
        if (!AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
            ToastUtil.toast(R.string.ele_net_none_tip);
            return;
        }
        // For a redo-wrong paper a fresh paper is requested first and its serial id replaces the
        // paper id, so answers go to a new serial; if that request fails, the submit goes ahead
        // with the old id.
        if (paper.getState() == PaperStatus.RE_WRONG_PAPER && AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
            //实际上是先调下獲取試卷
            EleExerciseManager.getInstance().getExercisePaper(ElearningDataModule.PLATFORM.getProjectId(),
                    mExerciseInfo.getTrainId(),
                    mExerciseInfo.getCourseId(),
                    mExerciseInfo.getUnitResourceId(),
                    mExerciseInfo.getType(),
                    true).subscribe(new Action1<EleExercisePaper>() {
                @Override
                public void call(EleExercisePaper exercisePaper) {
                    if (exercisePaper != null) {
                        paper.setId(exercisePaper.getSerialId());
                    }
                    doSubmit(paper, callback);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    doSubmit(paper, callback);
                }
            });
        } else {
            doSubmit(paper, callback);
        }
    }

    /**
     * Serialises the answers to a JSON string and posts it; on success it reports completion,
     * switches the paper to CHECK_PAPER, merges the per-question results into it and then calls
     * onSuccess(true).
     */
    private void doSubmit(final Paper paper, final ExerciseCallback<Boolean> callback) {
        String resultString = EleExerciseDataChanger.userAnswerToSubmitString(paper);
        // A null string from the converter means no request is sent.
        if (resultString != null) {
            Logger.e(TAG, "doSubmit()", "resultString=" + resultString);
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android and
            // so matches the declared content type.
            TypedByteArray emptyBody = new TypedByteArray("application/json;charset=utf-8", resultString.getBytes());
            EleExerciseManager.getInstance().saveExerciseAnswers(ElearningDataModule.PLATFORM.getProjectId(),
                    mExerciseInfo.getTrainId(),
                    mExerciseInfo.getCourseId(),
                    paper.getId(),
                    emptyBody, true).subscribe(new Action1<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>>() {
                @Override
                public void call(List<EleExerciseAnswerResult.ExerciseAnswerSubResult> exerciseAnswerSubResults) {
                    // A null result list counts as a failed submit even though no error was
                    // raised.
                    if (exerciseAnswerSubResults == null) {
                        callback.onFail(mHermesActivity.getString(R.string.exercise_submit_fail));
                    } else {
                        EleExerciseAnswerResult result = new EleExerciseAnswerResult();
                        result.setResults(exerciseAnswerSubResults);

                        // Fire-and-forget: its requests are not awaited, and their errors are only
                        // logged.
                        finishExerciseAndSetStatus(mExerciseInfo.getTrainId(), mExerciseInfo.getCourseId(), paper.getId(), mExerciseInfo.getTaskId());

                        // The paper is switched to check mode and given its results before
                        // onSuccess, so the caller sees a graded paper.
                        paper.setState(PaperStatus.CHECK_PAPER);
                        EleExerciseDataChanger.answerResultToPaper(paper, result);
                        callback.onSuccess(true);

                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.e(throwable, TAG, "doSubmit()");
                    // When saving fails, the paper keeps its state and only onFail is called.
                    callback.onFail(mHermesActivity.getString(R.string.exercise_submit_fail));
                }
            });
        }
    }

    /**
     * Sends two independent requests, the finish notice and a refresh of the last exercise result;
     * both discard their values through Actions.empty and only log errors, and the try block
     * catches exceptions thrown while building them.
     */
    public void finishExerciseAndSetStatus(String targetId, String courseId, String serialId, String taskId) {
        try {
            // 练习完成，状态更新
            EleExerciseManager.getInstance().finishExercise(ElearningDataModule.PLATFORM.getProjectId(),
                    targetId,
                    courseId,
                    serialId,
                    taskId).subscribe(Actions.empty(), logRequestError("finishExercise()"));

            // 刷新最近一次练习结果
            EleExerciseManager.getInstance().getUserLastExerciseResult(ElearningDataModule.PLATFORM.getProjectId(),
                    targetId,
                    courseId,
                    mExerciseInfo.getUnitResourceId(),
                    mExerciseInfo.getType(),
                    true).subscribe(Actions.empty(), logRequestError("getUserLastExerciseResult()"));
        } catch (Exception e) {
            Logger.e(e, TAG, "finishExerciseAndSetStatus()");
        }
    }

    /**
     * Builds an error handler that logs the throwable under TAG with the given method label.
     */
    private Action1<Throwable> logRequestError(final String method) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, TAG, method);
            }
        };
    }

    /**
     * Deep copy by a Java serialization round trip, which needs Paper and everything it references
     * to be Serializable; on any exception it logs and returns the source itself, so the caller
     * then shares objects with the original.
     */
    private Paper deepCopyPaper(Paper source) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(source);
            // Closing flushes the object stream so that the byte array holds the complete object
            // before it is read back.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (Paper) in.readObject();
        } catch (Exception e) {
            Logger.e(e, TAG, "deepCopyPaper()");
            return source;
        }
    }

    @Override
    public void initFragmentActivity(FragmentActivity fragmentActivity) {
        mExercisePaperActivity = fragmentActivity;
        // Phones are locked to portrait and tablets to landscape.
        if (!AndroidUtil.isTabletDevice(fragmentActivity)) {
            fragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            fragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    public List<ElasticView> getHeaderElasticViews(FragmentManager fm, Paper paper) {
        // Null paper gives null; otherwise the result is an empty list.
        if (paper == null) {
            return null;
        }
        List<ElasticView> headerElasticViews = new ArrayList<>();
        final PaperStatus paperStatus = paper.getState();

        return headerElasticViews;
    }

    /**
     * 点击答题卡按钮
     *
     * @param
     */
    public void onClickAnswerCard(FragmentManager fm, ElasticView ev) {
        // The paper comes from the current exercise scene, not from a parameter, and nothing is
        // shown if there is none.
        final Paper paper = ExerciseManager.INSTANCE.getExerciseScene().getCurrentPaper();

        if (paper != null) {
            // Check mode opens the check card, other states open the answer card; each fragment is
            // kept in a field so that PAPER_ACTIVITY_DESTROY can dismiss it.
            if (paper.getState().isPaperCheck()) {
                ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder() {
                            @Override
                            public EleExerciseCheckCardDialogFragment build() {
                                mExerciseCheckCardDialogWindow = EleExerciseCheckCardDialogFragment.newInstance(paper);
                                return mExerciseCheckCardDialogWindow;
                            }
                        },
                        EleExerciseCheckCardDialogFragment.class.getSimpleName());
            } else {
                ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder() {
                            @Override
                            public EleExerciseCardDialogFragment build() {
                                mExerciseCardDialogWindow = EleExerciseCardDialogFragment.newInstance(paper);
                                return mExerciseCardDialogWindow;
                            }
                        },
                        EleExerciseCardDialogFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public void onNotify(NotifyStatus state, Bundle bundle) {
        // Central reaction to ExerciseManager notifications; most cases take the paper from the
        // bundle under "BkeyPaper".
        switch (state) {
            case PAPER_READYED:
            case PAPER_REPLY_ANSWER:
                // mSubmitView exists only after getFooterBackElasticViews has built it for a paper
                // that is not in check mode.
                if (mSubmitView != null && bundle != null) {
                    Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
                    UserAnswerResult result = paper.getUserAnswerResult();

                    // At least one answered question makes the submit button active and opens the
                    // commit dialog when clicked; zero answered, or no result, greys it out and
                    // removes the listener, so an empty paper cannot be submitted.
                    if (result != null && result.getDoneCnt() > 0) {

                        mSubmitView.setTitleBackgroundColor(mHermesActivity.getResources().getColor(R.color.ele_color_14));
                        mSubmitView.setTitleBackgroundPressColor(mHermesActivity.getResources().getColor(R.color.ele_color_12));
                        mSubmitView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UmengAnalyticsUtils.eventExceSubmit2(mHermesActivity);
                                ExerciseManager.INSTANCE.showCommitExerciseDialog(mHermesActivity);
                            }
                        });
                    } else {
                        mSubmitView.setTitleBackgroundColor(mHermesActivity.getResources().getColor(R.color.gray_66));
                        mSubmitView.setTitleBackgroundPressColor(mHermesActivity.getResources().getColor(R.color.gray_66));
                        mSubmitView.setOnClickListener(null);
                    }
                    mSubmitView.show();
                }

                break;
            case PAPER_EXITED:     // 保存试卷结果
                if (bundle != null) {
                    Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
                    savePaperResult(paper);
                }
                break;
            case PAPER_ACTIVITY_DESTROY:
                // Dismisses whichever card dialogs were opened; exceptions thrown while dismissing
                // are logged rather than propagated.
                try {
                    if (mExerciseCardDialogWindow != null) {
                        mExerciseCardDialogWindow.dismiss();
                    }
                    if (mExerciseCheckCardDialogWindow != null) {
                        mExerciseCheckCardDialogWindow.dismiss();
                    }
                } catch (Exception e) {
                    Ln.d(e.getMessage());
                }
                break;
            case RE_WRONG_EXERCISE:
                if (bundle == null) {
                    // Returning here leaves onNotify without handling anything further, the same
                    // as a break.
                    return;
                }
                // Work on a copy so the paper shown in the finished result screen keeps all its
                // questions; the copy is taken from a deep clone, so later edits to structures
                // and user answers do not reach the old paper.
                Paper paperOld = (Paper) bundle.getSerializable("BkeyPaper");
                // Fresh paper that receives the copied fields, so the result screen's paper is not
                // reused.
                Paper paper = new Paper();
                if (paperOld != null) {
                    // copy对象
                    copyPaper(deepCopyPaper(paperOld), paper);
                    // 只保留答错的题目
                    List<Integer> wrongQids = new ArrayList<>();
                    List<Integer> rightQids = new ArrayList<>();
                    // Any result other than RIGHT, including no answer, counts as wrong; with ids
                    // [1,2,3] where only 2 is right, wrongQids becomes [1,3].
                    for (int qid : paper.getQuestionIds()) {
                        UserAnswer userAnswer = paper.getUserAnswerByQid(qid);
                        AnswerResult result = paper.checkUserAnswerResult(userAnswer);
                        if (result != AnswerResult.RIGHT) {
                            wrongQids.add(qid);
                        }
                    }
                    paper.setQuestionIds(wrongQids, null);
                    // Marks the right answers across the full question list, which setQuestionIds
                    // does not shrink.
                    paper.setRightQuestions(getUserRightAnswer(paper));
                    // 设置结构
                    List<PaperStructure> paperStructures = new ArrayList<PaperStructure>();
                    // Keeps only the sections that contain at least one wrong id, trimmed to those
                    // ids in their original order; a section [1,2] with wrong ids [1,3] becomes
                    // [1], and a section [2] is dropped.
                    for (PaperStructure paperStructure : paper.getStructure()) {
                        List<Integer> qids = new ArrayList<>();
                        for (int qid : paperStructure.getQuestionIds()) {
                            if (wrongQids.contains(qid)) {
                                qids.add(qid);
                            }
                        }
                        if (qids.size() > 0) {
                            paperStructure.setQuestionIds(qids);
                            paperStructures.add(paperStructure);
                        }
                    }
                    paper.setStructure(paperStructures);
                    // The redo starts at the first remaining question, under the redo title and in
                    // RE_WRONG_PAPER state.
                    paper.setCurrentIndex(0);
                    paper.setTitle(mHermesActivity.getString(R.string.paper_grade_result_btn_redowrong));
                    paper.setState(PaperStatus.RE_WRONG_PAPER);
                    // This instance registers as notify receiver and scene before the activity
                    // opens, so that its callbacks serve the redo paper.
                    ExerciseManager.INSTANCE.regiestStateNotify(this);
                    ExerciseManager.INSTANCE.setExerciseScene(this, this);
                    ExerciseManager.INSTANCE.enterPaperActivity(mHermesActivity, PaperStatus.RE_WRONG_PAPER, paper);
                }
                break;
            case ANSWER_CARD_CLOSE:
                if (mAnswerCardElasticView != null) {
                    mAnswerCardElasticView.setTitleColor(mHermesActivity.getResources().getColor(R.color.paper_header_button_txtcolor));
                    mAnswerCardElasticView.show();
                }
                break;
            default:
                break;
        }
    }

    /** copy一份paper内容
     * @param paperNew 目标paper
     * @param paperOld copy的paper
     * **/
    public void copyPaper(Paper paperOld, Paper paperNew){
        // Shallow copy: lists and objects are shared by reference, which is why the
        // RE_WRONG_EXERCISE path passes in a deep copy.
        paperNew.setQuestionIds(paperOld.getQuestionIds());
        paperNew.setStructure(paperOld.getStructure());
        paperNew.setId(paperOld.getId());
        paperNew.setTitle(paperOld.getTitle());
        paperNew.setSummary(paperOld.getSummary());
        paperNew.setScore(paperOld.getScore());
        paperNew.setSecs(paperOld.getSecs());
        paperNew.setQuestions(paperOld.getQuestions());
        paperNew.setUserAnswers(paperOld.getUserAnswers());
        paperNew.setCurrentIndex(paperOld.getCurrentIndex());
        paperNew.setShowResultImmediately(paperOld.isShowResultImmediately());
        paperNew.setState(paperOld.getState());
        paperNew.setIsGetAllQuestion(paperOld.isGetAllQuestion());
        paperNew.setRightQuestions(paperOld.getRightQuestions());
    }

    @Override
    public void setPaperStatus(int status) {
        // Later database lookups and paper conversions use this value.
        mStatus = status;
    }

    public List<Integer> getUserRightAnswer(Paper paper) {
        // Walks every question, not just the current question ids, and returns the ids graded
        // RIGHT; an empty or null question list gives an empty result.
        List<Integer> rightQids = new ArrayList<>();

        List<UserAnswer> userAnswers = paper.getUserAnswers();
        List<Question> questions = paper.getQuestions();  //试卷的所有question
        if (questions != null && questions.size() > 0) {
            for (Question question : questions) {
                int qid = question.getQid();
                UserAnswer userAnswer = paper.getUserAnswerByQid(qid);
                AnswerResult result = paper.checkUserAnswerResult(userAnswer);
                if (result == AnswerResult.RIGHT) {
                    // Also mutates the paper's answers: each right answer gets result 1, and
                    // completion, brief and single-choice completion answers are rewritten to "1".
                    rightQids.add(qid);
                    // 填空、简答类题目答对时答案记为"1"
                    if(userAnswer.getType() == QuestionType.COMPLETION ||
                        userAnswer.getType() == QuestionType.BRIEF ||
                            userAnswer.getType() == QuestionType.SINGLE_CHOICE_COMPLETION){
                        userAnswer.setAnswer("1");
                    }
                    userAnswer.setResult(1);
                }
            }
        }

        return rightQids;
    }

    @Override
    public boolean showScoreDialog(FragmentActivity fragmentActivity, final Paper paper) {
        // refreshView runs inside the builder just before the score fragment is created; true is
        // returned even when the activity is finishing and nothing is shown.
        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            ViewUtil.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(), new ViewUtil.IDialogBuilder() {
                        @Override
                        public EleExerciseScoreDialogFragment build() {
                            ExerciseManager.INSTANCE.refreshView(mHermesActivity);
                            return EleExerciseScoreDialogFragment.newInstance(paper, mExerciseInfo);
                        }
                    },
                    EleExerciseScoreDialogFragment.class.getSimpleName());
        }
        return true;
    }

    @Override
    public boolean showExitConfirmDialog(FragmentActivity fragmentActivity, final Paper paper) {
        // A redo-wrong paper closes its activity at once without confirmation; other states use
        // the default exit dialog.
        if (paper.getState() == PaperStatus.RE_WRONG_PAPER ) {
            if(fragmentActivity != null){
                fragmentActivity.finish();
            }
        } else {
            DefaultExitConfirmDialog.showExitConfirmDialog(fragmentActivity, paper);
        }
        return true;
    }


    @Override
    public List<ElasticView> getFooterFrontElasticViews(final FragmentActivity fragmentActivity, final Paper paper) {
        // Check mode gets an answer-card button and a redo-wrong button; other states get an
        // answer-card button plus an explain button when the paper has a non-empty summary.
        List<ElasticView> lists = new ArrayList<>();

        PaperStatus paperStatus = paper.getState();
        // A null status is handled like an unchecked paper.
        if (paperStatus!= null && paperStatus.isPaperCheck()) {

            ElasticView elasticView = new ElasticView(mHermesActivity);
            elasticView.setTitle(mHermesActivity.getString(R.string.exercise_footer_card));
            ElasticView.ImagePosition position = ElasticView.ImagePosition.RIGHT;
            elasticView.setImageSelector(position, R.drawable.ele_while_selector);
            elasticView.setTitleColor(mHermesActivity.getResources().getColor(R.color.white));
            elasticView.setTitleBackgroundColor(mHermesActivity.getResources().getColor(R.color.ele_color_14));
            elasticView.setTitleBackgroundPressColor(mHermesActivity.getResources().getColor(R.color.ele_color_15));
            elasticView.setIamgePositionRight(true);
            elasticView.setTitleSize(R.dimen.exercise_footer_txtsize);//大小
            elasticView.setIemgeHeigth(R.dimen.title_card_divide_height);//图片的高
            elasticView.setIemgeWidth(R.dimen.title_card_divide_width);//图片的宽
            elasticView.setEvWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            elasticView.setBackgroundResource(R.drawable.ele_btn_blue_selector);

            elasticView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElasticView ev = (ElasticView) v;
                    onClickAnswerCard(fragmentActivity.getSupportFragmentManager(),ev);
                    UmengAnalyticsUtils.eventExceAnaCard(mHermesActivity);
                }
            });

            elasticView.show();
            lists.add(elasticView);

            elasticView = new ElasticView(mHermesActivity);

            elasticView.setTitle(mHermesActivity.getString(R.string.paper_grade_result_btn_redowrong));
            elasticView.setTitleColor(mHermesActivity.getResources().getColor(R.color.white));
            elasticView.setTitleBackgroundColor(mHermesActivity.getResources().getColor(R.color.ele_color_14));
            elasticView.setTitleBackgroundPressColor(mHermesActivity.getResources().getColor(R.color.ele_color_15));
            elasticView.setEvWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            elasticView.setTitleSize(R.dimen.exercise_footer_txtsize);//大小
            elasticView.setBackgroundResource(R.drawable.ele_btn_blue_selector);
            elasticView.setIemgeHeigth(R.dimen.title_card_divide_height);//图片的高
            elasticView.setIemgeWidth(R.dimen.title_card_divide_width);//图片的宽
            elasticView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAnalyticsUtils.eventExceAnaRedo(mHermesActivity);
                    UserAnswerResult result = null;
                    if (paper != null) {
                        result = paper.getUserAnswerResult();
                        // Nothing to redo when every question is right; for example, rightCnt 5 of
                        // totalCnt 5 only shows a toast.
                        if (result != null && result.getRightCnt() == result.getTotalCnt()) {
                            ToastUtil.toast(R.string.exercise_no_error_question);
                            return;
                        }
                    }
                    // Redo runs only when all questions are loaded: the paper leaves the screen
                    // first, then RE_WRONG_EXERCISE carries it to onNotify, which builds the
                    // wrong-only paper.
                    if (paper != null && paper.isGetAllQuestion()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BkeyPaper", paper);
                        ExerciseManager.INSTANCE.exitExercisePaper(mHermesActivity);
                        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.RE_WRONG_EXERCISE, bundle);
                    }
                }
            });

            elasticView.show();
            lists.add(elasticView);


        } else {

            ElasticView elasticView = createElasticView(mHermesActivity.getString(R.string.exercise_footer_card),
                    R.drawable.ele_btn_card_selector,
                    ElasticView.ImagePosition.LEFT);
            elasticView.setEvWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            elasticView.setTitleSize(R.dimen.exercise_footer_txtsize);
            elasticView.setIemgeHeigth(R.dimen.title_card_height);
            elasticView.setIemgeWidth(R.dimen.title_card_width);
            elasticView.setImgPadding((int)mHermesActivity.getResources().getDimension(R.dimen.footer_card_left_padding));
            elasticView.setTitleColor(mHermesActivity.getResources().getColor(R.color.ele_color_14));
            elasticView.setTitlePressColor(mHermesActivity.getResources().getColor(R.color.ele_color_15));

            elasticView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElasticView ev = (ElasticView) v;
                    onClickAnswerCard(fragmentActivity.getSupportFragmentManager(),ev);
                    UmengAnalyticsUtils.eventExceCard(mHermesActivity);
                }
            });

            elasticView.show();
            lists.add(elasticView);

            // The explain button appears only for a non-null, non-empty summary and opens the
            // paper summary.
            if (paper != null) {
                String summary = paper.getSummary();
                if (summary != null && summary.length() > 0) {

                    elasticView = createElasticView(mHermesActivity.getString(R.string.exercise_footer_explain),
                            R.drawable.ele_btn_exercise_explain_selector,
                            ElasticView.ImagePosition.LEFT);
                    elasticView.setEvWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                    elasticView.setTitleSize(R.dimen.exercise_footer_txtsize);
                    elasticView.setIemgeHeigth(R.dimen.title_card_height);
                    elasticView.setIemgeWidth(R.dimen.title_card_width);
                    elasticView.setImgPadding((int)mHermesActivity.getResources().getDimension(R.dimen.footer_card_left_padding));
                    elasticView.setTitleColor(mHermesActivity.getResources().getColor(R.color.ele_color_14));
                    elasticView.setTitlePressColor(mHermesActivity.getResources().getColor(R.color.ele_color_15));

                    elasticView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExerciseManager.INSTANCE.showPaperSummary(mHermesActivity);
                        }
                    });

                    elasticView.show();
                    lists.add(elasticView);
                }
            }
        }
        return lists;
    }


    /**
     * Creates a titled ElasticView with an image selector at the given side, leaving size and
     * color to the caller.
     */
    private ElasticView createElasticView(String title, int drawRid, ElasticView.ImagePosition
            position) {
        ElasticView elasticView = new ElasticView(mHermesActivity);
        elasticView.setTitle(title);
        elasticView.setImageSelector(position, drawRid);
        return elasticView;
    }

    @Override
    public List<ElasticView> getFooterBackElasticViews(FragmentActivity fragmentActivity, Paper paper) {

        // Check mode has no back footer, so null is returned and mSubmitView keeps its old value.
        PaperStatus paperStatus = paper.getState();
        if (paperStatus!= null && paperStatus.isPaperCheck()) {
            return null;
        }
        List<ElasticView> lists = new ArrayList<>();

        // Each call replaces mSubmitView; it starts grey with no click listener until onNotify
        // sees an answered question.
        mSubmitView = new ElasticView(mHermesActivity);
        mSubmitView.setTitle(mHermesActivity.getString(R.string.exercise_footer_submit));
        mSubmitView.setEvWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mSubmitView.setEvHeigth(LinearLayout.LayoutParams.MATCH_PARENT);
        mSubmitView.setTitleColor(mHermesActivity.getResources().getColor(R.color.white));
        mSubmitView.setTitleBackgroundColor(mHermesActivity.getResources().getColor(R.color.gray_66)); //gray

        mSubmitView.setTitleSize(R.dimen.exercise_footer_txtsize);
        mSubmitView.show();
        lists.add(mSubmitView);
        return lists;
    }

    @Override
    public boolean afterBuildPaper(FragmentActivity fragmentActivity, Paper paper) {
        // Every path returns false; the only side effect is opening the back footer content when a
        // non-check paper reports a count of 1.
        ExerciseScene exerciseScene = ExerciseManager.INSTANCE.getExerciseScene();
        if (exerciseScene == null) {
            return false;
        }
        ExerciseFooterBar footerBar = exerciseScene.getFooterBar();
        if (footerBar == null) {
            return false;
        }
        if(paper.getState().isPaperCheck()){
            return false;
        }
        if(paper.getPaperCount()==1){
            footerBar.openBackContentView();
        }
        return false;
    }

    // 提交弹出窗口
    @Override
    public boolean showCommitConfirmDialog(FragmentActivity fragmentActivity, final Paper paper) {
        // Delegates to the module's submit confirm dialog and reports the event as handled by
        // returning true.
        EleExerciseSubmitConfirmDialog.showSubmitConfirmDialog(fragmentActivity, paper);
        return true;
    }

    @Override
    public boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity, final Paper paper) {
        // Delegates to the module's summary dialog and returns true so that the default handling
        // is skipped.
        EleExerciseSummaryDialog.showDefaultSummaryDialog(fragmentActivity, paper);
        return true;
    }
}
