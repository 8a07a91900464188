/*
 * Static helpers over an ORM DAO for AnnounceJsonBean rows, each identified by namespace plus
 * name. Every helper builds a fresh DAO, queries by those two columns and acts only on the first
 * row returned. InsertOrUpdate and updateVersionStatus insert when no row exists and otherwise
 * update that row. getAnnounceJsonBean just returns the first match.
 */
package com.nd.smartcan.appfactory.Config.dao;

import com.nd.smartcan.frame.dao.OrmDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnnounceJsonBeanOrmDao extends OrmDao<AnnounceJsonBean, Integer> {

	private static final String TAG = "AnnounceJsonBeanOrmDao";

	public static void InsertOrUpdate(List<AnnounceJsonBean> protocolInfo) {
		if (protocolInfo == null)
			return;

		AnnounceJsonBeanOrmDao orm = new AnnounceJsonBeanOrmDao();

		for (AnnounceJsonBean org : protocolInfo) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("namespace", org.getNamespace());
			map1.put("name", org.getName());
			List<AnnounceJsonBean> archives1 = orm.query(map1);
			// A null query result ends the whole batch, so later beans in the list are not
			// processed.
			if (archives1 == null)
				return;
			// 只取第一条记录
			Iterator<AnnounceJsonBean> it = archives1.iterator();
			if (it.hasNext()) {
				AnnounceJsonBean item = it.next();
				// db里的host为空或版本未变化，则不更新数据库
				if (item.getHost() == null || item.getHost().trim().length() == 0
						|| item.getVersion().equals(org.getVersion()))
					continue;
				// The stored id and updatetime are copied onto the incoming bean so the update
				// targets the existing row and keeps its timestamp; e.g. stored version "1" with a
				// host and incoming "2" reaches here, while incoming "1" or a blank stored host is
				// skipped.
				org.setId(item.getId());
				org.setUpdatetime(item.getUpdatetime());
				orm.update(org);
				continue;
			}
			// Reached only when the query returned an empty list.
			orm.insert(org);
		}
	}
	public static List<AnnounceJsonBean> getAllLocalH5(){
		AnnounceJsonBeanOrmDao orm = new AnnounceJsonBeanOrmDao();
		// Returns the rows whose type column equals "local-h5".
		return orm.query("type", "local-h5");
	}
	/**
	 * 更新数据库版本字段
	 * 
	 * @param protocolInfo
	 */
	public static void updateVersionStatus(AnnounceJsonBean protocolInfo) {
		String namespace = protocolInfo.getNamespace();
		String name = protocolInfo.getName();
		if (namespace == null || name == null)
			return;
		AnnounceJsonBeanOrmDao orm = new AnnounceJsonBeanOrmDao();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("namespace", namespace);
		map1.put("name", name);
		List<AnnounceJsonBean> archives1 = orm.query(map1);
		if (archives1 == null)
			return;
		Iterator<AnnounceJsonBean> it = archives1.iterator();
		if (it.hasNext()) { // 只取第一条
			AnnounceJsonBean item = it.next();
			// Only version_status and updatetime change on the stored row; the other fields of
			// protocolInfo are used only when no row exists and the whole bean is inserted.
			item.setVersion_status(protocolInfo.getVersion_status());
			item.setUpdatetime(protocolInfo.getUpdatetime());//更新数据时间
			orm.update(item);
		} else {
			// 没有记录则insert
			orm.insert(protocolInfo);
		}
	}

	public static AnnounceJsonBean getAnnounceJsonBean(String namespace, String name) {
		if (namespace == null || name == null)
			return null;
		AnnounceJsonBeanOrmDao orm = new AnnounceJsonBeanOrmDao();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("namespace", namespace);
		map1.put("name", name);
		List<AnnounceJsonBean> archives1 = orm.query(map1);
		if (archives1 != null) {
			// The loop returns on its first item, giving the first match, or falls through to null
			// for an empty list.
			for (AnnounceJsonBean item : archives1) {
				return item;
			}
		}
		return null;
	}
}
