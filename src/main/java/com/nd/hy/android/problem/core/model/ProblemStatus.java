/*
 * Integer status codes from NONE at 0 to DOING at 3, kept as plain constants.
 */
package com.nd.hy.android.problem.core.model;

public class ProblemStatus {

    public static final int NONE = 0;
    public static final int READY = 1;
    public static final int PREPARE = 2;
    public static final int DOING = 3;

}
