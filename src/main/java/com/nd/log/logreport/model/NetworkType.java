package com.nd.log.logreport.model;

/**
 * Only Wifi, Mobile and NotConnect are returned by NetworkUtil.
 */
public enum  NetworkType {
    TypeWifi,    //0 wifi
    TypeMobile,  //1 2G,3G,4G
    TypeUnknown, //UnKnown
    TypeNotConnect  // None
}
