package com.nd.hy.android.search.tag.common;

/**
 * Exam中心服务 Bundle Key
 */
public class ExamCenterBundleKey {
}
