/*
 * Serializable description of a VR resource: an id, a title, the name of its source file and a
 * list of addresses. The empty constructor leaves all fields null for setters to fill. The full
 * constructor stores the given list by reference, so later changes to that list show through
 * getUrls.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;
import java.util.List;

/**
 * VR 资源
 */
public class VRResource implements Serializable {

    String mVRId;
    String mTitle;
    String mSourceFileName;
    List<String> mUrls;

    public VRResource() {

    }

    public VRResource(String VRId, String title, String sourceFileName, List<String> urls) {
        this.mVRId = VRId;
        this.mTitle = title;
        this.mSourceFileName = sourceFileName;
        this.mUrls = urls;
    }

    public String getVRId() {
        return mVRId;
    }

    public void setVRId(String VRId) {
        this.mVRId = VRId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSourceFileName() {
        return mSourceFileName;
    }

    public void setSourceFileName(String sourceFileName) {
        this.mSourceFileName = sourceFileName;
    }

    public List<String> getUrls() {
        return mUrls;
    }

    public void setUrls(List<String> urls) {
        this.mUrls = urls;
    }
}
