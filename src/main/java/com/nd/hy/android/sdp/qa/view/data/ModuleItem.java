package com.nd.hy.android.sdp.qa.view.data;

import java.io.Serializable;

/**
 * A course (target) the questions can be filtered by: its id and name.
 */
public class ModuleItem implements Serializable {

    private String targetId;

    private String targetName;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
