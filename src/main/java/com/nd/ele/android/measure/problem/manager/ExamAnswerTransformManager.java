/*
 * Loads a user's saved exam answers into a ProblemContext and reshapes each answer to fit its
 * question type. For answering, it pages remote answers in batches of 30 quiz ids, then reads
 * local database answers. It then installs one of the two sets, or stops with a conflict error
 * when both exist; a later call with a non-zero type merges them by priority. It then applies
 * local marks and emits the start position. For analysis, it pages graded result records, installs
 * them and builds the error-analysis paper. Static lists carry remote, local and result data
 * between calls, so the merge path reads whatever the type-0 path last stored.
 */
package com.nd.ele.android.measure.problem.manager;

import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.exception.AnswerConflictException;
import com.nd.ele.android.measure.problem.manager.result.ExamAnswerResultImpl;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.AttachmentAnswer;
import com.nd.hy.android.ele.exam.data.model.BlankAnswerInfo;
import com.nd.hy.android.ele.exam.data.model.UserAnswerAttachment;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 试卷用户答案数据转换工具类
 */
public class ExamAnswerTransformManager {

    /**
     * Accumulates remote answers page by page in getResponseRemoteUserAnswer; the
     * mergeUserAnswerInfo path reads it later.
     */
    private static List<AnswerInfo> mRemoteAnswerInfoList = new ArrayList<>();
    /**
     * Null until the type-0 path stores the database result here; the merge path passes it to
     * mergeUserAnswerInfo as is.
     */
    private static List<AnswerInfo> mLocalAnswerInfoList;
    /**
     * Accumulates analysis result pages; it is cleared at the start of each
     * getAnalyseUserAnswerAndStartPosition call, so pages from earlier calls do not pile up.
     */
    private static List<AnswerResultInfo> mAnswerResultInfoList = new ArrayList<>();

