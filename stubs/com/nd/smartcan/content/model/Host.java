package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the content-service SDK's Host: the failover download domains the content
 * service lists at ${ContentBaseUrl}hosts ({"public_hosts": [...], "private_hosts": [...]}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Host {
    @JsonProperty("public_hosts")
    private List<String> publicHosts = new ArrayList<>();
    @JsonProperty("private_hosts")
    private List<String> privateHosts = new ArrayList<>();

    public List<String> getPublicHosts() { return publicHosts; }
    public List<String> getPrivateHosts() { return privateHosts; }
}
