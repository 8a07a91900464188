/*
 * Column property constants for the CommonTask table, used to build queries and to map column
 * names back to properties. The adapter and content providers look columns up through getProperty.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CommonTask_Table {

	/**
	 * Lets a content provider turn a column name from a URI or projection into this table's
	 * property.
	 */
	public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
		@Override
		public IProperty fromName(String columnName) {
			return CommonTask_Table.getProperty(columnName);
		}
	};

	public static final LongProperty id = new LongProperty(
			CommonTask.class, "id");

	public static final Property<String> title = new Property<String>(
			CommonTask.class, "title");

	public static final Property<String> content = new Property<String>(
			CommonTask.class, "content");

	public static final Property<String> catalogTitle = new Property<String>(
			CommonTask.class, "catalogTitle");

	public static final Property<String> imgUrl = new Property<String>(
			CommonTask.class, "imgUrl");

	public static final IProperty[] getAllColumnProperties() {
		// Order matches the columns in the table's creation query: id first, then the four text
		// columns.
		return new IProperty[] { id, title, content, catalogTitle, imgUrl };
	}

	public static BaseProperty getProperty(String columnName) {
		// Names are quoted first, so "title" and "`title`" both map to the same property; any
		// other name throws IllegalArgumentException.
		switch (QueryBuilder.quoteIfNeeded(columnName)) {
		case "`id`":
			return id;
		case "`title`":
			return title;
		case "`content`":
			return content;
		case "`catalogTitle`":
			return catalogTitle;
		case "`imgUrl`":
			return imgUrl;
		default:
			throw new IllegalArgumentException(
					"Invalid column name passed. Ensure you are calling the correct table's column");
		}
	}
}
