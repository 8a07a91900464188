package com.nd.smartcan.content.dao;

import android.text.TextUtils;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 回收站
 */
public class RecycleDao extends RestDao<Dentry> {
	private static final String LOG_NULL_SESSION = "session为空";

	@Override
	protected final String getResourceUri() {
		// The ${ContentBaseUrl} placeholder is resolved by RestDao, not here.
		return "${ContentBaseUrl}recycle";
	}

	/**
	 * 回收站列表 <br>
	 * <br>
	 * 参数： <br>
	 * Dentry dentry 对象 <br>
	 * String filter <br>
	 * int limit <br>
	 * String orderBy <br>
	 * UUID session <br>
	 * <br>
	 * 返回：com.nd.smartcan.content.model.DentryList
	 * 
	 * @param dentry
	 * @param filter
	 * @param limit
	 * @param orderBy
	 * @param session
	 * @return
	 * @throws DaoException
	 * @Title: list
	 */
	public final DentryList list(final Dentry dentry, final String filter,
			final int limit, final String orderBy, final UUID session)
			throws DaoException {
		if (dentry == null) {
			throw new DaoException(1000, "dentry为空");
		}
		if (session == null) {
			throw new DaoException(1000,
					LOG_NULL_SESSION);
		}
		// Query string built by hand; dentryId takes precedence over path, and filter and orderBy
		// are URL-encoded.
		final StringBuffer module = new StringBuffer("?");
		final UUID id = dentry.getDentryId();
		if (id != null) {
			module.append("dentryId");
			module.append("=");
			module.append(id);
		} else if (!TextUtils.isEmpty(dentry.getPath())) {
			module.append("path");
			module.append("=");
			module.append(Utils.urlEncode(dentry.getPath()));
		} else {
			throw new DaoException(1000,
					"dentryId和path二选一,不可全为空");
		}
		if (!TextUtils.isEmpty(filter)) {
			module.append("&").append("$filter");
			module.append("=");
			module.append(Utils.urlEncode(filter));
		}
		// A limit of zero or below leaves the parameter out, so the server default applies.
		if (limit > 0) {
			module.append("&").append("$limit");
			module.append("=");
			module.append(limit);
		}
		if (!TextUtils.isEmpty(orderBy)) {
			module.append("&").append("$orderby");
			module.append("=");
			module.append(Utils.urlEncode(orderBy));
		}
		// Session always comes last and is a UUID, so it needs no encoding.
		module.append("&").append("session");
		module.append("=");
		module.append(session);
		return this.get(this.getResourceUri() + module.toString(), null,
				DentryList.class);
	}

	/**
	 * 从回收站恢复<br>
	 * <br>
	 * 参数： <br>
	 * 1.List dentryIds <br>
	 * 2.UUID session <br>
	 * <br>
	 * 返回：无
	 * 
	 * @param dentryIds
	 * @param session
	 * @Title: restore
	 */
	public final void restore(final List<UUID> dentryIds, final UUID session)
			throws DaoException {
		if (dentryIds == null) {
			throw new DaoException(1000,
					"dentry_ids为空");
		}
		// Every id is checked before any request; an empty list is allowed and still sent.
		for (int i = 0; i < dentryIds.size(); i++) {
			if (dentryIds.get(i) == null) {
				throw new DaoException(1000,
						"dentry_id为空");
			}
		}
		if (session == null) {
			throw new DaoException(1000,
					LOG_NULL_SESSION);
		}
		final Map<String, Object> data = new HashMap<String, Object>();
		data.put("dentry_ids", dentryIds);
		// Restore and delete both use PATCH with the same dentry_ids body and differ only in the
		// action path.
		final String module = "/actions/restore?session=" + session;
		this.patch(this.getResourceUri() + module, data, null, String.class);
	}

	/**
	 * 删除回收站文件<br>
	 * <br>
	 * 参数： <br>
	 * 1.List dentryIds <br>
	 * 2.UUID session <br>
	 * <br>
	 * 返回：无
	 * 
	 * @param dentryIds
	 * @param session
	 * @Title: delete
	 */
	public final void delete(final List<UUID> dentryIds, final UUID session)
			throws DaoException {
		if (dentryIds == null) {
			throw new DaoException(1000,
					"dentry_ids为空");
		}
		for (int i = 0; i < dentryIds.size(); i++) {
			if (dentryIds.get(i) == null) {
				throw new DaoException(1000,
						"dentry_id为空");
			}
		}
		if (session == null) {
			throw new DaoException(1000,
					LOG_NULL_SESSION);
		}
		final Map<String, Object> data = new HashMap<String, Object>();
		data.put("dentry_ids", dentryIds);
		final String module = "/actions/delete?session=" + session;
		this.patch(this.getResourceUri() + module, data, null, String.class);
	}

	/**
	 * 清空回收站<br>
	 * <br>
	 * 参数： <br>
	 * 1.UUID session <br>
	 * <br>
	 * 返回：无
	 * 
	 * @param session
	 * @Title: flush
	 */
	public final void flush(final UUID session) throws DaoException {
		if (session == null) {
			throw new DaoException(1000,
					LOG_NULL_SESSION);
		}
		final String module = "/actions/flush?session=" + session;
		// Flush is a POST with no body, unlike restore and delete.
		this.post(this.getResourceUri() + module, null, null, String.class);
	}
}
