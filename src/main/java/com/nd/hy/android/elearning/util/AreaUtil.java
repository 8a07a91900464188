/*
 * Reads the locally stored area table through ActiveAndroid queries: provinces, then the cities of
 * a province, then the districts of a city, plus a lookup from name to id. All of this sits behind
 * a lazily created shared instance.
 */
package com.nd.hy.android.elearning.util;

import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;

import java.util.List;

public class AreaUtil {

	private static AreaUtil dao;

	public static AreaUtil getInstance() {
		if (dao == null) {
			dao = new AreaUtil();
		}
		return dao;
	}


	public boolean isDBEmpty(){
		List<AreaInfo> list=queryProvList();
		return  list==null||list.size()==0;
	}

	public List<AreaInfo > queryProvList(){
		String select = null;
		// Provinces are top-level rows with no parent, leaving out areaIds '1' and '2'; the city
		// and district queries add those back.
		select = "parentId is null and areaId<> '1' and areaId<> '2'";
		List<AreaInfo> data =new Select().from(AreaInfo.class)
				.where(select)
				.execute();
		return data;
	}

	public List<AreaInfo > queryCityList(String prov_id){

		String select = null;
		// The OR puts the row with areaId '1' into every city list, whatever the province.
		select = "parentId = ? or areaId= '1'";
		String[] selectionArgs = {String.valueOf(prov_id)};


		List<AreaInfo> data =new Select().from(AreaInfo.class)
				.where(select,selectionArgs)
				.execute();
		return data;
	}

	public List<AreaInfo > queryDistList(String city_id){

		String select = null;
		// Likewise, the row with areaId '2' is added to every district list.
		select = "parentId = ? or areaId= '2'";
		String[] selectionArgs = {city_id};


		List<AreaInfo> data =new Select().from(AreaInfo.class)
				.where(select,selectionArgs)
				.execute();
		return data;
	}


	public String  queryAreaId( String areaName){
		String select = null;
		select = "areaName = ?";
		String[] selectionArgs = {areaName};
		List<AreaInfo> data =new Select().from(AreaInfo.class)
				.where(select,selectionArgs)
				.execute();
		// When several rows share the name, the first row's id is returned; when none match, the
		// result is an empty string.
		return data.isEmpty()?"":data.get(0).getAreaId();
	}


}