    /**
     * 获取答题用户答案和初始位置
     *
     * @param context        问题上下文容器
     * @param config         应用参数配置信息
     * @param answerObtainType 本地与服务器答案优先标识
     * @return 获取答案后初始位置
     */
    public static Observable<Integer> getResponseUserAnswerAndStartPosition(final ProblemContext context, final MeasureProblemConfig config,
                                                                            final int answerObtainType) {
        Observable<Integer> startPositionObservable;
        // Type 0 is a fresh load, so both stored lists are emptied before paging refills them. Any
        // other value reuses the lists kept from the last fresh load and only merges them.
        if (answerObtainType == 0) {
            mRemoteAnswerInfoList.clear();
            if (mLocalAnswerInfoList != null) {
                mLocalAnswerInfoList.clear();
            }
            // Paging starts at quiz position 0 and page 0, with 30 quiz ids per request.
            startPositionObservable = getResponseRemoteUserAnswer(0, 0, 30, config)
                    .doOnNext(new Action1<List<AnswerInfo>>() {
                        @Override
                        public void call(final List<AnswerInfo> remoteAnswerInfoList) {
                            // The emitted list is the accumulated static list itself, so this
                            // keeps the same reference. Every remote answer is flagged as
                            // submitted before it can be installed or merged.
                            mRemoteAnswerInfoList = remoteAnswerInfoList;
                            for (AnswerInfo answerInfo : mRemoteAnswerInfoList) {
                                answerInfo.setSubmitted(true);
                            }
                        }
                    }).flatMap(new Func1<List<AnswerInfo>, Observable<List<AnswerInfo>>>() {
                        @Override
                        public Observable<List<AnswerInfo>> call(final List<AnswerInfo> result) {
                            // The remote list passed in is not used here; this step only switches
                            // to reading the locally stored answers for the same exam and session.
                            return ExamDataLayerHelper.INSTANCE.getProblemService().getDbAnswerInfoList(config.getExamId(), config.getSessionId())
                                    .doOnNext(new Action1<List<AnswerInfo>>() {
                                        @Override
                                        public void call(final List<AnswerInfo> localAnswerInfoList) {
                                            mLocalAnswerInfoList = localAnswerInfoList;
                                            // With no local answers, the remote answers are
                                            // installed. If that list is empty too,
                                            // initResponseUserAnswer installs nothing.
                                            if (localAnswerInfoList == null || localAnswerInfoList.isEmpty()) {
                                                initResponseUserAnswer(context, mRemoteAnswerInfoList);
                                            } else {
                                                // 本地与服务器都有答案时交由调用方选择
                                                if (mRemoteAnswerInfoList != null && !mRemoteAnswerInfoList.isEmpty()) {
                                                    // Throwing inside doOnNext turns this into an error
                                                    // on the stream, so marks and the start position are
                                                    // skipped. Both stored lists stay filled for a later
                                                    // call with a non-zero type.
                                                    throw new AnswerConflictException("ANSWER_CONFLICT");
                                                }
                                                // Only local answers exist, so they are installed
                                                // without any merge.
                                                initResponseUserAnswer(context, localAnswerInfoList);
                                            }
                                        }
                                    });
                        }
                    }).flatMap(new Func1<List<AnswerInfo>, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(List<AnswerInfo> answerInfoList) {
                            // Marks are applied after the answers, so a marked question that
                            // already has an answer gets the mark on that same Answer object.
                            return ExamDataLayerHelper.INSTANCE.getProblemService().getLocalUserMark(config.getExamId(), config.getSessionId())
                                    .doOnNext(new Action1<List<AnswerMarkInfo>>() {
                                        @Override
                                        public void call(List<AnswerMarkInfo> answerMarkInfoList) {
                                            if (answerMarkInfoList != null && !answerMarkInfoList.isEmpty()) {
                                                initResponseAnswerMarkInfo(context, answerMarkInfoList);
                                            }
                                        }
                                    }).map(new Func1<List<AnswerMarkInfo>, Boolean>() {
                                        @Override
                                        public Boolean call(List<AnswerMarkInfo> answerMarkInfos) {
                                            // The mark list is reduced to true because the next
                                            // step only needs this step to have finished.
                                            return true;
                                        }
                                    });
                        }
                    }).map(new Func1<Boolean, Integer>() {
                        @Override
                        public Integer call(Boolean aBoolean) {
                            // The start position is computed only after answers and marks are in
                            // the context.
                            return ExamPaperManager.getStartQuizPosition(context, config);
                        }
                    });
        } else {
            // defer runs the merge when the stream is subscribed, not when it is built, so it
            // reads the stored lists as they are at that moment.
            startPositionObservable = Observable.defer(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    // Type 2 makes remote answers win on a shared question id; any other non-zero
                    // type makes local answers win.
                    List<AnswerInfo> answerInfoList = mergeUserAnswerInfo(answerObtainType, mLocalAnswerInfoList,
                            mRemoteAnswerInfoList);
                    initResponseUserAnswer(context, answerInfoList);
                    return Observable.just(true);
                }
            }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Boolean aBoolean) {
                    // Same mark step as in the fresh-load path, run after the merged answers are
                    // installed.
                    return ExamDataLayerHelper.INSTANCE.getProblemService().getLocalUserMark(config.getExamId(), config.getSessionId())
                            .doOnNext(new Action1<List<AnswerMarkInfo>>() {
                                @Override
                                public void call(List<AnswerMarkInfo> answerMarkInfoList) {
                                    if (answerMarkInfoList != null && !answerMarkInfoList.isEmpty()) {
                                        initResponseAnswerMarkInfo(context, answerMarkInfoList);
                                    }
                                }
                            }).map(new Func1<List<AnswerMarkInfo>, Boolean>() {
                                @Override
                                public Boolean call(List<AnswerMarkInfo> answerMarkInfos) {
                                    return true;
                                }
                            });
                }
            }).map(new Func1<Boolean, Integer>() {
                @Override
                public Integer call(Boolean aBoolean) {
                    return ExamPaperManager.getStartQuizPosition(context, config);
                }
            });
        }
        return startPositionObservable;

    }


    /**
     * Stamps the quiz type on the answer, then reshapes its raw content string. Multi-choice and
     * indeterminate types are split into option letters. Blank questions are parsed from JSON into
     * one sub-answer per blank. All other types keep their content unchanged. The same object it
     * was given is returned.
     */
    public static Answer transformUserAnswerByQuizType(Quiz quiz, Answer userAnswer) {
        userAnswer.setQuizType(quiz.getQuizType());
        QuizTypeKey typeKey = quiz.getQuizType().getTypeKey();
        if (typeKey != QuizTypeKey.MULTI && typeKey != QuizTypeKey.INDETERMINATE) {
            if (typeKey == QuizTypeKey.BLANK) {
                transformBlankUserAnswer(userAnswer, userAnswer.getContentStr(), quiz.getOptionSize());
            }
        } else {
            transformMultiAndIndeterminateUserAnswer(userAnswer, userAnswer.getContentStr());
        }
        return userAnswer;
    }

    /**
     * An empty or null string leaves the existing contents untouched. Otherwise the contents are
     * cleared, then refilled with one entry per character.
     */
    public static void transformMultiAndIndeterminateUserAnswer(Answer answer, String answerContentStr) {
        if (!TextUtils.isEmpty(answerContentStr)) {
            answer.getContents().clear();
            for (int i = 0; i < answerContentStr.length(); i++) {
                char content = answerContentStr.charAt(i);
                // 选项字母转换为选项下标
                answer.setContent(content - 'A', String.valueOf(content));
            }
        }
    }

    /**
     * Parses answerStr as a JSON array of BlankAnswerInfo and appends exactly spaceSize
     * sub-answers, without clearing earlier ones. A blank with no matching entry or no values
     * still gets an empty sub-answer, so the count matches the blank count. When parsing fails,
     * the stack trace is printed and no sub-answers are added.
     */
    public static void transformBlankUserAnswer(Answer blankUserAnswer, String answerStr, int spaceSize) {
        try {
            List<BlankAnswerInfo> blankAnswerInfoList = ObjectMapperUtils.getMapperInstance().readValue(answerStr,
                    ObjectMapperUtils.constructParametricType(ArrayList.class, BlankAnswerInfo.class));
            if (blankAnswerInfoList != null) {
                BlankAnswerInfo blankAnswerInfo;
                for (int i = 0; i < spaceSize; i++) {
                    // Blank positions in the JSON start at 1. With spaceSize 3 and one entry whose
                    // index list is [2], only the second sub-answer gets a value.
                    int realIndex = i + 1;
                    Answer subBlankUserAnswer = new Answer(blankUserAnswer.getQuizType());
                    blankAnswerInfo = getBlankAnswerInfoByPosition(realIndex, blankAnswerInfoList);
                    if (blankAnswerInfo != null) {
                        List<String> valueList = blankAnswerInfo.getValueList();
                        if (valueList != null && !valueList.isEmpty()) {
                            // Only the first value of the matched entry is used, even when that
                            // entry lists several.
                            subBlankUserAnswer.setContent(valueList.get(0));
                        }
                    }
                    blankUserAnswer.addSubAnswer(subBlankUserAnswer);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first entry whose index list contains the position. Entries with a null index
     * list are skipped, and so is a null list of entries.
     */
    private static BlankAnswerInfo getBlankAnswerInfoByPosition(int position, List<BlankAnswerInfo> blankAnswerInfoList) {
        if (blankAnswerInfoList != null) {
            for (BlankAnswerInfo blankAnswerInfo : blankAnswerInfoList) {
                List<Integer> indexList = blankAnswerInfo.getIndexList();
                if (indexList != null) {
                    for (int index : indexList) {
                        if (position == index) {
                            return blankAnswerInfo;
                        }
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 答案附件中是否包含上传成功的附件
     *
     * @param userAnswer 用户答案
     * @return 是否包含上传成功的附件
     */
    public static boolean isContainSuccessAttachment(Answer userAnswer) {

        // The attachment key holds either a parsed list, written by updateUserAnswerAttach, or a
        // raw JSON string, written by the init methods.
        Serializable serializable = userAnswer.getSerialExpand("USER_ANSWER_ATTACHMENT");
        if (serializable instanceof ArrayList) {
            ArrayList<UserAnswerAttachment> attachmentList = (ArrayList<UserAnswerAttachment>) serializable;
            if (attachmentList != null && !attachmentList.isEmpty()) {
                for (UserAnswerAttachment attachment : attachmentList) {
                    // A list counts as containing a success only when some attachment has a
                    // non-empty id. An empty list falls through to false.
                    if (!TextUtils.isEmpty(attachment.getAttachmentId())) {
                        return true;
                    }
                }
                return false;
            }
        } else if (serializable instanceof String) {
            // A string value is not parsed; any non-empty string counts as containing a successful
            // attachment.
            return !TextUtils.isEmpty((String) serializable);
        }

        return false;
    }

    /**
     * 获取用户答案附件集合
     *
     * @param userAnswer 用户答案
     * @return 用户答案附件集合
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<UserAnswerAttachment> getUserAnswerAttachmentList(Answer userAnswer) {
        // Returns null for a null answer, and also while the value is still a raw string, so the
        // string form needs updateUserAnswerAttach before it can be read as a list.
        Serializable serializable = userAnswer == null ? null : userAnswer.getSerialExpand("USER_ANSWER_ATTACHMENT");
        return serializable instanceof ArrayList ? (ArrayList<UserAnswerAttachment>) serializable : null;
    }

    /**
     * Quiz and answer are both required; if either is null, nothing changes.
     */
    public static void updateUserAnswerQuizType(ProblemContext context, Answer userAnswer, int questionIndex) {
        Quiz quiz = context.getQuizByIndex(questionIndex);
        if (quiz != null && userAnswer != null) {
            if (quiz.isGroup()) {
                userAnswer.setQuizType(quiz.getQuizType());
                // Saved sub-answers are copied out first because clearSubAnswer empties the
                // answer's own list before rebuilding.
                List<Answer> tempSubAnswer = new ArrayList<>();
                if (userAnswer.getSubAnswers() != null) {
                    tempSubAnswer.addAll(userAnswer.getSubAnswers());
                }
                userAnswer.clearSubAnswer();
                // Sub-answers are rebuilt one per sub-question; a sub-question with no saved
                // sub-answer gets a new empty answer.
                for (int i = 0; i < quiz.getSubQuestionCount(); i++) {
                    Quiz subQuiz = quiz.getSubQuestion(i);
                    // A group with 3 sub-questions and 2 saved sub-answers reuses the two saved
                    // ones and creates a third. Saved sub-answers beyond the sub-question count
                    // are dropped.
                    Answer subAnswer = i >= tempSubAnswer.size() ? new Answer(new ExamAnswerResultImpl()) : tempSubAnswer.get(i);
                    userAnswer.addSubAnswer(transformUserAnswerByQuizType(subQuiz, subAnswer));
                }
                context.updateAnswerByIndex(questionIndex, userAnswer);
            } else {
                context.updateAnswerByIndex(questionIndex, transformUserAnswerByQuizType(quiz, userAnswer));
            }
            // Runs after the quiz type is set, because updateUserAnswerAttach picks its group
            // branch from that type.
            updateUserAnswerAttach(userAnswer);
        }
    }

    /**
     * 更新用户答案附件数据
     *
     * @param userAnswer 用户答案
     */
    public static void updateUserAnswerAttach(Answer userAnswer) {
        // Only the string form is parsed. A value that is already a list is left alone, so a
        // repeated call does not parse it twice.
        Serializable serializable = userAnswer.getSerialExpand("USER_ANSWER_ATTACHMENT");
        if (serializable != null) {
            String attachmentJson = null;
            if (serializable instanceof String) {
                attachmentJson = (String) serializable;
            }
            if (!TextUtils.isEmpty(attachmentJson)) {
                try {
                    AttachmentAnswer attachmentAnswer = ObjectMapperUtils.getMapperInstance().readValue(attachmentJson, AttachmentAnswer.class);
                    if (attachmentAnswer != null) {
                        List<AttachmentAnswer.DataItem> dataItemList = attachmentAnswer.getData();
                        if (dataItemList != null && !dataItemList.isEmpty()) {
                            // For a group, each data item targets one sub-answer by its 1-based
                            // subQuizIndex text, so "2" goes to sub-answer 1.
                            if (userAnswer.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
                                for (AttachmentAnswer.DataItem dataItem : dataItemList) {
                                    try {
                                        int index = Integer.valueOf(dataItem.getSubQuizIndex()) - 1;
                                        // Indexes outside the sub-answer range are skipped.
                                        if (index < 0 || index >= userAnswer.getSubAnswerCount()) {
                                            Ln.e("index:%1$d. subAnswerCount:%2$d", index, userAnswer.getSubAnswerCount());
                                            continue;
                                        }
                                        userAnswer.getSubAnswer(index).putSerialExpand("USER_ANSWER_ATTACHMENT", getAttachmentList(dataItem));
                                    } catch (NumberFormatException e) {
                                        // A subQuizIndex that is not a number skips only that
                                        // item; the other items are still applied.
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // For a single question, only the first data item's attachments
                                // are stored.
                                userAnswer.putSerialExpand("USER_ANSWER_ATTACHMENT", getAttachmentList(dataItemList.get(0)));
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one attachment from the image id and url of each sub item. Returns null for a null
     * item or for an item with no sub items, rather than an empty list.
     */
    private static ArrayList<UserAnswerAttachment> getAttachmentList(AttachmentAnswer.DataItem dataItem) {
        if (dataItem == null) {
            return null;
        }
        ArrayList<UserAnswerAttachment> answerAttachmentList = new ArrayList<>();
        List<AttachmentAnswer.DataItem.SubDataItem> subDataItemList = dataItem.getSubDataItemList();
        if (subDataItemList != null && !subDataItemList.isEmpty()) {
            for (AttachmentAnswer.DataItem.SubDataItem subDataItem : subDataItemList) {
                answerAttachmentList.add(new UserAnswerAttachment(subDataItem.getImageId(), subDataItem.getUrl()));
            }
        } else {
            answerAttachmentList = null;
        }
        return answerAttachmentList;
    }

    public static void initAnalyseUserAnswer(ProblemContext context, List<AnswerResultInfo> answerResultInfoList) {
        if (answerResultInfoList != null && !answerResultInfoList.isEmpty()) {
            for (AnswerResultInfo answerResultInfo : answerResultInfoList) {
                // Each result is placed by looking up the question's index from its id.
                int questionIndex = ExamPaperManager.getQuizIndexById(answerResultInfo.getQuestionId());

                List<AnswerResultInfo.SubInfo> subInfoList = answerResultInfo.getSubInfoList();
                if (subInfoList != null) {
                    int subAnswerSize = subInfoList.size();
                    // More than one sub info makes a group answer whose overall result comes from
                    // the question-level status and score. Exactly one makes a plain answer. With
                    // zero, the context is left as it was.
                    if (subAnswerSize > 1) {
                        Answer groupUserAnswer = new Answer(new ExamAnswerResultImpl());
                        for (int i = 0; i < subAnswerSize; i++) {
                            groupUserAnswer.addSubAnswer(transformAnalyseUserAnswer(subInfoList.get(i)));
                        }
                        groupUserAnswer.setResult(ExamCodeTable.transformAnswerResult(answerResultInfo.getQuestionAnswerStatus(), answerResultInfo.getScore()));
                        context.updateAnswerByIndex(questionIndex, groupUserAnswer);
                    } else if (subAnswerSize > 0) {
                        context.updateAnswerByIndex(questionIndex, transformAnalyseUserAnswer(subInfoList.get(0)));
                    }
                }

                // Reading the answer back from the context puts the attachment JSON, marking
                // remark and time spent on the answer just installed. When there was no sub info,
                // they go on whatever answer already held that index.
                Answer userAnswer = context.getUserAnswer(questionIndex);
                if (userAnswer != null) {
                    userAnswer.putSerialExpand("USER_ANSWER_ATTACHMENT", answerResultInfo.getAnswer());
                    String markingRemarkJson = answerResultInfo.getMarkingRemark();
                    if (!TextUtils.isEmpty(markingRemarkJson)) {
                        userAnswer.putSerialExpand("QUIZ_USER_SCORE_JSON", markingRemarkJson);
                    }
                    userAnswer.setCostSecond(answerResultInfo.getCostSeconds());
                }
            }
        }
    }

    /**
     * The result is derived from the sub info's answer status and score, and the score is also
     * stored on the answer.
     */
    private static Answer transformAnalyseUserAnswer(AnswerResultInfo.SubInfo subInfo) {
        Answer answer = new Answer(new ExamAnswerResultImpl());
        answer.setResult(ExamCodeTable.transformAnswerResult(subInfo.getQuestionAnswerStatus(), subInfo.getScore()));
        answer.setContent(subInfo.getAnswer());
        answer.setScore(subInfo.getScore());
        return answer;
    }


    public static Observable<Integer> getAnalyseUserAnswerAndStartPosition(final ProblemContext context, final MeasureProblemConfig config) {
        // Clearing first keeps pages from an earlier analysis load out of this one.
        mAnswerResultInfoList.clear();
        return getAnalyseRemoteUserAnswer(0, 0, 30, config)
                .doOnNext(new Action1<List<AnswerResultInfo>>() {
                    @Override
                    public void call(final List<AnswerResultInfo> answerResultInfoList) {
                        initAnalyseUserAnswer(context, answerResultInfoList);
                        // The error-analysis paper is built only after every graded answer is
                        // installed.
                        ExamPaperManager.initErrorAnalysePaper(context);
                    }
                })
                .map(new Func1<List<AnswerResultInfo>, Integer>() {
                    @Override
                    public Integer call(List<AnswerResultInfo> answerResultInfos) {
                        return ExamPaperManager.getStartQuizPosition(context, config);
                    }
                });
    }

    /**
     * Fetches answers recursively, one page of quiz ids at a time, and appends each page to the
     * static remote list. With a page size of 30, requests start at positions 0, 30, 60 and so on,
     * until getQuizIds returns null or empty. Then the whole accumulated list is emitted once.
     */
    private static Observable<List<AnswerInfo>> getResponseRemoteUserAnswer(final int startPosition, final int pageNo, final int pageSize,
                                                                            final MeasureProblemConfig config) {
        List<String> quizIds = ExamPaperManager.getQuizIds(startPosition, pageSize);
        if (quizIds != null && !quizIds.isEmpty()) {
            return ExamDataLayerHelper.INSTANCE.getProblemService().getRemoteAnswerInfoList(config.getExamId(), config.getSessionId(), quizIds).flatMap(
                    new Func1<List<AnswerInfo>, Observable<List<AnswerInfo>>>() {
                        @Override
                        public Observable<List<AnswerInfo>> call(final List<AnswerInfo> answerInfoList) {
                            mRemoteAnswerInfoList.addAll(answerInfoList);
                            // The next start position comes from the page number, not from
                            // startPosition: page 1 starts at 30 and page 2 at 60.
                            return getResponseRemoteUserAnswer((pageNo + 1) * pageSize, pageNo + 1, pageSize, config);
                        }
                    });
        } else {
            return Observable.just(mRemoteAnswerInfoList);
        }
    }

    /**
     * Pages graded results the same way as getResponseRemoteUserAnswer, accumulating them in
     * mAnswerResultInfoList until no quiz ids remain.
     */
    private static Observable<List<AnswerResultInfo>> getAnalyseRemoteUserAnswer(final int startPosition, final int pageNo, final int pageSize,
                                                                                 final MeasureProblemConfig config) {
        List<String> quizIds = ExamPaperManager.getQuizIds(startPosition, pageSize);
        if (quizIds != null && !quizIds.isEmpty()) {
            return ExamDataLayerHelper.INSTANCE.getProblemService().getAnswerResultList(config.getExamId(), config.getSessionId(), quizIds).flatMap(
                    new Func1<List<AnswerResultInfo>, Observable<List<AnswerResultInfo>>>() {
                        @Override
                        public Observable<List<AnswerResultInfo>> call(final List<AnswerResultInfo> answerInfoList) {
                            mAnswerResultInfoList.addAll(answerInfoList);
                            return getAnalyseRemoteUserAnswer((pageNo + 1) * pageSize, pageNo + 1, pageSize, config);
                        }
                    });
        } else {
            return Observable.just(mAnswerResultInfoList);
        }
    }

    /**
     * An entry with null sub answers is skipped entirely.
     */
    public static void initResponseUserAnswer(final ProblemContext context, List<AnswerInfo> answerInfoList) {
        if (answerInfoList != null && !answerInfoList.isEmpty()) {
            for (AnswerInfo answerInfo : answerInfoList) {
                int questionIndex = ExamPaperManager.getQuizIndexById(answerInfo.getQuestionId());
                List<String> subInfoList = answerInfo.getSubAnswers();
                if (subInfoList != null) {
                    int subAnswerSize = subInfoList.size();
                    Answer userAnswer = new Answer(new ExamAnswerResultImpl());
                    // Several answer strings make a group answer with one sub-answer each. One
                    // string makes a plain answer. An empty list installs an empty answer.
                    if (subAnswerSize > 1) {
                        for (int i = 0; i < subAnswerSize; i++) {
                            userAnswer.addSubAnswer(transformResponseUserAnswer(subInfoList.get(i)));
                        }
                    } else if (subAnswerSize > 0) {
                        userAnswer = transformResponseUserAnswer(subInfoList.get(0));
                    }
                    context.updateAnswerByIndex(questionIndex, userAnswer);
                    // Attachment JSON, time spent and submitted state are set on the same object
                    // that was passed to the context.
                    userAnswer.putSerialExpand("USER_ANSWER_ATTACHMENT", answerInfo.getAnswer());
                    userAnswer.setCostSecond(answerInfo.getCostSecond());
                    userAnswer.setSubmitted(answerInfo.getSubmitted());
                }
            }
        }
    }

    /**
     * Only true marks are applied, and they are placed by the stored question index rather than by
     * a question-id lookup. An unanswered question gets a new empty answer so the mark has
     * somewhere to live. The callers here only pass non-empty lists.
     */
    public static void initResponseAnswerMarkInfo(final ProblemContext context, List<AnswerMarkInfo> answerMarkInfoList) {
        for (AnswerMarkInfo markAnswerInfo : answerMarkInfoList) {
            if (markAnswerInfo.getMark()) {
                int questionIndex = markAnswerInfo.getQuestionIndex();
                Answer userAnswer = context.getUserAnswer(questionIndex);
                if (userAnswer == null) {
                    userAnswer = new Answer(new ExamAnswerResultImpl());
                }
                userAnswer.putSerialExpand("USER_ANSWER_MARK", markAnswerInfo.getMark());
                context.updateAnswerByIndex(questionIndex, userAnswer);

            }
        }
    }

    /**
     * Answers rebuilt from stored strings are flagged as saved locally.
     */
    private static Answer transformResponseUserAnswer(String answerStr) {
        Answer userAnswer = new Answer(new ExamAnswerResultImpl());
        userAnswer.setContent(answerStr);
        userAnswer.setSaveLocal(true);
        return userAnswer;
    }

    /**
     * 合并本地与服务器的用户答案数据
     *
     * @param answerObtainType     本地与服务器答案优先标识
     * @param localAnswerInfoList  本地用户答案
     * @param remoteAnswerInfoList 远程用户答案
     * @return 合并后的用户答案数据
     */
    private static List<AnswerInfo> mergeUserAnswerInfo(int answerObtainType, List<AnswerInfo> localAnswerInfoList, List<AnswerInfo> remoteAnswerInfoList) {
        // Keeps each minor entry whose question id is missing from the main list, then appends all
        // main entries. Minor entries with an empty id are dropped. With main ids {q1, q2} and
        // minor ids {q2, q3}, the result is [q3, q1, q2].
        List<AnswerInfo> mainAnswerInfoList = answerObtainType == 2 ? remoteAnswerInfoList : localAnswerInfoList;
        List<AnswerInfo> minorAnswerInfoList = answerObtainType == 2 ? localAnswerInfoList : remoteAnswerInfoList;
        List<AnswerInfo> mergeAnswerInfoList = new ArrayList<>();
        // A null minor or main list, such as the local list before any fresh load, is not checked
        // here.
        for (AnswerInfo minorAnswerInfo : minorAnswerInfoList) {
            String minorQuestionId = minorAnswerInfo.getQuestionId();
            if (!TextUtils.isEmpty(minorQuestionId)) {
                boolean isExit = false;
                for (AnswerInfo mainAnswerInfo : mainAnswerInfoList) {
                    if (minorQuestionId.equals(mainAnswerInfo.getQuestionId())) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    mergeAnswerInfoList.add(minorAnswerInfo);
                }
            }
        }
        // Main entries are always appended whole, so on a shared id only the main version
        // survives.
        mergeAnswerInfoList.addAll(mainAnswerInfoList);
        return mergeAnswerInfoList;
    }
}
