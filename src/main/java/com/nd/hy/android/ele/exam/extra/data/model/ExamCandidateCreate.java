/*
 * Carries the fields used to create an exam candidate. It is a subset of ExamCandidate with the
 * same JSON keys, leaving out the record id, app id, exam id, times, enroll type and approval
 * data. Setters store values without checks.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 考试-报名对象
 * 对应考试的考生
 * 创建考生用
 * <br/>
 */
public class ExamCandidateCreate implements Serializable {

    /**
     * 获取自定义id
     **/
    @JsonProperty("custom_id")
    private String customId;
    /**
     * 获取用户id
     **/
    @JsonProperty("user_id")
    private long userId;
    /**
     * 获取学号
     **/
    @JsonProperty("reg_no")
    private String regNo;
    /**
     * 获取用户名
     **/
    @JsonProperty("user_name")
    private String userName;
    /**
     * 获取所在组织id
     **/
    @JsonProperty("org_id")
    private long orgId;
    /**
     * 获取所在组织Code
     **/
    @JsonProperty("org_user_code")
    private String orgUserCode;
    /**
     * 获取所在组织名称
     **/
    @JsonProperty("org_name")
    private String orgName;
    /**
     * 获取所在节点Id
     **/
    @JsonProperty("node_id")
    private long nodeId;
    /**
     * 获取所在节点名称
     **/
    @JsonProperty("node_name")
    private String nodeName;

    /**
     * String fields left unset stay null; whether nulls are written out depends on the object
     * mapper's settings.
     */
    public void setCustomId(String customId) {
        this.customId = customId;
    }

    /**
     * userId, orgId and nodeId are primitives, so if never set they hold 0 rather than null.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgUserCode(String orgUserCode) {
        this.orgUserCode = orgUserCode;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getCustomId() {
        return customId;
    }

    public long getUserId() {
        return userId;
    }

    public String getRegNo() {
        return regNo;
    }

    public String getUserName() {
        return userName;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgUserCode() {
        return orgUserCode;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }
}
