/*
 * Holds the database name and schema version; raising VERSION is what signals a schema change.
 */
package com.nd.hy.e.train.certification.data.db;

/**
 * <p>
 * <b>Summary：</b>
 * 数据库配置
 * </p>
 */
public class ETrainCertificationDatabase {

    public static final String NAME = "ETrainCertificationDatabase";
    public static final int VERSION = 2;
}
