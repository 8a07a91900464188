/*
 * Stores a project id in a public static field that setProjectId overwrites and getProjectId
 * returns, independent of Config's id.
 */
package com.nd.hy.android.elearning.compulsory.initial;

/**
 * 自己项目的配置类
 */
public class ProjectConfig {
  public static int PROJECT_ID = -868686;

  public static int getProjectId() {
    return PROJECT_ID;
  }

  public static void setProjectId(int projectId) {
    PROJECT_ID = projectId;
  }
}
