/*
 * One page of bless log records from the bless logs request, with the server's total count, the
 * page items and a bless day string.
 */
package com.nd.module_birthdaywishes.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBlessLogs {

    @JsonProperty("total")
    private int total;
    //生日祝福记录列表
    @JsonProperty("items")
    @JsonDeserialize(contentAs = BirthdayWishesBlessLog.class)
    private List<BirthdayWishesBlessLog> items;
    //日期
    @JsonProperty("bless_day")
    private String bless_day;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BirthdayWishesBlessLog> getItems() {
        return items;
    }

    public void setItems(List<BirthdayWishesBlessLog> items) {
        this.items = items;
    }

    public String getBless_day() {
        return bless_day;
    }

    public void setBless_day(String bless_day) {
        this.bless_day = bless_day;
    }

    /**
     * Needs both a positive total and a non-empty items list. For example, a page past the end
     * with total 5 but empty items still returns false.
     */
    public boolean isAvailable(){
        return total>0&&items!=null&&items.size()>0;
    }

}
