/*
 * Callback for clicks on the ad carousel; it receives the clicked item's URL.
 */
package com.nd.sdp.android.ranking.userInterface;

/**
 *
 * 广告轮播图的点击回调接口
 *
 */
public interface IRankAdClickCallBack {

    public void onClick(String strUrl);

}
