/*
 * Carries a train id and a course id given to the constructor, and declares two int type
 * constants, 0 and 1; instances can be serialized.
 */
package com.nd.hy.android.elearning.view.exercise.resource.module;

import java.io.Serializable;

/**
 * Function:Dialog 辅助类
 */
public class EleModuleDialogHelper implements Serializable {
    public static final int TYPE_NOTE = 0;
    public static final int TYPE_DISABUSE = 1;

    private String trainId;
    private String courseId;

    public EleModuleDialogHelper(String trainId,String courseId){
        this.trainId = trainId;
        this.courseId = courseId;
    }
}
