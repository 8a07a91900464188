/*
 * REST access to Content service directory entries under ${ContentBaseUrl}dentries. Each call
 * checks its inputs and throws DaoException with code 1000 before any request is made. It then
 * builds the query string by hand and calls RestDao get, post or delete. download hands off to
 * Dentry.download.
 */
package com.nd.smartcan.content.dao;

import android.text.TextUtils;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 目录项（文件）Dao：列表、批量获取、删除与下载
 */
public class DentryDao extends RestDao<Dentry> {
	private static final String LOG_NULL_SESSION = "session为空";

	@Override
	protected final String getResourceUri() {
		return "${ContentBaseUrl}dentries";
	}

	/**
	 * 目录下的目录项列表，dentryId与path二选一
	 *
	 * @param filter  过滤条件，可为空
	 * @param limit   条数，0及以下使用服务端默认值
	 * @param orderBy 排序，可为空
	 */
	public final DentryList list(final Dentry dentry, final String filter, final int limit, final String orderBy,
								 final UUID session) throws DaoException {
		if (dentry == null) {
			throw new DaoException(1000, "dentry为空");
		}
		if (session == null) {
			throw new DaoException(1000, LOG_NULL_SESSION);
		}
		final StringBuilder module = new StringBuilder("?");
		// dentryId takes precedence over path and is appended without encoding, while path goes
		// through Utils.urlEncode.
		if (dentry.getDentryId() != null) {
			module.append("dentryId=").append(dentry.getDentryId());
		} else if (!TextUtils.isEmpty(dentry.getPath())) {
			module.append("path=").append(Utils.urlEncode(dentry.getPath()));
		} else {
			throw new DaoException(1000, "dentryId和path二选一,不可全为空");
		}
		if (!TextUtils.isEmpty(filter)) {
			module.append("&$filter=").append(Utils.urlEncode(filter));
		}
		// Example: a limit of 20 adds &$limit=20, while 0 or a negative value omits the parameter.
		if (limit > 0) {
			module.append("&$limit=").append(limit);
		}
		if (!TextUtils.isEmpty(orderBy)) {
			module.append("&$orderby=").append(Utils.urlEncode(orderBy));
		}
		// Session is always the last parameter, for example ?dentryId=X&$limit=20&session=S.
		module.append("&session=").append(session);
		return this.get(this.getResourceUri() + module.toString(), null, DentryList.class);
	}

	/**
	 * 按id或路径批量获取目录项
	 */
	public final DentryList multiGet(final List<UUID> dentryIds, final List<String> paths, final String orderBy,
									 final UUID session) throws DaoException {
		if (session == null) {
			throw new DaoException(1000, LOG_NULL_SESSION);
		}
		// At least one list must have entries. An empty list is still sent in the body when the
		// other list is non-empty.
		if ((dentryIds == null || dentryIds.isEmpty()) && (paths == null || paths.isEmpty())) {
			throw new DaoException(1000, "dentry_ids和paths不可全为空");
		}
		final Map<String, Object> data = new HashMap<String, Object>();
		if (dentryIds != null) {
			data.put("dentry_ids", dentryIds);
		}
		if (paths != null) {
			data.put("paths", paths);
		}
		// The ids and paths travel in the POST body; only session and ordering go in the query.
		String module = "/actions/list?session=" + session;
		if (!TextUtils.isEmpty(orderBy)) {
			module += "&$orderby=" + Utils.urlEncode(orderBy);
		}
		return this.post(this.getResourceUri() + module, data, null, DentryList.class);
	}

	/**
	 * 删除目录项
	 */
	public final void delete(final Dentry dentry, final UUID session) throws DaoException {
		// Only the dentryId is used, so a dentry known only by its path is rejected.
		if (dentry == null || dentry.getDentryId() == null) {
			throw new DaoException(1000, "dentry_id为空");
		}
		if (session == null) {
			throw new DaoException(1000, LOG_NULL_SESSION);
		}
		// The response body is read as a String and discarded.
		this.delete(this.getResourceUri() + "/" + dentry.getDentryId() + "?session=" + session, null, String.class);
	}

	/**
	 * 下载目录项的内容到本地文件
	 *
	 * @param size 图片尺寸，0为原图
	 */
	public final void download(final String localPath, final Dentry dentry, final int size, final boolean isAttachFile,
							   final UUID session, final IDataProcessListener listener) throws DaoException {
		// Delegates directly without checking session or dentry, unlike the other methods in this
		// class.
		Dentry.download(localPath, dentry, size, isAttachFile, session, listener);
	}
}
