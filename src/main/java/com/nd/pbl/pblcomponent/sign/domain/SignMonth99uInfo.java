package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The sign page's month: the calendar and, with it, the page's information lines, its bottom
 * picture and the message asked before a late sign-in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignMonth99uInfo extends SignMonthInfo {

    private static final long serialVersionUID = 1L;

    @JsonProperty("info_list")
    private SignModule.InfoList[] infoList;
    @JsonProperty("background")
    private SignModule.Background background;
    @JsonProperty("resign_msg")
    private String resignMsg;

    public SignModule.InfoList[] getInfoList() {
        return infoList;
    }

    public void setInfoList(SignModule.InfoList[] infoList) {
        this.infoList = infoList;
    }

    public SignModule.Background getBackground() {
        return background;
    }

    public void setBackground(SignModule.Background background) {
        this.background = background;
    }

    public String getResignMsg() {
        return resignMsg;
    }

    public void setResignMsg(String resignMsg) {
        this.resignMsg = resignMsg;
    }
}
