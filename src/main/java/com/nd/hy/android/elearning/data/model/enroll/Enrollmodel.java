/*
 * Jackson fills every field from its snake_case key, and the class offers only getters, so it is
 * read-only after parsing. birth_date and graduate_time are parsed into Date, which needs the
 * mapper to accept the form the service sends, and a value it cannot read fails the whole parse.
 * Any key absent from the JSON leaves its field null.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.Date;

/**
 * The user's answers of the last enrollment (enroll_info), read back into the form when it is
 * modified.
 */
public class Enrollmodel implements Serializable {

    @JsonProperty("mobile")
    private String mobile;

    @JsonProperty("tel")
    private String tel;

    @JsonProperty("qq")
    private String qq;

    @JsonProperty("province")
    private String province;

    @JsonProperty("city")
    private String city;

    @JsonProperty("district")
    private String district;

    @JsonProperty("addr")
    private String addr;

    @JsonProperty("zip_code")
    private String zipCode;

    @JsonProperty("census_register")
    private String censusRegister;

    @JsonProperty("nation")
    private String nation;

    @JsonProperty("political_status")
    private String politicalStatus;

    /**
     * A Date here, while EnrollSavemodel sends this value as a string, so a caller copying it into
     * the form must format it.
     */
    @JsonProperty("birth_date")
    private Date birthDate;

    @JsonProperty("gender")
    private String gender;

    @JsonProperty("marital_status")
    private String maritalStatus;

    @JsonProperty("education")
    private String education;

    /**
     * department_id is a string here, though DeptInfo's id is an int, so a caller matching the two
     * must convert one side.
     */
    @JsonProperty("department_id")
    private String departmentId;

    @JsonProperty("department_name")
    private String departmentName;

    @JsonProperty("professional_title")
    private String professionalTitle;

    @JsonProperty("major")
    private String major;

    @JsonProperty("graduate_school")
    private String graduateSchool;

    /**
     * Like birthDate, this is a Date on reading and a string in EnrollSavemodel.
     */
    @JsonProperty("graduate_time")
    private Date graduateTime;

    @JsonProperty("real_name")
    private String realName;

    public String getMobile() {
        return mobile;
    }

    public String getTel() {
        return tel;
    }

    public String getQq() {
        return qq;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddr() {
        return addr;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCensusRegister() {
        return censusRegister;
    }

    public String getNation() {
        return nation;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    /**
     * Returns the parsed Date itself, not a copy, so changing it changes this object.
     */
    public Date getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getEducation() {
        return education;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public String getMajor() {
        return major;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public Date getGraduateTime() {
        return graduateTime;
    }

    public String getRealName() {
        return realName;
    }
}
