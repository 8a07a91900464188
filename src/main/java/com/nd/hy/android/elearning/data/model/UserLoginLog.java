/*
 * A login record for a user and a target, kept in the local ActiveAndroid table UserLoginLog; no
 * field carries a JSON name. reportDate is a string, so its format is whatever the caller passes
 * to setReportDate, and queries on that column compare text.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "UserLoginLog", id = "_id")
public class UserLoginLog extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    @Column(name = "targetId")
    private String targetId;

    @Column(name = "reportDate")
    private String reportDate;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }
}
