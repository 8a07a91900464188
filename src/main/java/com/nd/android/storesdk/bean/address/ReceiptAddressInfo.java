/*
 * A delivery address bean that Jackson maps to and from JSON and that can be Java-serialized. Its
 * region is stored twice: as four numeric codes under the wire keys area_code0 to area_code3, and
 * as four names under area_name0 to area_name3. The fields call these levels country, province,
 * city and county. The free-text street address is a separate field. The getters and setters only
 * copy values, so nothing checks that a code agrees with its name. IAddressService takes and
 * returns this bean for add, update, read and delete.
 */
package com.nd.android.storesdk.bean.address;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 收货地址
 */
public class ReceiptAddressInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    /**
     * The id is a String on the wire, the same form that IAddressService.getAddressDetail and
     * deleteAddress take as addressId.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("consignee")
    private String consignee;

    @JsonProperty("mobile")
    private String mobile;

    /**
     * The codes are primitive ints, so a key missing from the JSON leaves 0 rather than null. A
     * caller can't tell a missing code from a real code of 0.
     */
    @JsonProperty("area_code0")
    private int countryCode;

    @JsonProperty("area_code1")
    private int provinceCode;

    @JsonProperty("area_code2")
    private int cityCode;

    @JsonProperty("area_code3")
    private int countyCode;

    /**
     * The names are Strings and stay null when the key is absent, unlike the codes above.
     */
    @JsonProperty("area_name0")
    private String countryName;

    @JsonProperty("area_name1")
    private String provinceName;

    @JsonProperty("area_name2")
    private String cityName;

    @JsonProperty("area_name3")
    private String countyName;

    @JsonProperty("address")
    private String address;

    /**
     * The default mark is an int rather than a boolean. It keeps whatever number "is_default"
     * carries, and this code gives no meaning to particular values.
     */
    @JsonProperty("is_default")
    private int isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(int countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
