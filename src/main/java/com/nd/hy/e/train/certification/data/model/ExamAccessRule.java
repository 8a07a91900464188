/*
 * Serializable pair of hour values read by Jackson from require_hour and option_hour.
 * ExamAccessRuleConverter stores it in the database as a String column and reads it back.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ExamAccessRule implements Serializable {

    @JsonProperty("require_hour")
    private double requireHour;
    @JsonProperty("option_hour")
    private double optionHour;

    public double getRequireHour() {
        return requireHour;
    }

    public void setRequireHour(double requireHour) {
        this.requireHour = requireHour;
    }

    public double getOptionHour() {
        return optionHour;
    }

    public void setOptionHour(double optionHour) {
        this.optionHour = optionHour;
    }
}
