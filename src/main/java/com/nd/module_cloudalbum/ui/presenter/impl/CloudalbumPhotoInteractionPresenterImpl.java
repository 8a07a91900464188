/*
 * Runs each photo request as an Observable that makes one blocking call to PraiseOperator or
 * CommentOperator, then emits the result and completes, or turns a ResourceException into an
 * error. Every subscription is added to mCompositeSubscription, the one state the methods share,
 * and onDestroy ends them all through it. Success handlers pass the result to the view. Error
 * handlers show a toast built by ExceptionUtils from the throwable and a failure string chosen for
 * that request. The comment requests also open a loading or pending state, which both handlers
 * close.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.util.CommentOperator;
import com.nd.module_cloudalbum.sdk.util.Transmit.PraiseOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoInteractionPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Praise and comments of one photo: each request runs on the io scheduler and answers the view on
 * the main thread; onDestroy cancels what is still running.
 */
public class CloudalbumPhotoInteractionPresenterImpl implements CloudalbumPhotoInteractionPresenter {

    /**
     * The view that every handler writes to; it is fixed at construction.
     */
    private final View mView;
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumPhotoInteractionPresenterImpl(View view) {
        mView = view;
        // The composite is set up once, before any request, because every method adds to it.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    /** The view gets the uids of the users who praised the photo. */
    @Override
    public void getPraiseList(final String photoId) {
        // Nothing runs until subscribe below. The returned subscription is added to the composite
        // so onDestroy can end it.
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            @Override
            public void call(Subscriber<? super ArrayList<String>> subscriber) {
                try {
                    ArrayList<String> uids = new ArrayList<>();
                    // Each Praise contributes only its uri, and the server's order is kept.
                    for (Praise praise : PraiseOperator.getPraiseList(photoId)) {
                        uids.add(praise.getUri());
                    }
                    subscriber.onNext(uids);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    // Only ResourceException is passed on as an error here.
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<ArrayList<String>>applySchedulers()).subscribe(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> uids) {
                mView.gotPraiseList(uids);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed praise list ends in a toast only; gotPraiseList is not called.
                mView.errorToast(ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_portrait_love_failed));
            }
        }));
    }

    @Override
    public void postPraise(final String photoId, final PraiseAction hasLiked) {
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    subscriber.onNext(PraiseOperator.postPraise(photoId, hasLiked));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean posted) {
                // The view is told the state that was requested, not the returned Boolean: action
                // 1 gives true, and any other action gives false.
                mView.praisePosted(hasLiked.getAction() == 1);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.errorToast(ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_praise_failure));
            }
        }));
    }

    @Override
    public void getCommentList(final String photoId) {
        // Loading is switched on before subscribing. Both handlers switch it off first, so a
        // failure also clears it.
        mView.loading(true);
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<ArrayList<Comment>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Comment>> subscriber) {
                try {
                    subscriber.onNext(CommentOperator.getCommentList(photoId));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<ArrayList<Comment>>applySchedulers()).subscribe(new Action1<ArrayList<Comment>>() {
            @Override
            public void call(ArrayList<Comment> comments) {
                mView.loading(false);
                mView.gotCommentList(comments);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loading(false);
                mView.errorToast(ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_get_comment_failure));
            }
        }));
    }

    @Override
    public void addComment(final String photoId, final Comment comment) {
        // The pending call here is matched by cleanPending in both handlers.
        mView.pending();
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<Comment>() {
            @Override
            public void call(Subscriber<? super Comment> subscriber) {
                try {
                    subscriber.onNext(CommentOperator.postAddComment(photoId, comment));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<Comment>applySchedulers()).subscribe(new Action1<Comment>() {
            @Override
            public void call(Comment added) {
                mView.cleanPending();
                // The comment returned by the server is passed on, not the one that was sent.
                mView.commentAdded(added);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.cleanPending();
                mView.errorToast(ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_add_comment_failure));
            }
        }));
    }

    @Override
    public void deleteComment(final String photoId, final String commentId) {
        mView.pending();
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    subscriber.onNext(CommentOperator.deleteComment(photoId, commentId));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean deleted) {
                mView.cleanPending();
                // Any emitted Boolean counts as done; its value is not checked.
                mView.commentDeleted();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.cleanPending();
                mView.errorToast(ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_delete_comment_failure));
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Ends every request still running, so no handler reaches the view after this.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
