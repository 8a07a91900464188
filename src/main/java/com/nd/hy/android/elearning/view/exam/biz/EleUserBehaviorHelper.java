/*
 * Records a user's actions during an exam as operation log entries and uploads the collected
 * entries. The actions are answering, swiping forward or back between questions, and opening the
 * answer card. Each entry holds a snapshot of the paper's answers and a minute-resolution
 * timestamp. initData must run first because it creates the logger. The answer and swipe actions
 * read the paper from a Bundle under "BkeyPaper" and keep it in mPaper so the answer-card action
 * can reuse it. All three actions go through doLogAction, which builds one EleExamOptInfo and
 * hands it to the logger. The modify index remembers the question last answered, so
 * isPaperModified can tell whether anything was answered since the last reset.
 */
package com.nd.hy.android.elearning.view.exam.biz;

import android.os.Bundle;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamApiLog;
import com.nd.hy.android.elearning.data.model.exam.EleExamOptInfo;
import com.nd.hy.android.elearning.data.utils.EleExamLogger;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.elearning.view.exam.EleExamModuleService;
import com.nd.hy.android.error.log.util.JsonUtils;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class EleUserBehaviorHelper {

    /**
     * Created only by initData; until initData has run, every log or upload call throws, and its
     * try/catch only prints the trace.
     */
    private EleExamLogger mExamLogger;

    /**
     * Question index after the latest swipe. It starts at -1, so a first swipe to index 0 counts
     * as forward (0 > -1).
     */
    private int mSelectIndex = -1;
    private int mLastSelectIndex = -1;
    /**
     * Current index of the paper when the last answer was logged; -1 means nothing answered since
     * init or reset.
     */
    private int mModifyIndex = -1;
    /**
     * Last paper taken from an answer or swipe bundle. It stays null until then, and the
     * answer-card action then logs without a snapshot.
     */
    private Paper mPaper;


    private EleUserBehaviorHelper() {
    }

    /**
     * Holder idiom: the JVM initialises UserBehaviorHelperHolder on the first call, so exactly one
     * instance is created lazily and without locking.
     */
    public static EleUserBehaviorHelper getInstance() {
        return UserBehaviorHelperHolder.INSTANCE;
    }

    /**
     * Replacing the logger discards every entry not yet uploaded, so call this at the start of
     * each exam session.
     */
    public void initData() {
        mModifyIndex = -1;
        mSelectIndex = -1;
        mLastSelectIndex = -1;
        mExamLogger = new EleExamLogger();
        mPaper = null;
    }

    public void setCurrentModifyIndexByBundle(Bundle bundle) {
        Paper paper = (Paper) bundle
                .getSerializable("BkeyPaper");
        // A bundle without a paper leaves the previous modify index in place.
        if (paper != null) {
            mModifyIndex = paper.getCurrentIndex();
        }
    }

    public void setCurrentModifyIndex(int index) {
        mModifyIndex = index;
    }

    public int getModifyIndex() {
        return mModifyIndex;
    }

    public void resetCurrentModifyIndex() {
        mModifyIndex = -1;
    }

    public boolean isPaperModified() {
        return mModifyIndex != -1;
    }

    /**
     * Keeps any failure while building or sending the payload from reaching the caller.
     */
    public void doLogsUpload() {
        try {
            logToWeb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logToWeb() {
        EleExamApiLog examApiLog = new EleExamApiLog();
        // The whole stored log list goes out as one JSON string, tagged with the module's target
        // id and the fixed types "train" and "Android".
        examApiLog.setContent(JsonUtils.toJson(mExamLogger.getExamLogs()));
        examApiLog.setTargetId(EleExamModuleImpl.getInstance().getParams().getTargetId());
        examApiLog.setTargetType("train");
        examApiLog.setLogType("Android");

        Observable<Boolean> observable = EleExamModuleService.getInstance()
                .uploadLogs(ElearningDataModule.PLATFORM.getProjectId(), examApiLog);
        // A null observable from uploadLogs means nothing is sent.
        if (observable != null) {
            // Subscribing with an error action keeps RxJava from raising
            // OnErrorNotImplementedException when the upload fails; both callbacks ignore their
            // result.
            observable.subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    onLogUploaded(aBoolean);
                }

                private void onLogUploaded(Boolean aBoolean) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onLogUploadFailed(throwable);
                }

                private void onLogUploadFailed(Throwable throwable) {
                }
            });
        }

    }


    /**
     * An answer marks the paper as modified at its current index and logs type 1, the only type
     * that carries the chosen options.
     */
    public void doAnswerAction(Bundle bundle) {
        try {
            Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
            if (paper != null) {
                mPaper = paper;
                setCurrentModifyIndex(paper.getCurrentIndex());
                doLogAction(paper, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doSwipeAction(Bundle bundle) {
        try {
            Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
            if (paper != null) {
                mPaper = paper;
                mLastSelectIndex = mSelectIndex;
                mSelectIndex = paper.getCurrentIndex();
                // Example: previous index 2 and new index 3 logs type 3 (forward); a new index of
                // 1, or 2 again, logs type 2.
                if (mSelectIndex > mLastSelectIndex) {
                    doLogAction(paper, 3);
                } else {
                    doLogAction(paper, 2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doOpenAnswerCardAction() {
        try {
            // Reuses the paper from the last answer or swipe instead of reading a bundle.
            doLogAction(mPaper, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doLogAction(Paper paper, int actionType) {
        EleExamOptInfo optInfo = new EleExamOptInfo();
        if (paper != null) {
            // The snapshot is every answer on the paper, converted by the module service; it is
            // left off when paper is null.
            List<EleExamAnswer> examAnswers = EleExamModuleService.getInstance().convertUserAnswerToExamAnswer(paper);
            optInfo.setSnap(examAnswers);
        }
        EleExamOptInfo.EleUserOpt userOpt = new EleExamOptInfo.EleUserOpt();
        // Only case 1 fills options; an unlisted type leaves the operation's type unset.
        switch (actionType) {
            case 1:
                userOpt.setType(actionType);
                userOpt.setOption(getOptionsFromPaper(paper));
                break;
            case 2:
                userOpt.setType(actionType);
                userOpt.setOption(null);
                break;
            case 3:
                userOpt.setType(actionType);
                userOpt.setOption(null);
                break;
            case 4:
                userOpt.setType(actionType);
                userOpt.setOption(null);
                break;
            case 5:
                userOpt.setType(actionType);
                userOpt.setOption(null);
                break;
            default:
                break;
        }
        optInfo.setOpt(userOpt);
        optInfo.setTime(getCurTime());
        mExamLogger.saveOptLog(optInfo);
    }

    private EleExamOptInfo.EleOptions getOptionsFromPaper(Paper paper) {
        EleExamOptInfo.EleOptions options = new EleExamOptInfo.EleOptions();
        if (paper != null) {
            String optAns = "";
            int curIndex = paper.getCurrentIndex();
            Question question = paper.getQuestionByIndex(curIndex);
            List<UserAnswer> userAnswers = paper.getmUserAnswers();
            // A plain question takes the first answer whose qid equals the question's, with a
            // trailing comma, so answer "A" gives "A,".
            if (!question.getType().isGroup()) {
                for (UserAnswer userAnswer : userAnswers) {
                    if (userAnswer.getQid() == question.getQid()) {
                        optAns += (userAnswer.getAnswer() + ",");
                        break;
                    }
                }
            } else {
                // sub-question ids of a group contain the group's id
                for (UserAnswer userAnswer : userAnswers) {
                    String chileid = String.valueOf(userAnswer.getQid());
                    // Matching is by substring of the decimal ids, e.g. group 12 matches answers
                    // 1201 and 1202. The group's own id is excluded, and each match adds
                    // "answer,".
                    if (chileid.contains(String.valueOf(question.getQid())) && userAnswer.getQid() != question.getQid()) {
                        optAns += (userAnswer.getAnswer() + ",");
                    }
                }
            }
            // Stays "" when no answer matched.
            options.setAns(optAns);
            options.setIndex(getOptionIndexs(question));
            options.setQuestionId(question.getQid());
        }
        return options;
    }

    private String getOptionIndexs(Question question) {
        return "";
    }

    private String getCurTime() {
        // Twelve digits in the device's time zone, year through minute; seconds are dropped, so
        // entries within the same minute share a time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        Date curDate = new Date(System.currentTimeMillis());
        String createTime = formatter.format(curDate);
        return createTime;
    }

    private static class UserBehaviorHelperHolder {
        private static final EleUserBehaviorHelper INSTANCE = new EleUserBehaviorHelper();
    }


}
