/*
 * Typed DBFlow column properties for RankReportInfo, plus a lookup from column name to property
 * that PROPERTY_CONVERTER passes to BaseContentProvider. listRankReport is typed as a list of
 * RankReportInfo.RankReportItem, while the adapter stores it as TEXT through its converter.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class RankReportInfo_Table {
  public static final LongProperty did = new LongProperty(RankReportInfo.class, "did");

  public static final LongProperty userId = new LongProperty(RankReportInfo.class, "userId");

  /**
   * Capitalized to match the ReportType column. A lookup by the name reportType matches no case
   * and throws.
   */
  public static final IntProperty ReportType = new IntProperty(RankReportInfo.class, "ReportType");

  public static final Property<List<RankReportInfo.RankReportItem>> listRankReport = new Property<List<RankReportInfo.RankReportItem>>(RankReportInfo.class, "listRankReport");

  public static final IntProperty type = new IntProperty(RankReportInfo.class, "type");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return getProperty(columnName);
        }
    };

  public static final IProperty[] getAllColumnProperties() {
    // Returns a new array on each call, in the same column order as the creation query, starting
    // with did.
    return new IProperty[]{did,userId,ReportType,listRankReport,type};
  }

  public static BaseProperty getProperty(String columnName) {
      // The name is quoted if needed and then matched exactly. Any name outside these five throws
      // IllegalArgumentException.
      switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`did`":
        return did;
      case "`userId`":
        return userId;
      case "`ReportType`":
        return ReportType;
      case "`listRankReport`":
        return listRankReport;
      case "`type`":
        return type;
      default:
          throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
  }
}
