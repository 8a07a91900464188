/*
 * Holds the filter choices for a flower ranking view: unit, department, org name, gender and time
 * range. isDefault tells whether the department, gender and time filters are all still at their
 * zero values.
 */
package com.nd.android.flower.bean;

import java.io.Serializable;

public class RankFilterInfo implements Serializable
{
	private static final long serialVersionUID = 5233156540343771586L;
	
	/**
	 * Inner holders of int codes for timeSelect; the field starts at ALL (0).
	 */
	public class TimeCondition{
		public final static int ALL = 0;
		public final static int LAST_WEEK = 1;
	}
	public class Gender{
		public final static int ALL = 0;
	}
	/**
	 * Not part of isDefault, so changing only the unit still counts as default.
	 */
	private int unitid;		//单位id
	private int departid = 0;
	private String orgSelectName = "";
	private int genderSelect = Gender.ALL;	//性别筛选
	private int timeSelect = TimeCondition.ALL;	//时间筛选
	
	public int getUnitid()
	{
		return unitid;
	}
	public void setUnitid(int unitid)
	{
		this.unitid = unitid;
	}
	
	public int getDepartid()
	{
		return departid;
	}
	public void setDepartid(int departid)
	{
		this.departid = departid;
	}
	public String getOrgSelectName() {
		return orgSelectName;
	}
	public void setOrgSelectName(String orgSelectName) {
		this.orgSelectName = orgSelectName;
	}
	
	public int getGenderSelect() {
		return genderSelect;
	}
	public void setGenderSelect(int genderSelect) {
		this.genderSelect = genderSelect;
	}
	
	
	public int getTimeSelect() {
		return timeSelect;
	}
	public void setTimeSelect(int timeSelect) {
		this.timeSelect = timeSelect;
	}
	
	/**
	 * Checks the raw value 0 rather than the named constants; ALL is 0 in both holders. unitid and
	 * orgSelectName are ignored, so {departid=0, gender=0, time=1} is not default.
	 */
	public boolean isDefault(){
		if(departid == 0 && genderSelect == 0 && timeSelect == 0) return true;
		return false;
	}

}
