/*
 * Holds one candidate's enrollment record for an exam as read from JSON. Each field is bound to a
 * snake_case key through @JsonProperty, and plain setters and getters expose the fields without
 * validation. Times stay as the raw strings from the payload. userEnrollType is a plain int, so an
 * unknown code is kept as is, and a missing one reads as 0, which equals UserEnrollType.WAITING.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 考试-考生对象
 * 对应考试的报名 <br/>
 */
public class ExamCandidate implements Serializable {

    /**
     * 获取用户考试数据Id
     **/
    @JsonProperty("id")
    private String id;
    /**
     * 获取应用id
     **/
    @JsonProperty("app_id")
    private int appId;
    /**
     * 获取自定义id
     **/
    @JsonProperty("custom_id")
    private String customId;
    /**
     * 获取考试id
     **/
    @JsonProperty("exam_id")
    private String examId;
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
     * 获取创建时间
     **/
    @JsonProperty("create_time")
    private String createTime;
    /**
     * 获取修改时间
     **/
    @JsonProperty("update_time")
    private String updateTime;
    /**
     * 获取用户考试的类型 {@link UserEnrollType}
     */
    @JsonProperty("user_enroll_type")
    private int userEnrollType;
    /**
     * 获取审核后的意见
     **/
    @JsonProperty("opinion")
    private String opinion;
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
     * 获取审核人Id
     **/
    @JsonProperty("approve_user_id")
    private long approveUserId;
    /**
     * 获取审核人名称
     **/
    @JsonProperty("approve_user_name")
    private String approveUserName;
    /**
     * 获取审核时间
     **/
    @JsonProperty("approve_time")
    private String approveTime;

    /**
     * No setter checks its argument; null strings and unexpected codes are stored as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    /**
     * User, organization, node and approver ids are primitive longs, so an absent value stays 0
     * rather than null.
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

    /**
     * Create and update times are kept as unparsed strings, and no format is enforced here.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Accepts any int; values outside the UserEnrollType constants are stored unchanged.
     */
    public void setUserEnrollType(int userEnrollType) {
        this.userEnrollType = userEnrollType;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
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

    /**
     * An approver id of 0 may mean either an explicit 0 or a value never set, because the field is
     * primitive.
     */
    public void setApproveUserId(long approveUserId) {
        this.approveUserId = approveUserId;
    }

    public void setApproveUserName(String approveUserName) {
        this.approveUserName = approveUserName;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    /**
     * Returns null if the id was never set or was absent from the payload.
     */
    public String getId() {
        return id;
    }

    public int getAppId() {
        return appId;
    }

    public String getCustomId() {
        return customId;
    }

    public String getExamId() {
        return examId;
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

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Compare the result with the UserEnrollType constants; a result of 0 cannot distinguish
     * WAITING from a missing field.
     */
    public int getUserEnrollType() {
        return userEnrollType;
    }

    /**
     * Null if no opinion was ever set.
     */
    public String getOpinion() {
        return opinion;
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

    public long getApproveUserId() {
        return approveUserId;
    }

    public String getApproveUserName() {
        return approveUserName;
    }

    public String getApproveTime() {
        return approveTime;
    }
}
