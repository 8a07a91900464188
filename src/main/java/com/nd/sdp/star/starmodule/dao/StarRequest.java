package com.nd.sdp.star.starmodule.dao;

/**
 * A request run off the main thread by StarCommandHelper; execute does the work through getDao.
 */
public abstract class StarRequest<T> {

    public abstract T execute() throws Exception;

    public StarHttpDao getDao() {
        return new StarHttpDaoImpl();
    }
}
