/*
 * Holds a mutable project id in a static field, which keeps -868686 until setProjectSelfId stores
 * a caller's value.
 */
package com.nd.hy.android.elearning.compulsory.initial;

public class Config {
    public static int PROJECT_ID = -868686;

    public static int getProjectId() {
        return PROJECT_ID;
    }

    public static void setProjectId(int projectId) {
        // 有意不做处理，项目id请通过 setProjectSelfId 设置
    }

    /**
     * 传入自己的项目id
     * @param projectId
     */
    public static void setProjectSelfId(int projectId) {
        // This field is separate from ProjectConfig.PROJECT_ID, so setting one leaves the other
        // unchanged.
        PROJECT_ID = projectId;
    }
}
