/*
 * Two flags mark a scope as a virtual organization or as one created locally; both start false.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 微博相关的一些扩展的属性，目前就2个
 */
public class MicroblogScopeExtra extends MicroblogBaseType{

	public boolean isVirtualOrg = false;//是否虚拟组织
	public boolean isLocalCreate = false;//是否是本地已经创建的圈子
	
}
