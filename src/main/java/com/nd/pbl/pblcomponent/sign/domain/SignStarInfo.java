package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 签到礼包: the sign-in gift pack page's data (read by its fragment).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignStarInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
