/*
 * Maps each course source to a fixed integer code, read back through getValue.
 */
package com.nd.up91.module.exercise.data;

/**
 * 课程来源
 *
 */
public enum ProjectType {

    MOOCK(0),
    EDUCATION(1);

    private int type;

    private ProjectType(int type){
        this.type = type;
    }

    public int getValue(){
        return type;
    }
}
