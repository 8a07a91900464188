/*
 * Holds the enrollment form's answers, serialized under snake_case JSON keys. Every field is a
 * string filled through a setter, and nothing in this class reads it back. Enrollmodel parses
 * birth_date and graduate_time as Date, but this class holds them as strings, so the caller must
 * format dates into text before calling setBirthDate and setGraduateTime. Fields left unset stay
 * null; whether Jackson writes them as null or leaves them out depends on the mapper's inclusion
 * setting.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EnrollSavemodel implements Serializable {

    @JsonProperty("mobile")
    private String mobile;

    @JsonProperty("tel")
    private String tel;

    @JsonProperty("qq")
    private String qq;

    /**
     * province, city and district are separate strings, each set on its own; nothing here checks
     * that they belong together.
     */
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

    @JsonProperty("gender")
    private String gender;

    @JsonProperty("marital_status")
    private String maritalStatus;

    @JsonProperty("education")
    private String education;

    /**
     * The department is sent both as an id and as a name through separate setters, so a caller
     * must set both to keep them consistent.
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

    @JsonProperty("real_name")
    private String realName;

    /**
     * Text, not a Date: the caller supplies a value that is already formatted.
     */
    @JsonProperty("birth_date")
    private String birthDate;

    @JsonProperty("graduate_time")
    private String graduateTime;

    /**
     * Stores the text as given; no parsing or check happens here, so a badly formatted date only
     * shows up on the receiving side.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setCensusRegister(String censusRegister) {
        this.censusRegister = censusRegister;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
