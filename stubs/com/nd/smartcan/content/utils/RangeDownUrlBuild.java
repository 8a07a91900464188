package com.nd.smartcan.content.utils;

/**
 * Stand-in for the content-service SDK's RangeDownUrlBuild: the parts of a download address
 * (CsManager.getDownCsUrlByRange turns them into the URL).
 */
public class RangeDownUrlBuild {
    private String dentryId;
    private String path;
    private String session;
    private String size;
    private String ext;
    private String attachment;
    private String name;

    public String getDentryId() { return dentryId; }
    public void setDentryId(String dentryId) { this.dentryId = dentryId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getAttachment() { return attachment; }
    public void setAttachment(String attachment) { this.attachment = attachment; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
