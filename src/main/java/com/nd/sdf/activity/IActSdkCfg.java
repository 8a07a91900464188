/*
 * Supplies the base URL that ActSdkCfg reads on each getBaseUrl call.
 */
package com.nd.sdf.activity;

public interface IActSdkCfg {

    String getActBaseUrl();
}
