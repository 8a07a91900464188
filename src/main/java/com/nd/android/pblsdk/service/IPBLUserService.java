package com.nd.android.pblsdk.service;

import com.nd.android.pblsdk.bean.PBLUserInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The signed-in user's PBL data (points, experience, gold, vip level), the given fields or all.
 */
public interface IPBLUserService {

    PBLUserInfo getPBLUserInfo(String[] fields) throws DaoException;
}
