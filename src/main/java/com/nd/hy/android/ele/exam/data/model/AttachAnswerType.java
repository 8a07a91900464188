/*
 * Holds the string constants that name the answer image types.
 */
package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

public class AttachAnswerType implements Serializable {

    /**
     * 客观题答案图片类型
     */
    public static final String CS_IMAGE = "cs_image";

    /**
     * 客观题子问答案图片类型
     */
    public static final String CS_SUB_IMAGE = "cs_sub_image";
}
