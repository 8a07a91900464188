/*
 * Wraps the server's "result" string for posting a question: the getter is true only for the exact
 * text "True", and the setter writes back "True" or "False".
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EleQAPostQuestionFeedback implements Serializable{

    @JsonProperty("result")
    private String isPostSucceeded;

    public boolean getIsPostSucceeded() {
        // Case-sensitive; throws NullPointerException if no result was set or parsed.
        return isPostSucceeded.equals("True");
    }

    // 设置标志位的方法
    public void setIsPostSucceeded(boolean isSucceeded) {
        if(isSucceeded)
            isPostSucceeded = "True";
        else
            isPostSucceeded = "False";
    }

}
