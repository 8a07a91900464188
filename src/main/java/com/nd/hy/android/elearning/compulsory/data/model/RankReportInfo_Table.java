package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

import java.util.List;

public final class RankReportInfo_Table {
  public static final i did = new i(RankReportInfo.class, "did");

  public static final i userId = new i(RankReportInfo.class, "userId");

  /**
   * The capitalised column name has to match the ReportType spelling in the adapter's SQL.
   */
  public static final h ReportType = new h(RankReportInfo.class, "ReportType");

  /**
   * Typed as a list of items even though it is stored as converted text.
   */
  public static final j<List<RankReportInfo.RankReportItem>> listRankReport = new j<List<RankReportInfo.RankReportItem>>(RankReportInfo.class, "listRankReport");

  public static final h type = new h(RankReportInfo.class, "type");

  public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String columnName) {
            return getProperty(columnName);
        }
    };

  public static final f[] getAllColumnProperties() {
    return new f[]{did,userId,ReportType,listRankReport,type};
  }

  /**
   * Lookup uses the normalised, backtick-quoted name; an unknown column throws
   * IllegalArgumentException.
   */
  public static a_2 getProperty(String columnName) {
      switch (d_2.f(columnName)) {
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
