package com.nd.pbl.pblcomponent.sdk.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 守护加速升级规则: the rule of a boosted guard upgrade, as the guard service answers it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlavesGuardBoostRuleInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("rule")
    private java.util.Map<String, Object> rule;

    public java.util.Map<String, Object> getRule() {
        return rule;
    }

    public void setRule(java.util.Map<String, Object> rule) {
        this.rule = rule;
    }
}
