/*
 * Click handler that opens the comment input for whichever bean the clicked view carries as its
 * tag. onClick derives the target user, display name, object id, parent id and parent uid from a
 * PostInfoBean, ThreadInfoBean or CommentInfoBean. It hands them, with the fixed comment type and
 * section info, to InputContentViewManager.showCommentView. It then optionally reports the row
 * position, focuses the edit text and shows the input method. Position, parent view and listener
 * are read at click time, so the setters must run before the click.
 */
package com.nd.schoollife.ui.post.listener;

import android.view.View;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.square.listener.PositionListener;

public class CommentAndReplyListener implements View.OnClickListener {
	
	private InputContentViewManager.COMMENT_TYPE mType;
	private InputContentViewManager mInputContentManager;
	private View mParentView;
	private int mPosition;
	private PositionListener mListener;

    /**
     * Passed unchanged to showCommentView on every click.
     */
    ForumSectionInfo mInfo;

	public CommentAndReplyListener(InputContentViewManager.COMMENT_TYPE type, InputContentViewManager inputContentManager, ForumSectionInfo info) {
		mType = type;
		mInputContentManager = inputContentManager;
        mInfo = info;
	}
	
	public void setPositionListener(PositionListener listener) {
		mListener = listener;
	}
	
	public void setPosition(int position) {
		mPosition = position;
	}
	
	public void setParentView(View view) {
		mParentView = view;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();

		// With no tag or no input manager, nothing is shown.
		if (null == tag || mInputContentManager == null) {
			return;
		}

		// Fields the tag's type does not supply keep these defaults, and a tag of any other type
		// still opens the view with all of them.
		long toUid = 0;
        String toUName = "";

		String objectId = "";
		String parentId = "";
		long parentUid = 0;

		if (v.getTag() instanceof PostInfoBean) {
			PostInfoBean pif = (PostInfoBean) v.getTag();
			// An invalid post still reaches showCommentView, but with default ids and without
			// changing the forum id.
			if (pif != null && pif.isValidObject()) {
                if (null != pif.getUser()) {
                    toUid = pif.getUser().getUid();
                }

                objectId = pif.getMainPost().getId();

                mInputContentManager.setForumId(pif.getMainPost().getForumSummary().getId());
            }
		} else if (v.getTag() instanceof ThreadInfoBean) {
			ThreadInfoBean cif = (ThreadInfoBean) v.getTag();

			// Parent id and uid are taken only when the thread has a user, while the object id is
			// always the thread id.
			if (null != cif.getUser()) {
                parentId = cif.getThreadInfo().getPostId();
                parentUid = cif.getThreadInfo().getUid();
			}

			objectId = cif.getThreadId();
		} else if (v.getTag() instanceof CommentInfoBean) {
			CommentInfoBean rif = (CommentInfoBean) v.getTag();
            CmtIrtComment comment = rif.getComment();

            // When replying to a comment, the target user and name come from the comment's user,
            // and the ids come from the comment itself.
            if (null != rif.getUser()) {
                toUid = rif.getUser().getUid();
                toUName = UserHelper.getUserDisplayName(rif.getUser());
            }
            if (comment != null) {
                objectId = comment.getObjectId();
                parentUid = comment.getObjectUid();
                parentId = comment.getParentObjectId();
            }

		}

		mInputContentManager.showCommentView(mType, toUid, toUName, objectId, parentId, parentUid, mInfo);

		// The position is reported only when both a listener and a parent view have been set.
		if (null != mListener && null != mParentView) {
			mListener.onPositionListener(mPosition, mParentView);
		}

		// Focus is requested after the comment view is shown, so the keyboard opens on its edit
		// text.
		mInputContentManager.getEditText().requestFocus();
		mInputContentManager.showInputMethod();
	}

}
