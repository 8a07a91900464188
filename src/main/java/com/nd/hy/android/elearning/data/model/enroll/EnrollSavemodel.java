package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EnrollSavemodel implements Serializable {

    @JsonProperty("birth_date")
    private String birthDate;

    @JsonProperty("graduate_time")
    private String graduateTime;

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }
}
