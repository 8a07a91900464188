/*
 * Describes one publishing scope, with a type, id, name and branch, that is parsed from JSON and
 * also stored as a row of the weibo_circle_list table keyed by id. The static codes are shared
 * with the scope checks in MicroblogInfo. Two comparison methods match scopes by type and id, one
 * of them also by branch. The app can attach an untyped extra object to a scope; JSON skips it and
 * no column stores it.
 */
package com.nd.android.weibo.bean.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

@DatabaseTable(tableName = MicroblogScope.TABLE_NAME)
public class MicroblogScope extends MicroblogBaseType {

	private static final long serialVersionUID = 1L;
	
	public static final String TABLE_NAME = "weibo_circle_list";

	/**
	 * Type "0" is both the public code and the new circle code, so the scope id decides which one
	 * applies; see isCircleScope.
	 */
	public static final String SCOPE_TYPE_PUBLIC = "0";

	public static final String SCOPE_ID_PUBLIC = "0";

	/** 发送群范围时的分类 */
	public static final String SCOPE_TYPE_UNIT = "1";

	/** 发送圈子范围时的分类 */
	public static final String SCOPE_TYPE_CIRCLE_NEW = "0";

	public static final String SCOPE_TYPE_CIRCLE = "2";

	@JsonProperty("id")
	@DatabaseField(columnName="id", id=true)
	public long id; //圈子ID

	@JsonProperty("scope_type")
	@DatabaseField(columnName="scope_type")
	public String scopeType; //圈子类型

	@JsonProperty("scope_id")
	@DatabaseField(columnName="scope_id")
	public String scopeId; //圈子id

	@JsonProperty("scope_name")
	@DatabaseField(columnName="scope_name")
	public String scopeName; //圈子名称

	@DatabaseField(columnName = "request_from_id")
	public long requestFromId; // 发起请求的ID

	/** 是否是单双聊天 */
	public int branch;

	/**
	 * Not stored in the table; starts false on each new instance.
	 */
	public boolean isSelected = false;

	/** What the app keeps with the scope (e.g. that it is a virtual organization); not sent. */
	@JsonIgnore
	private Object mExtObject;

	public Object getExtObject() {
		return mExtObject;
	}

	public void setExtObject(Object extObject) {
		this.mExtObject = extObject;
	}

	/**
	 * 比较两个范围，是否有相同的type、id和branch
	 */
	public boolean isSameBranch(MicroblogScope scope) {

		if (scope == null) {
			return false;
		}

		// The argument's scopeType and scopeId must be non-null because equals is called on them;
		// a null value on this object simply fails to match.
		if (!scope.scopeType.equals(this.scopeType)) {
			return false;
		}

		if (!scope.scopeId.equals(this.scopeId)) {
			return false;
		}

		if (scope.branch != this.branch) {
			return false;
		}

		return true;
	}

	/**
	 * 比较两个范围，是否有相同的type和id
	 */
	public boolean isSameScope(MicroblogScope scope) {
		// Same as isSameBranch without the branch check, so two scopes that differ only in branch
		// match here.
		if (scope == null) {
			return false;
		}

		if (!scope.scopeType.equals(this.scopeType)) {
			return false;
		}

		if (!scope.scopeId.equals(this.scopeId)) {
			return false;
		}

		return true;
	}

	/**
	 * @return 圈子发布
	 */
	public boolean isCircleScope() {
		// Same rule as MicroblogInfo.isCircleScope, applied to this scope's own fields: type "2",
		// or type "0" with an id other than "0".
		return (scopeType.equals(SCOPE_TYPE_CIRCLE_NEW) && !scopeId
				.equals(SCOPE_ID_PUBLIC))
				|| scopeType.equals(SCOPE_TYPE_CIRCLE);
	}

	/**
	 * @return 好友可见
	 */
	public boolean isPublicScope() {
		return scopeType.equals(SCOPE_TYPE_PUBLIC)
				&& scopeId.equals(SCOPE_ID_PUBLIC);
	}

}
