/*
 * Callback contract for loading province, city and town lists, each either from a map or from the
 * server, narrowed by parent ids.
 */
package com.nd.android.store.command;

public interface IMallDistrictSelectCallBack {
	public void getProvinceListFromMap();

	public void getProvinceListFromServer();

	public void getCityListFromMap(int provider_id);

	public void getCityListFromServer(int provider_id);

	public void getTownListFromMap(int provider_id, int city_id);

	public void getTownListFromServer(int provider_id, int city_id);
}
