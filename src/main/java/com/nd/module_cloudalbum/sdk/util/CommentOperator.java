/*
 * Reads, adds and deletes a photo's comments through the CloudalbumHttpCom singleton, reading them
 * 20 at a time.
 */
package com.nd.module_cloudalbum.sdk.util;

import com.nd.module_cloudalbum.sdk.CloudalbumHttpCom;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.model.ResultGetComments;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

public class CommentOperator {

    /**
     * Collects all comments by asking for pages of 20 until one comes back shorter; 45 comments
     * take three requests returning 20, 20 and 5. A total that is a multiple of 20 needs one more
     * request to see the short page.
     */
    public static ArrayList<Comment> getCommentList(String photoId) throws ResourceException {

        ArrayList<Comment> commentList = new ArrayList<>();

        int start = 0;
        int limit = 20;
        ArrayList<Comment> commentListTmp;

        do {
            commentListTmp = getCommentList(photoId, start, limit);
            commentList.addAll(commentListTmp);
            start += limit;
        } while (commentListTmp.size() >= limit);

        return commentList;
    }

    public static ArrayList<Comment> getCommentList(String photoId, int start, int limit) throws ResourceException {
        ResultGetComments resultGetComments = CloudalbumHttpCom.getInstance()
                .getCommentList(photoId, start, limit);
        return resultGetComments.getItems();
    }

    /**
     * Returns the Comment from postAddComment, not the one passed in.
     */
    public static Comment postAddComment(String photoId, Comment comment) throws ResourceException {

        return CloudalbumHttpCom.getInstance()
                .postAddComment(photoId, comment);
    }

    /**
     * Returns true whenever the delete request returns; a failure arrives only as a
     * ResourceException.
     */
    public static boolean deleteComment(String photoId, String idComment) throws ResourceException {
        CloudalbumHttpCom.getInstance()
                .deleteComment(photoId, idComment);
        return true;
    }

}
