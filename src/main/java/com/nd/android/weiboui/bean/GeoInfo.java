/*
 * Plain holder for a post's location: its coordinates, place title, address and city code.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.base.MicroblogBaseType;

public class GeoInfo extends MicroblogBaseType{
	//纬度
	public double latitude;
	//经度
	public double longitude;
	//地点标题
	public String title;
	//地点地址
	public String address;
	//城市编码
	public String cityCode;
}
