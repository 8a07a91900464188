/*
 * Wraps the Q&A calls of the old client API in RxJava observables that fetch question and reply
 * lists and that post, edit or delete questions and replies. Every public method builds the same
 * chain: the API observable, then a doOnNext that turns a null item into an EmptyDataException
 * and, in the four fetch methods, caches page zero, then a map that passes the item on, then
 * subscribeOn(getScheduler()) and observeOn the Android main thread. The two private helpers stamp
 * lookup keys onto a fetched model and write it through a ModelDao whose criteria come from those
 * same keys, so a read with equal keys finds the cached page.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * getOldClientApi, getUserId and getScheduler are inherited, not defined in this class, so every
 * method shares whatever API client, user and scheduler the superclass supplies.
 */
public class EleQAManager extends BaseEleDataManager implements ElearningDataLayer.QAService {

    /**
     * Fetches one page of the general question list; pageIndex starts at zero here, because only
     * index 0 is written to the cache. projectId and pageSize are not part of the cache key, so
     * the stored row reflects whichever page-zero request arrived last for the same user, quiz
     * type, target and target type.
     */
    @Override
    public Observable<EleQAListFromCloud> fetchQAList(String projectId, final String targetId, final int quizType, final int pageIndex, final int pageSize, final String targetType) {
        return getOldClientApi().fetchQAList(projectId, targetId, quizType, pageIndex, pageSize, targetType)
                .doOnNext(new Action1<EleQAListFromCloud>() {
                    @Override
                    public void call(EleQAListFromCloud data) {
                        // Throwing inside doOnNext makes RxJava end the stream with onError
                        // carrying EmptyDataException, so subscribers never receive a null item.
                        if (data == null) {
                            throw new EmptyDataException();
                        }

                        // 只缓冲第一页
                        if (pageIndex == 0) {
                            // The user id is read when the item arrives, not when fetchQAList is
                            // called, and that value becomes part of the cache key.
                            String userId = getUserId();
                            // This list is keyed with the literal course id "0" and isUserQA
                            // false; for example, quizType 2, targetId "t1" and targetType "x"
                            // store a row keyed by the current user, 2, "t1", "x", "0" and false.
                            updateQAListFromCloud(userId, quizType, targetId, targetType, "0", false, data);
                        }
                    }
                })
                .map(new Func1<EleQAListFromCloud, EleQAListFromCloud>() {
                    @Override
                    public EleQAListFromCloud call(EleQAListFromCloud data) {
                        return toResult(data);
                    }

                    private EleQAListFromCloud toResult(EleQAListFromCloud data) {
                        if (data == null) {
                            return null;
                        }

                        return data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as fetchQAList but scoped to one course: the int courseId is turned into a string for
     * the cache key, so courseId 42 is stored under "42" beside quizType, target and isUserQA
     * false.
     */
    @Override
    public Observable<EleQAListFromCloud> fetchCourseQAList(String projectId, final String targetId, final int courseId, final int quizType, final int pageIndex, final int pageSize, final String targetType) {
        return getOldClientApi().fetchCourseQAList(projectId, targetId, courseId, quizType, pageIndex, pageSize, targetType)
                .doOnNext(new Action1<EleQAListFromCloud>() {
                    @Override
                    public void call(EleQAListFromCloud data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }

                        // 只缓冲第一页
                        if (pageIndex == 0) {
                            String userId = getUserId();
                            // String.valueOf gives the decimal form, matching the string the
                            // criteria factory receives for the same call, so the stored key and
                            // the lookup key agree.
                            updateQAListFromCloud(userId, quizType, targetId, targetType, String.valueOf(courseId), false, data);
                        }
                    }
                })
                .map(new Func1<EleQAListFromCloud, EleQAListFromCloud>() {
                    @Override
                    public EleQAListFromCloud call(EleQAListFromCloud data) {
                        return toResult(data);
                    }

                    private EleQAListFromCloud toResult(EleQAListFromCloud data) {
                        if (data == null) {
                            return null;
                        }

                        return data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts a new question; nothing is cached, and the only check is that the API returned a
     * non-null feedback object. Unlike the fetch methods, courseId arrives here as a String and
     * catalogId as an int, both forwarded as given.
     */
    @Override
    public Observable<EleQAPostQuestionFeedback> postQuestion(String projectId, String targetId, String courseId, int catalogId, String content, String targetType) {
        return getOldClientApi().postQuestion(projectId, targetId, courseId, catalogId, content, targetType)
                .doOnNext(new Action1<EleQAPostQuestionFeedback>() {
                    @Override
                    public void call(EleQAPostQuestionFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQAPostQuestionFeedback, EleQAPostQuestionFeedback>() {
                    @Override
                    public EleQAPostQuestionFeedback call(EleQAPostQuestionFeedback data) {
                        return toResult(data);
                    }

                    private EleQAPostQuestionFeedback toResult(EleQAPostQuestionFeedback data) {
                        if (data == null) {
                            return null;
                        }

                        return data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one page of replies for a quiz. The cache key is only the current user and quizId,
     * so projectId and pageSize do not separate cached reply pages.
     */
    @Override
    public Observable<EleQAReplyCollection> fetchReplyCollection(String projectId, final int quizId, final int pageIndex, final int pageSize) {
        return getOldClientApi().fetchReplyCollection(projectId, quizId, pageIndex, pageSize)
                .doOnNext(new Action1<EleQAReplyCollection>() {
                    @Override
                    public void call(EleQAReplyCollection data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }

                        // 只缓冲第一页
                        if (pageIndex == 0) {
                            String userId = getUserId();
                            // The quizId captured from the method argument is stamped onto the
                            // model before saving, since the criteria used to find it later filter
                            // on that field.
                            updateQAReplyCollection(userId, quizId, data);
                        }
                    }
                })
                .map(new Func1<EleQAReplyCollection, EleQAReplyCollection>() {
                    @Override
                    public EleQAReplyCollection call(EleQAReplyCollection data) {
                        return toResult(data);
                    }

                    private EleQAReplyCollection toResult(EleQAReplyCollection data) {
                        if (data == null) {
                            return null;
                        }

                        return data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the current user's own questions; there is no quizType parameter, so the cache row
     * is stored with quizType fixed at 1 and isUserQA true, which keeps it under a different key
     * from the general and course lists even for the same target and course.
     */
    @Override
    public Observable<EleQAListFromCloud> fetchMyQAList(String projectId, final String targetId, final int courseId, final int pageIndex, final int pageSize, final String targetType) {
        return getOldClientApi().fetchMyQAList(projectId, targetId, courseId, pageIndex, pageSize, targetType)
                .doOnNext(new Action1<EleQAListFromCloud>() {
                    @Override
                    public void call(EleQAListFromCloud data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }

                        // 只缓冲第一页
                        if (pageIndex == 0) {
                            String userId = getUserId();
                            // For example, courseId 7 on page zero stores the row under the
                            // current user, 1, targetId, targetType, "7" and true.
                            updateQAListFromCloud(userId, 1, targetId, targetType, String.valueOf(courseId), true, data);
                        }
                    }
                })
                .map(new Func1<EleQAListFromCloud, EleQAListFromCloud>() {
                    @Override
                    public EleQAListFromCloud call(EleQAListFromCloud data) {
                        return toResult(data);
                    }

                    private EleQAListFromCloud toResult(EleQAListFromCloud data) {
                        if (data == null) {
                            return null;
                        }

                        return data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts a reply to quizId; like the other commands, it only rejects a null feedback and does
     * no caching.
     */
    @Override
    public Observable<EleQAPostReplyFeedback> postReply(String projectId, int quizId, String content) {
        return getOldClientApi().postReply(projectId, quizId, content)
                .doOnNext(new Action1<EleQAPostReplyFeedback>() {
                    @Override
                    public void call(EleQAPostReplyFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQAPostReplyFeedback, EleQAPostReplyFeedback>() {
                    @Override
                    public EleQAPostReplyFeedback call(EleQAPostReplyFeedback data) {
                        return toResult(data);
                    }

                    private EleQAPostReplyFeedback toResult(EleQAPostReplyFeedback data) {
                        if (data == null) {
                            return null;
                        }

                        return data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an edit of a question; isReply and content are forwarded to the API unchanged and the
     * feedback is checked for null only.
     */
    @Override
    public Observable<EleQACommitFeedback> reviseQuestion(String projectId, int quizId, String content, boolean isReply) {
        return getOldClientApi().reviseQuestion(projectId, quizId, content, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return toResult(data);
                    }

                    private EleQACommitFeedback toResult(EleQACommitFeedback data) {
                        if (data == null) {
                            return null;
                        }

                        return data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes by quizId through the API's deleteQuestion, passing isReply through; the local cache
     * is not touched, so cached lists keep the deleted item until the next page-zero fetch
     * rewrites them.
     */
    @Override
    public Observable<EleQACommitFeedback> deleteQuestion(String projectId, int quizId, boolean isReply) {
        return getOldClientApi().deleteQuestion(projectId, quizId, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return toResult(data);
                    }

                    private EleQACommitFeedback toResult(EleQACommitFeedback data) {
                        if (data == null) {
                            return null;
                        }

                        return data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the edit through the API's reviseQuestion with all four arguments forwarded as given;
     * result handling and threading match reviseQuestion above.
     */
    @Override
    public Observable<EleQACommitFeedback> reviseReply(String projectId, int quizId, String content, boolean isReply) {
        return getOldClientApi().reviseQuestion(projectId, quizId, content, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return toResult(data);
                    }

                    private EleQACommitFeedback toResult(EleQACommitFeedback data) {
                        if (data == null) {
                            return null;
                        }

                        return data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes through the API's deleteReply; as with deleteQuestion, cached reply pages are left
     * as they are until the next page-zero fetch of that quiz.
     */
    @Override
    public Observable<EleQACommitFeedback> deleteReply(String projectId, int quizId, boolean isReply) {
        return getOldClientApi().deleteReply(projectId, quizId, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return toResult(data);
                    }

                    private EleQACommitFeedback toResult(EleQACommitFeedback data) {
                        if (data == null) {
                            return null;
                        }

                        return data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Caches one question-list page under six keys. Setters are skipped when data is null, but
     * update is still called; the callers here only reach this method after their own null check,
     * so in practice data is non-null.
     */
    private void updateQAListFromCloud(String userId, int quizType, String targetId, String targetType, String courseId, boolean isUserQA, EleQAListFromCloud data) {
        if (data != null) {
            // The key fields must be set on the model before update, because the model has no way
            // to learn them from the server response and the criteria below filter on exactly
            // these values.
            data.setUserId(userId);
            data.setQuizType(quizType);
            data.setTargetId(targetId);
            data.setTargetType(targetType);
            data.setCourseId(courseId);
            data.setIsUserQA(isUserQA);
        }

        // The criteria are built from the same six arguments that were just stamped onto data; if
        // a new key field is added, both the setters and this factory call need it, or saved rows
        // will not match later lookups.
        ModelDao<EleQAListFromCloud> modelDao = new ModelDao<>(EleQAListFromCloud.class, ProviderCriteriaFactory.createQAListFromCloudCriteria(userId, quizType, targetId, targetType, courseId, isUserQA));
        modelDao.update(data);
    }

    /**
     * Caches one reply page keyed by user and quiz, using the same stamp-then-save order as
     * updateQAListFromCloud.
     */
    private void updateQAReplyCollection(String userId, int quizId, EleQAReplyCollection data) {
        if (data != null) {
            data.setUserId(userId);
            data.setQuizId(quizId);
        }

        // Criteria use the same userId and quizId that were set on data, so a later read for that
        // pair finds this row.
        ModelDao<EleQAReplyCollection> modelDao = new ModelDao<>(EleQAReplyCollection.class, ProviderCriteriaFactory.createQAReplyCollectionCriteria(userId, quizId));
        modelDao.update(data);
    }
}
