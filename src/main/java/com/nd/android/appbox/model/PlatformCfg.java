/*
 * Launch configuration nested in an app item as plat_cfg: packet name, product code and packet
 * parameter strings. JSON output writes them in that key order.
 */
package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "packet_name", "product_code", "packet_param"
})
public class PlatformCfg extends AppBaseType {

    private static final long serialVersionUID = 1L;

    @JsonProperty("packet_name")
    public String packetName ;
    @JsonProperty("product_code")
    public String productCode ;
    @JsonProperty("packet_param")
    public String packetParam ;
}
