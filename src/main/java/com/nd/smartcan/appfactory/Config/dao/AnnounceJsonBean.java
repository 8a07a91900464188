/*
 * Maps one light-app declaration to the ORMLite table AnnounceJsonBean: type, namespace, name,
 * host and version from the declaration, plus a version status and an update time kept as columns
 * of their own. A generated integer id keys each row, and the class is otherwise plain getters and
 * setters.
 */
package com.nd.smartcan.appfactory.Config.dao;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * announce.json 中一个轻应用(online-h5 / local-h5)的声明：组件id、所在host、版本及版本校验状态
 */
@DatabaseTable(tableName = "AnnounceJsonBean")
public class AnnounceJsonBean {

    /** 本地轻应用的版本状态 */
    public enum VERSION_STATUS {
        /**
         * Stored by constant name (ENUM_STRING), so renaming a constant leaves existing rows
         * unreadable as that value.
         */
        NORMAL, VERSION_EXPIRED, UPDATETIME_EXPIRED, MANIPULATED
    }

    /**
     * ORMLite assigns this on insert; it stays null on an object not yet saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(columnName = "namespace")
    private String namespace;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "host")
    private String host;

    @DatabaseField(columnName = "version")
    private String version;

    @DatabaseField(columnName = "version_status", dataType = DataType.ENUM_STRING)
    private VERSION_STATUS version_status;

    /**
     * Kept as text; the column holds whatever string is set, with no date parsing here.
     */
    @DatabaseField(columnName = "updatetime")
    private String updatetime;

    /**
     * ORMLite needs a no-argument constructor to build objects from query rows.
     */
    public AnnounceJsonBean() {
    }

    /**
     * Leaves id, version_status and updatetime null, to be set before or after saving.
     */
    public AnnounceJsonBean(String type, String namespace, String name, String host, String version) {
        this.type = type;
        this.namespace = namespace;
        this.name = name;
        this.host = host;
        this.version = version;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public VERSION_STATUS getVersion_status() {
        return version_status;
    }

    public void setVersion_status(VERSION_STATUS version_status) {
        this.version_status = version_status;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
