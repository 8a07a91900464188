/*
 * Stand-in for the interaction SDK's request bean (com.nd.android.cmtirt.dao.interaction.bean,
 * not in the tree): an interaction (praise, favour, a level with its comment) to be posted.
 */
package com.nd.android.cmtirt.dao.interaction.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;

public class CmtIrtPostInterAction extends CmtIrtBizType {

    @JsonProperty("obj_ref_id")
    private String objRefId;

    @JsonProperty("level")
    private int level;

    @JsonProperty("comment")
    private CmtIrtComment comment;

    @JsonProperty("scope_type")
    private String scopeType;

    @JsonProperty("scope_id")
    private String scopeId;

    @JsonProperty("forum_category")
    private String forumCategory;

    public String getObjRefId() {
        return objRefId;
    }

    public void setObjRefId(String objRefId) {
        this.objRefId = objRefId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public CmtIrtComment getComment() {
        return comment;
    }

    public void setComment(CmtIrtComment comment) {
        this.comment = comment;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getForumCategory() {
        return forumCategory;
    }

    public void setForumCategory(String forumCategory) {
        this.forumCategory = forumCategory;
    }
}
