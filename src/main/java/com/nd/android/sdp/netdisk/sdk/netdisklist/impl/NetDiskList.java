/*
 * Implements INetDiskList as a singleton that combines remote calls through NetDiskDaoManager with
 * the local cache in DentryDbOperator. Methods that fetch or change entries on the network write
 * the results through to the cache, while the local getters only query it. getRootDentryNet stores
 * the root's path and id in NetDiskSdkSfManager, and getRootDentryLocal uses them to find the root
 * in the cache. logOut drops both this instance and the cache operator.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.impl;

import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.common.sf.NetDiskSdkSfManager;
import com.nd.android.sdp.netdisk.sdk.common.util.NetDiskDaoManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.INetDiskList;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDishkCapcity;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.db.DentryDbOperator;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.UUID;

public class NetDiskList implements INetDiskList{
	
	/**
	 * volatile so the double-checked lock in getInstance publishes a fully built object.
	 */
	private static volatile NetDiskList instance = null;
	private NetDiskList(){
		
	}
	
	public static NetDiskList getInstance() {
		if (instance == null) {
			synchronized (NetDiskList.class) {
				if (instance == null) {
					instance = new NetDiskList();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void logOut() {
		// Resets the cache operator's singleton first, then this one, so the next getInstance
		// calls create new objects.
		DentryDbOperator.getInstance().close();
		instance = null;
	}
	
	@Override
	public void logIn() {
	}

	/*****************************************************************
	 * 本地获取列表
	 *****************************************************************/
	@Override
	public List<NetDiskDentry> getAllNextLevelListFromDentryLocal(UUID parentDentryId,
			String parentPath) {
		
		// An id takes precedence over the path. The path branch returns null when the parent is
		// not cached, while the id branch returns an empty list.
		List<NetDiskDentry> list = null;
		if(parentDentryId != null) {
			list = DentryDbOperator.getInstance().getList(parentDentryId.toString());
		} else {
			list = DentryDbOperator.getInstance().getListByPath(parentPath);
		}
		return list;
	}
	
	/*****************************************************************
	 * 从网盘获取当前目录下所有列表
	 *****************************************************************/
	@Override
	public List<NetDiskDentry> getAllNextLevelListFromDentryNet(UUID parentDentryId,
			String parentPath) throws DaoException{
		// A limit of -1 asks for all entries, newest update first. With a parent id, this leads
		// getListNet to replace that folder's cached children.
		return getListNet(parentDentryId, parentPath, null, -1, "updateAt desc");
	}
	
	@Override
	public List<NetDiskDentry> getListNet(UUID parentDentryId,
			String parentPath, String filter, int limit, String orderBy) throws DaoException {
		
		List<NetDiskDentry> ndDentris = NetDiskDaoManager.getListNet(parentDentryId, parentPath, filter, limit, orderBy);
		if (ndDentris != null) {
			// Only a full listing (limit -1) with a parent id clears the folder's cached children
			// before saving, so entries gone from the server disappear locally. A limited or
			// path-only listing, for example limit 20, is merged through saveOrUpdate and removes
			// nothing.
			if (limit == -1 && parentDentryId != null) {
				DentryDbOperator.getInstance().clearAndSaveByParentId(parentDentryId.toString(), ndDentris);
			} else {
				DentryDbOperator.getInstance().saveOrUpdate(ndDentris);
			}
		}
		return ndDentris;
	}
	
	/*****************************************************************
	 * 从网盘获取当前用户根目录
	 *****************************************************************/
	@Override
	public NetDiskDentry getRootDentryNet() throws DaoException {
		
		// The result is used without a null check before it is cached and its path and id are
		// stored as the current user's root.
		NetDiskDentry rootNdDentry = NetDiskDaoManager.getRootDentry();
		DentryDbOperator.getInstance().saveOrUpdate(rootNdDentry);
		NetDiskSdkSfManager.getInstance().setCurUsrNetdiskRoot(rootNdDentry.getPath());
		NetDiskSdkSfManager.getInstance().setCurUsrNetdiskRootDenryid(rootNdDentry.getDentryId().toString());
		return rootNdDentry;
	}
	
	@Override
	public NetDiskDentry getRootDentryLocal() throws DaoException {
		
		String path = NetDiskSdkSfManager.getInstance().getCurUsrNetdiskRoot();
		String strDentryId = NetDiskSdkSfManager.getInstance().getCurUsrNetdiskRootDenryid();
		NetDiskDentry rootNdDentry = null;
		// Tries the stored id first and falls back to the stored path when the id finds no row. It
		// returns null when neither value is stored.
		if (!TextUtils.isEmpty(path) || !TextUtils.isEmpty(strDentryId)) {
			if (!TextUtils.isEmpty(strDentryId)) {
				rootNdDentry = DentryDbOperator.getInstance().getDentry(strDentryId);
			}
			if (rootNdDentry == null && !TextUtils.isEmpty(path)) {
				rootNdDentry = DentryDbOperator.getInstance().getDentryByPath(path);
			}
		}
		return rootNdDentry;
	}
	
	@Override
	public NetDiskDentry addNewDentry(UUID parentDentryId, String parentPath, String aliasName)
			throws DaoException {
		
		NetDiskDentry ndDentry = NetDiskDaoManager.addNewDentry(parentDentryId, parentPath, aliasName);
		if (ndDentry != null) {
			DentryDbOperator.getInstance().saveOrUpdate(ndDentry);
		}
		return ndDentry;
	}
	
	@Override
	public NetDiskDentry renameDentry(UUID dentryId, String aliasName)
			throws DaoException {
		
		// Checks the cache first, and only on a miss fetches from the network, which also caches
		// the entry. A null result from both means nothing is renamed.
		NetDiskDentry ndDentry = getDentryLocal(dentryId);
		if (ndDentry == null) {
			ndDentry = getDentryNet(dentryId);
		}
		if (ndDentry == null) {
			return null;
		}
		
		Dentry dentry = ndDentry.getDentry();
		ndDentry = NetDiskDaoManager.renameDentry(dentry, aliasName);
		if (ndDentry != null) {
			DentryDbOperator.getInstance().saveOrUpdate(ndDentry);
		}
		return ndDentry;
	}

	@Override
	public NetDiskDentry getDentryNet(UUID dentryId) throws DaoException {
		
		NetDiskDentry ndDentry = NetDiskDaoManager.getDentryNet(dentryId);
		if (ndDentry != null) {
			DentryDbOperator.getInstance().saveOrUpdate(ndDentry);
		}
		return ndDentry;
	}
	
	@Override
	public NetDiskDentry getDentryLocal(UUID dentryId) {
		// dentryId must be non-null, since toString is called on it directly.
		return DentryDbOperator.getInstance().getDentry(dentryId.toString());
	}

	@Override
	public void move(UUID fromDentryId, UUID toDentryId,
			List<UUID> dentryIds) throws DaoException {
		
		// The remote move runs first, so if it throws, the cache is left unchanged. Afterwards
		// only entries already in the cache get the new parent id. fromDentryId is used only by
		// the remote call.
		NetDiskDaoManager.move(fromDentryId, toDentryId, dentryIds);
		for (UUID dentryId : dentryIds) {
			NetDiskDentry ndDentry = DentryDbOperator.getInstance().getDentry(dentryId.toString());
			if (ndDentry != null) {
				ndDentry.setParentId(toDentryId);
				DentryDbOperator.getInstance().saveOrUpdate(ndDentry);
			}
		}
	}
	
	@Override
	public void delete(UUID dentryId) throws DaoException {
		// The cached row is removed only after the remote delete returns without throwing.
		NetDiskDaoManager.delete(dentryId);
		DentryDbOperator.getInstance().remove(dentryId.toString());
	}

	@Override
	public NetDishkCapcity getCapcitySize(UUID dentryId) throws DaoException {
		// The capacity is passed through from the network and is not cached.
		NetDishkCapcity capcity = NetDiskDaoManager.getCapcitySize(dentryId);
		return capcity;
	}	
	
	@Override
	public NetDiskDentry quickUpload(String md5, String fileName, NetDiskDentry parentDentry) throws DaoException {
		// The returned Dentry is wrapped in a new NetDiskDentry and saved through saveOrUpdate
		// without a null check.
		Dentry dentry = NetDiskDaoManager.quickUpload(parentDentry.getDentryId(), parentDentry.getPath(), fileName, md5, 0);
		NetDiskDentry ndDentry = new NetDiskDentry();
		ndDentry.setFromDentry(dentry);
		DentryDbOperator.getInstance().saveOrUpdate(ndDentry);
		return ndDentry;
	}
}
