/*
 * Implements IPBLUserService by forwarding to one PBLUserDao created in the constructor; the
 * fields array and any DaoException pass through unchanged.
 */
package com.nd.android.pblsdk.service.impl;

import com.nd.android.pblsdk.bean.PBLUserInfo;
import com.nd.android.pblsdk.dao.PBLUserDao;
import com.nd.android.pblsdk.service.IPBLUserService;
import com.nd.smartcan.frame.exception.DaoException;

public class PBLUserService implements IPBLUserService {

    private PBLUserDao mPBLUserDao;

    public PBLUserService() {
        mPBLUserDao = new PBLUserDao();
    }

    @Override
    public PBLUserInfo getPBLUserInfo(String[] fields) throws DaoException {

        return mPBLUserDao.getPBLUserInfo(fields);
    }

}
