/*
 * Stand-in for the interaction SDK's request bean (com.nd.android.cmtirt.dao.comment.bean, not in
 * the tree): a comment to be posted on an object (or a reply under a parent object).
 */
package com.nd.android.cmtirt.dao.comment.bean;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;

public class CmtIrtPostComment extends CmtIrtComment {
}
