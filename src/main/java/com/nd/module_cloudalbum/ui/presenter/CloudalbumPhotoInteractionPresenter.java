/*
 * Contract for a photo's praise and comment panel. Every request is keyed by a photo id, and each
 * request has a matching View callback: gotPraiseList for getPraiseList, praisePosted for
 * postPraise, and gotCommentList, commentAdded and commentDeleted for the comment calls. These sit
 * alongside the pending, loading and error toast callbacks.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;

import java.util.ArrayList;

public interface CloudalbumPhotoInteractionPresenter extends BasePresenterImpl {


    void getPraiseList(String photoId);

    void postPraise(String photoId, PraiseAction hasLiked);

    void getCommentList(String photoId);

    void addComment(String photoId, Comment comment);

    void deleteComment(String photoId, String commentId);

    interface View {
        void errorToast(String exception);

        void toast(int resourceId);

        void pending();

        void cleanPending();

        void loading(boolean value);

        void gotPraiseList(ArrayList<String> praiseThums);

        void praisePosted(boolean hasLiked);

        void gotCommentList(ArrayList<Comment> commentList);

        void commentAdded(Comment comment);

        void commentDeleted();
    }
}
