/*
 * Persists a project's domain settings as an ActiveAndroid row in table EleProjectDomain, with
 * columns also filled from the JSON keys domain, name, web_domain and id. The indexed user_id
 * column has no JSON mapping, so callers set it after parsing. The SHARE_ constants give integer
 * codes, 1 to 6, for share target kinds.
 */
package com.nd.hy.android.elearning.data.model.imShare;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "EleProjectDomain", id = "_id")
public class EleProjectDomain extends Model{

    //构造函数
    public EleProjectDomain(String name, String domain){
        this.name = name;
        this.domain = domain;
    }

    /**
     * The no-argument constructor lets ActiveAndroid and Jackson create instances reflectively
     * before filling the fields.
     */
    public EleProjectDomain(){

    }

    /**
     * Share target codes run from 1 to 6; this class does not read them itself.
     */
    public static final int SHARE_PUBLICCOURSE = 1;
    public static final int SHARE_TRAINCOURSE = 2;
    public static final int SHARE_JOBCOURSE = 3;
    public static final int SHARE_TRAIN = 4;
    public static final int SHARE_JOB = 5;
    public static final int SHARE_CLOUD_COURSE = 6;

    @Column
    @JsonProperty("domain")
    private String domain;

    @Column
    @JsonProperty("name")
    private String name;
    @Column
    @JsonProperty("web_domain")
    private String web_domain;

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * JSON "id" lands in projectId, kept apart from the Model's own row id in column _id.
     */
    @Column
    @JsonProperty("id")
    private Integer projectId;

    public String getWeb_domain() {
        return web_domain;
    }

    public void setWeb_domain(String web_domain) {
        this.web_domain = web_domain;
    }

    /**
     * Indexed so rows can be filtered per user; not part of the JSON.
     */
    @Column(index = true, name = "user_id")
    private String userId;

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDomain(String domain){
        this.domain = domain;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
