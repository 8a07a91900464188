/*
 * Wraps the server's "result" string: the getter is true only for the exact, case-sensitive text
 * "True", and the setter writes back "True" or "False".
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EleQACommitFeedback implements Serializable {
    @JsonProperty("result")
    private String isPostSucceeded;

    public boolean getIsPostSucceeded() {
        // If the JSON had no result, the field is null and this call throws NullPointerException.
        return isPostSucceeded.equals("True");
    }

    public void setIsPostSucceeded(boolean isSucceeded) {
        if(isSucceeded)
            isPostSucceeded = "True";
        else
            isPostSucceeded = "False";
    }
}
