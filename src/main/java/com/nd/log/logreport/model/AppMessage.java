/*
 * Holds one app's identity (name, version name, version code, client id and package name) as a
 * record that maps both to an ActiveAndroid table row, through the @Column names, and to JSON,
 * through the short @JsonProperty keys. The fields are public and also have plain setters and
 * getters that only assign or return them.
 */
package com.nd.log.logreport.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Table(name = "AppMessage")
public class AppMessage extends Model implements Serializable {
    /**
     * On the wire each field uses a short key, so an appName of "Demo" is serialized as
     * "n":"Demo", while the column keeps the long name.
     */
    @JsonProperty("n")
    @Column(name = "appName")
    public String appName;

    @JsonProperty("v")
    @Column(name = "version")
    public String version;

    /**
     * The version code is kept as text, because the caller converts the integer code, so 42 is
     * stored as "42".
     */
    @JsonProperty("vc")
    @Column(name = "versionCode")
    public String versionCode;

    @JsonProperty("c")
    @Column(name = "clientId")
    public String clientId;

    @JsonProperty("p")
    @Column(name = "packageName")
    public String packageName;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPackageName() {
        return packageName;
    }
}
