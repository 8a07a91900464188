package com.nd.schoollife.ui.post.listener;

import com.nd.schoollife.bussiness.bean.ThreadInfoBean;

/**
 * Told when a reply changed (a comment added), so the list item showing it can update.
 */
public interface PostListItemUpdateCallBack {
    void updateCommentInfo(ThreadInfoBean thread);
}
