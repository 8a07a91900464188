/*
 * Implements the question-and-answer data operations on top of the injected ClientApi and returns
 * each server call as an Observable. Question lists are the exception: when an IQaService is
 * registered in EleQaConfig, the list comes from that service instead of HTTP, and otherwise the
 * HTTP request also sends the custom id and type from IConfig. Create and edit calls turn a null
 * response into a BizException and then map the response to null, so callers learn only success or
 * failure. Delete calls skip the null check, and reply lists pass through after the same check.
 */
package com.nd.hy.android.sdp.qa.service.impl;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.config.IConfig;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.exception.BizException;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class QaManager extends BaseManager implements DataLayer.QaService {



    @Override
    public Observable<QuestionList> getQuestionList(final String targetId, final int type, final int pageIndex, final int pageSize) {
        // The check runs when getQuestionList is called, not at subscription, so registering or
        // clearing the service later does not change an Observable that has already been returned.
        if (EleQaConfig.getInstance().getQaService() != null) {
            // defer postpones the synchronous getQaList call until subscription, so it runs on the
            // scheduler the caller subscribes on. Anything it throws is delivered to onError
            // rather than to the caller.
            return Observable.defer(new Func0<Observable<QuestionList>>() {
                @Override
                public Observable<QuestionList> call() {
                    return fetchQaList();
                }

                public Observable<QuestionList> fetchQaList() {
                    // Observable.just wraps the result as a single item. A null list is still
                    // emitted, and the check below turns it into a BizException that RxJava routes
                    // to onError.
                    return Observable.just(EleQaConfig.getInstance().getQaService().getQaList(targetId, type, pageIndex, pageSize)).doOnNext(new Action1<QuestionList>() {
                        @Override
                        public void call(QuestionList questionList) {
                            checkQuestionList(questionList);
                        }

                        public void checkQuestionList(QuestionList questionList) {
                            if (questionList == null) {
                                // The failure hint string is looked up only when a null value
                                // actually arrives.
                                throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                            }
                        }
                    });
                }
            });
        } else {
            // Without an IConfig, both custom values stay null and are passed to the API as null.
            IConfig iConfig = EleQaConfig.getInstance().getConfig();
            String customId = null;
            String customType = null;
            if (iConfig != null) {
                customId = iConfig.getCustomId();
                customType = iConfig.getCustomType();
            }
            return getApi().getQuestionList(targetId, type, pageIndex, pageSize, customId, customType).doOnNext(new Action1<QuestionList>() {
                @Override
                public void call(QuestionList questionList) {
                    checkQuestionList(questionList);
                }

                public void checkQuestionList(QuestionList questionList) {
                    if (questionList == null) {
                        throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                    }
                }
            });
        }
    }

    @Override
    public Observable<Void> createQuestion(CreateQuestionVo createQuestionVo) {
        // The doOnNext parameter is the response body typed as CreateQuestionVo and shadows the
        // argument. A null body becomes a BizException carrying the generic failure hint.
        return getApi().createQuestion(createQuestionVo).doOnNext(new Action1<CreateQuestionVo>() {
            @Override
            public void call(CreateQuestionVo createQuestionVo) {
                checkCreateQuestionVo(createQuestionVo);
            }

            public void checkCreateQuestionVo(CreateQuestionVo createQuestionVo) {
                if (createQuestionVo == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        }).map(new Func1<CreateQuestionVo, Void>() {
            @Override
            public Void call(CreateQuestionVo o) {
                // Discards the response body, so subscribers receive a null item on success and no
                // data.
                return null;
            }
        });
    }

    @Override
    public Observable<Void> editQuestion(EditQuestionVo editQuestionVo) {
        // The question id is read from the VO and sent next to the body, so it must be set before
        // the call. A null editQuestionVo throws NullPointerException here, before any Observable
        // exists.
        return getApi().editQuestion(editQuestionVo.getQuestionId(), editQuestionVo).doOnNext(new Action1<EditQuestionVo>() {
            @Override
            public void call(EditQuestionVo editQuestionVo) {
                checkEditQuestionVo(editQuestionVo);
            }

            public void checkEditQuestionVo(EditQuestionVo editQuestionVo) {
                if (editQuestionVo == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        }).map(new Func1<EditQuestionVo, Void>() {
            @Override
            public Void call(EditQuestionVo editQuestionVo) {
                return null;
            }
        });
    }

    @Override
    public Observable<Void> deleteQuestion(String questionId) {
        // Unlike create and edit, the String response is not checked for null before it is
        // discarded, so any value the API emits counts as success.
        return getApi().deleteQuestion(questionId).map(new Func1<String, Void>() {
            @Override
            public Void call(String questionId) {
                return null;
            }
        });
    }

    @Override
    public Observable<QuestionReplyList> getReplyList(String questionId, int pageIndex, int pageSize) {
        // pageIndex and pageSize go to the API unchanged, and the list reaches the caller as-is
        // once the null check passes.
        return getApi().getReplyList(questionId, pageIndex, pageSize).doOnNext(new Action1<QuestionReplyList>() {
            @Override
            public void call(QuestionReplyList questionReplyList) {
                checkQuestionReplyList(questionReplyList);
            }

            public void checkQuestionReplyList(QuestionReplyList questionReplyList) {
                if (questionReplyList == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        });
    }

    @Override
    public Observable<Void> createReply(CreateReplyVo createReplyVo) {
        // Same pattern as createQuestion: the response body shadows the argument and a null body
        // becomes a BizException.
        return getApi().createReply(createReplyVo).doOnNext(new Action1<CreateReplyVo>() {
            @Override
            public void call(CreateReplyVo createReplyVo) {
                checkCreateReplyVo(createReplyVo);
            }

            public void checkCreateReplyVo(CreateReplyVo createReplyVo) {
                if (createReplyVo == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        }).map(new Func1<CreateReplyVo, Void>() {
            @Override
            public Void call(CreateReplyVo createReplyVo) {
                return null;
            }
        });
    }

    @Override
    public Observable<Void> editReply(EditReplyVo editReplyVo) {
        // Like editQuestion, the reply id is sent separately from the body, and a null editReplyVo
        // throws NullPointerException immediately.
        return getApi().editReply(editReplyVo.getReplyId(), editReplyVo).doOnNext(new Action1<EditReplyVo>() {
            @Override
            public void call(EditReplyVo editReplyVo) {
               checkEditReplyVo(editReplyVo);
            }

            public void checkEditReplyVo(EditReplyVo editReplyVo) {
                if (editReplyVo == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        }).map(new Func1<EditReplyVo, Void>() {
            @Override
            public Void call(EditReplyVo editReplyVo) {
                return null;
            }
        });
    }

    @Override
    public Observable<Void> deleteReply(String replyId) {
        // As in deleteQuestion, there is no null check, so any value the API emits is treated as
        // success.
        return getApi().deleteReply(replyId).map(new Func1<String, Void>() {
            @Override
            public Void call(String replyId) {
                return null;
            }
        });
    }
}
