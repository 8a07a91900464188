/*
 * Pairs a month key (JSON "date") with its question count (JSON "count"). The month text must
 * equal the first seven characters of a question's uniform created time to group with it. Without
 * equals or hashCode, map keys match by identity.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EleQAMonthGroup implements Serializable{
    @JsonProperty("date")
    private String month;
    @JsonProperty("count")
    private int questionAmount;

    public String getMonth() {
        return month;
    }

    public int getQuestionAmount() {
        return questionAmount;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setQuestionAmount(int questionAmount) {
        this.questionAmount = questionAmount;
    }
}
