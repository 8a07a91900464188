/*
 * Serves as the ORMLite row and the JSON bean for one badge, keyed by a composite id
 * "userId,badgeId". from turns a loosely typed map into an instance. It accepts numbers or signed
 * integer strings for type and message, normalizes the operator, and stamps the current user and
 * time. setUser_id and setBadge_id both rebuild the id, so a value given to setId is replaced by
 * the next call to either of them.
 */
package com.nd.pbl.pblcomponent.base.badge;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.pbl.pblcomponent.command.URLParam;

import java.util.Locale;
import java.util.Map;

@DatabaseTable(tableName = "PblComponentBudgeInfo")
public class BudgeInfo {
    /**
     * Primary key. It stays null until setUser_id or setBadge_id runs. Because user_id defaults to
     * 0, calling setBadge_id("x") first gives "0,x".
     */
    @JsonIgnore
    @DatabaseField(columnName = "id", id = true)
    private String id;
    @JsonIgnore
    @DatabaseField(columnName = "user_id")
    private long user_id;
    @JsonProperty("component_name")
    @DatabaseField(columnName = "component_name")
    private String component_name;
    @JsonProperty("badge_id")
    @DatabaseField(columnName = "badge_id")
    private String badge_id;
    @JsonProperty("badge_type")
    @DatabaseField(columnName = "badge_type")
    private int badge_type = 0;
    @JsonProperty("badge_message")
    @DatabaseField(columnName = "badge_message")
    private int badge_message = 1;
    /**
     * Has no database column, so it is carried only in memory and JSON and is never stored.
     */
    @JsonProperty("badge_operator")
    private String badge_operator = "insert";
    @JsonIgnore
    @DatabaseField(columnName = "update_time")
    private long update_time;

    /**
     * param must be non-null. Non-numeric strings leave the defaults as they are: badge_type "abc"
     * keeps 0, and a Double 1.9 becomes 1 through intValue. The user id is set last, so the final
     * id always uses the current user whatever order the badge id arrived in.
     */
    public static BudgeInfo from(Map param) {
        BudgeInfo info = new BudgeInfo();
        if (param.get("component_name") != null) {
            info.setComponent_name(param.get("component_name").toString());
        }
        if (param.get("badge_id") != null) {
            info.setBadge_id(param.get("badge_id").toString());
        }
        if (param.get("badge_type") != null) {
            if (param.get("badge_type") instanceof Number) {
                info.setBadge_type(((Number) param.get("badge_type")).intValue());
            } else {
                // The pattern allows an optional sign followed by digits only. A value beyond the
                // int range, such as "99999999999", still makes parseInt throw
                // NumberFormatException out of from.
                if (param.get("badge_type").toString().matches("[+-]?\\d+")) {
                    info.setBadge_type(Integer.parseInt(param.get("badge_type").toString()));
                }
            }
        }
        if (param.get("badge_message") != null) {
            if (param.get("badge_message") instanceof Number) {
                info.setBadge_message(((Number) param.get("badge_message")).intValue());
            } else {
                if (param.get("badge_message").toString().matches("[+-]?\\d+")) {
                    info.setBadge_message(Integer.parseInt(param.get("badge_message").toString()));
                }
            }
        }
        if (param.get("badge_operator") != null) {
            // Trimming and lowercasing with a fixed locale means " ADD " becomes "add", while any
            // other word such as "update" becomes "insert".
            String badge_operator = param.get("badge_operator").toString().trim().toLowerCase(Locale.ENGLISH);
            switch (badge_operator) {
                case "insert":
                case "delete":
                case "add":
                    info.setBadge_operator(badge_operator);
                    break;
                default:
                    info.setBadge_operator("insert");
                    break;
            }
        }
        info.setUser_id(URLParam.getUserId());
        info.setUpdate_time(System.currentTimeMillis());
        return info;
    }

    /**
     * Joins with a comma. A null badge id gives "42,null" through string concatenation.
     */
    public static String createId(long user_id, String badge_id) {
        return user_id + "," + badge_id;
    }

    public String getComponent_name() {
        return component_name;
    }

    public void setComponent_name(String component_name) {
        this.component_name = component_name;
    }

    public String getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(String badge_id) {
        this.badge_id = badge_id;
        this.id = createId(this.user_id, this.badge_id);
    }

    public int getBadge_type() {
        return badge_type;
    }

    public void setBadge_type(int badge_type) {
        this.badge_type = badge_type;
    }

    public int getBadge_message() {
        return badge_message;
    }

    public void setBadge_message(int badge_message) {
        this.badge_message = badge_message;
    }

    public String getBadge_operator() {
        return badge_operator;
    }

    public void setBadge_operator(String badge_operator) {
        this.badge_operator = badge_operator;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
        this.id = createId(this.user_id, this.badge_id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
