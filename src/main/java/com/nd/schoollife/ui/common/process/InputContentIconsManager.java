/*
 * Enum singleton that supplies the icon entries offered by the comment and reply input panels;
 * both lists are filled once, on the first getIcon call, and kept for the life of the process.
 * Each getIcon call also records the requested type, which getType then reports.
 */
package com.nd.schoollife.ui.common.process;

import android.content.Context;

import com.nd.schoollife.common.bean.structure.CommentIconBean;

import java.util.ArrayList;

import lib.dependency.nd.com.forumui.R;

public enum InputContentIconsManager {
    INSTANCE;

    private ArrayList<CommentIconBean> mReplyIcon = new ArrayList<>();
    private ArrayList<CommentIconBean> mCommentIcon = new ArrayList<>();
    private InputContentViewManager.COMMENT_TYPE mType = InputContentViewManager.COMMENT_TYPE.COMMENT;

    public ArrayList<CommentIconBean> getIcon(Context context, InputContentViewManager.COMMENT_TYPE type) {
        // The reply list being empty marks the lazy fill, since initIconList always adds to it; a
        // type other than COMMENT or REPLY gets null.
        if (mReplyIcon.isEmpty()) {
            initIconList(context);
        }
        mType = type;
        return type == InputContentViewManager.COMMENT_TYPE.COMMENT ? mCommentIcon :
                type == InputContentViewManager.COMMENT_TYPE.REPLY ? mReplyIcon : null;
    }

    private void initIconList(Context context) {
        mCommentIcon.add(new CommentIconBean(R.string.forum_local_image_lib, R.drawable.forum_ic_comment_pic));
        mCommentIcon.add(new CommentIconBean(R.string.forum_comment_at, R.drawable.forum_ic_comment_at));

        mReplyIcon.add(new CommentIconBean(R.string.forum_comment_at,  R.drawable.forum_ic_comment_at));
    }

    public InputContentViewManager.COMMENT_TYPE getType() {
        return mType;
    }
}
