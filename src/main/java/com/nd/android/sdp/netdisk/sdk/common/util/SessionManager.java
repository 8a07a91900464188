/*
 * Holds a process-wide singleton that keeps the most recent session. getSession and updateSession
 * both fetch a new session from the server and store it. isSessionExpire and getSessionStr work on
 * whatever was fetched last, and close drops both the stored session and the instance.
 */
package com.nd.android.sdp.netdisk.sdk.common.util;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.Session;
import com.nd.smartcan.frame.exception.DaoException;

public class SessionManager {

	private Session mSession;
	
	private static volatile SessionManager instance = null;
	
	private SessionManager(){
		
	}
	
	public static SessionManager getInstance(){
		if( instance == null ){
			synchronized (SessionManager.class) {
				if( instance == null ){
					instance = new SessionManager();
				}
			}
		}
		
		return instance;
	}
	
	public Session getSession() throws DaoException{
		
		mSession = updateSession();
		return mSession;
	}
	
	public Session updateSession() throws DaoException{
		mSession = NetDiskDaoManager.getSession();
		return mSession;
	}
	
	public boolean isSessionExpire (){
		// Before any fetch, mSession is null and is passed on to the expiry check as is.
		return NetDiskDaoManager.isSessionExpire(mSession);
	}
	
	public void close(){
		
		mSession = null;
		instance = null;
	}
	
	public String getSessionStr(){
		return mSession != null ? mSession.strUUID : "";
	}
	
}
