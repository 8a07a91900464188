/*
 * ORMLite row recording the md5 of one file, identified by component namespace, component name and
 * relative file name. It is a plain holder whose getters and setters map one-to-one to the
 * columns.
 */
package com.nd.smartcan.appfactory.script.download.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地轻应用文件的md5记录：组件(namespace、name)下一个相对路径文件的md5
 */
@DatabaseTable(tableName = "LocalFileMd5Bean")
public class LocalFileMd5Bean {

    /**
     * Generated by the database on insert, so it stays null on a new bean until the row is
     * created.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "namespace")
    private String namespace;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "filename")
    private String filename;

    /**
     * Stored as given; this class enforces no format on it.
     */
    @DatabaseField(columnName = "md5")
    private String md5;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
