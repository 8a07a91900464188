package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;

/**
 * 活动服务: the notice shown on the send flower page.
 */
public interface IActivityService {

	String getSendFlowerAd() throws DaoException, JSONException;
}
