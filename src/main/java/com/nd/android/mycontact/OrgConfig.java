/*
 * Holds two process-wide visibility switches, one for the organization code and one for the root
 * user, as static flags that start as true until a setter overwrites them.
 */
package com.nd.android.mycontact;

/**
 * 组织机构配置，暂时可控制Org_Code,root账号两项配置
 * 
 *
 */
public final class OrgConfig {

	private static boolean sOrgCodeVisible = true;
	
	private static boolean sRootUserVisible = true;
	
	/**
	 * 获取机构码是否可见
	 * 
	 * @return true，机构码可见
	 */
	public static boolean isOrgCodeVisible(){
		return sOrgCodeVisible;
	}
	
	/**
	 * 设置是否显示机构码。默认可见。
	 * 
	 * @param orgCodeVisible true,可见;否则不可见
	 */
	public static void setOrgCodeVisible(boolean orgCodeVisible){
		sOrgCodeVisible = orgCodeVisible;
	}

	public static boolean isRootUserVisible() {
		return sRootUserVisible;
	}

	public static void setRootUserVisible(boolean sRootUserVisible) {
		// Qualified with the class name because the parameter shadows the static field.
		OrgConfig.sRootUserVisible = sRootUserVisible;

	}
	
	
}
