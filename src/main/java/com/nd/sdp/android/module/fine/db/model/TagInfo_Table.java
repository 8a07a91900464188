/*
 * Declares one typed property per TagInfo column, which is used to build queries and which the
 * adapter uses for cursor keys and conditions. getAllColumnProperties lists the properties in the
 * same order as the adapter's insert query. getProperty resolves a column name to its property and
 * fails loudly on any other name. PROPERTY_CONVERTER exposes that lookup to content-provider code.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TagInfo_Table {
	/**
	 * Every lookup goes through getProperty, so an unrecognised column name throws rather than
	 * yielding null.
	 */
	public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
		@Override
		public IProperty fromName(String columnName) {
			return TagInfo_Table.getProperty(columnName);
		}
	};

	/**
	 * id is the only primary-key column and holds text, so it uses a generic Property<String>.
	 */
	public static final Property<String> id = new Property(TagInfo.class, "id");

	/**
	 * Columns stored as INTEGER use LongProperty; text columns use Property<String>.
	 */
	public static final LongProperty createUserId = new LongProperty(TagInfo.class, "createUserId");

	public static final LongProperty customOrderBy = new LongProperty(TagInfo.class, "customOrderBy");

	public static final Property<String> customIdTitle = new Property(TagInfo.class, "customIdTitle");

	public static final Property<String> createTime = new Property(TagInfo.class, "createTime");

	public static final Property<String> customType = new Property(TagInfo.class, "customType");

	public static final Property<String> customId = new Property(TagInfo.class, "customId");

	public static final Property<String> title = new Property(TagInfo.class, "title");

	public static final Property<String> updateTime = new Property(TagInfo.class, "updateTime");

	public static final LongProperty updateUserId = new LongProperty(TagInfo.class, "updateUserId");

	public static final LongProperty sortNumber = new LongProperty(TagInfo.class, "sortNumber");

	public static final Property<String> customIdType = new Property(TagInfo.class, "customIdType");

	public static final Property<String> appStoreObjectUrl = new Property(TagInfo.class, "appStoreObjectUrl");

	public static final LongProperty projectId = new LongProperty(TagInfo.class, "projectId");

	public static final Property<String> appStoreObjectId = new Property(TagInfo.class, "appStoreObjectId");

	public static final LongProperty status = new LongProperty(TagInfo.class, "status");

	public static final IProperty[] getAllColumnProperties() {
		// A new array is built on each call, so callers never share or modify one instance. The
		// order matches the adapter's insert query and its 1 to 16 statement indexes.
		return new IProperty[]{id,createUserId,customOrderBy,customIdTitle,createTime,customType,customId,title,updateTime,updateUserId,sortNumber,customIdType,appStoreObjectUrl,projectId,appStoreObjectId,status};
	}

	public static BaseProperty getProperty(String columnName) {
		// column names are matched in their backtick-quoted form
		switch (QueryBuilder.quoteIfNeeded(columnName)) {case "`id`": {
			return id;
		}
		case "`createUserId`": {
			return createUserId;
		}
		case "`customOrderBy`": {
			return customOrderBy;
		}
		case "`customIdTitle`": {
			return customIdTitle;
		}
		case "`createTime`": {
			return createTime;
		}
		case "`customType`": {
			return customType;
		}
		case "`customId`": {
			return customId;
		}
		case "`title`": {
			return title;
		}
		case "`updateTime`": {
			return updateTime;
		}
		case "`updateUserId`": {
			return updateUserId;
		}
		case "`sortNumber`": {
			return sortNumber;
		}
		case "`customIdType`": {
			return customIdType;
		}
		case "`appStoreObjectUrl`": {
			return appStoreObjectUrl;
		}
		case "`projectId`": {
			return projectId;
		}
		case "`appStoreObjectId`": {
			return appStoreObjectId;
		}
		case "`status`": {
			return status;
		}
		default:
			// Any name outside these sixteen columns ends here, including names that belong to
			// other tables.
			throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
		}
	}
}
