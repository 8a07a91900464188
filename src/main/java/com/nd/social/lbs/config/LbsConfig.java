/*
 * Gathers the string keys, type codes and search defaults of the location feature as constants, so
 * every class reads the same values.
 */
package com.nd.social.lbs.config;

/**
 * LBS配置类
 */
public class LbsConfig {
    public static final String LBS_LOCATION_DETAIL = "lbs_address_detail";
    public static final String LBS_LOCATION_NAME = "lbs_location_name";
    public static final String LBS_ADDRESS = "address";
    public static final String LBS_KEYWORD = "keyword";
    public static final String LBS_TYPE = "lbs_type";
    public static final String LBS_TITLE = "title";
    public static final String LBS_LAT = "latitude";
    public static final String LBS_LNG = "longitude";
    public static final String LBS_CITY_CODE = "city_code";
    public static final String LBS_ISEDIT = "isEdit";
    public static final int LBS_TYPE_LATLONG = 2;
    public static final int LBS_TYPE_MYLOCATION = 1;

    //默认关键词
    public static final String DEF_NEAR_KEY = "汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务" +
            "|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";

    //LBS范围
    public static final int LBS_SEARCH_ROUND = 1000;

    //地图默认缩放等级
    public final static float DEFUAL_LEVEL = 18;
}
