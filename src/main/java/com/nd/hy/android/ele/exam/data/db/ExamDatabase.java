/*
 * Declares the name and version number that identify the component's database.
 */
package com.nd.hy.android.ele.exam.data.db;

/**
 * Class Purpose：组件基础数据库管理类
 */
public class ExamDatabase {
    public static final String NAME = "HyeeExamDatabase";

    public static final int VERSION = 1;
}
