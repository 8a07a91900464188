/*
 * Callbacks that a district-picking screen receives: the child districts of a parent, tagged by
 * where they came from, or a load failure.
 */
package com.nd.android.store.view.activity.view;

import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;

/**
 * 选择行政区域的视图
 */
public interface SelectedAddressView extends MVPView {

    /**
     * @param districtInfo 上级区域
     * @param districtList 其下级区域
     * @param bFromServer  是否来自服务端（否则为缓存）
     */
    void addAreas(DistrictInfo districtInfo, DistrictList districtList, boolean bFromServer);

    /**
     * Receives the exception caught while fetching, for example from AreaPresenter.
     */
    void showLoadFailMsg(Exception e);
}
