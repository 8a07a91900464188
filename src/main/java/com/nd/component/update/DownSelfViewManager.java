/*
 * Holds one process-wide dialog customisation; the last value set is what setCustomUI reads, and
 * null means none.
 */
package com.nd.component.update;

public enum DownSelfViewManager {
    INSTANCE;

    private IUpdateDlgCustomBuilt mIUpdateDlgCustomBuilt;

    public void setUpdateDlgCustomBuilt(IUpdateDlgCustomBuilt customBuild) {
        mIUpdateDlgCustomBuilt = customBuild;
    }

    public IUpdateDlgCustomBuilt getUpdateDlgCustomBuilt() {
        return mIUpdateDlgCustomBuilt;
    }
}
