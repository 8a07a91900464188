package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.e;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

public final class RankChangeinfo_Table {
  public static final i did = new i(RankChangeinfo.class, "did");

  public static final h rankNum = new h(RankChangeinfo.class, "rankNum");

  public static final h rank_change_type = new h(RankChangeinfo.class, "rank_change_type");

  public static final h rankType = new h(RankChangeinfo.class, "rankType");

  /**
   * studyTime is held as a float property, which matches the REAL column.
   */
  public static final e studyTime = new e(RankChangeinfo.class, "studyTime");

  public static final h upOrDown = new h(RankChangeinfo.class, "upOrDown");

  public static final i userId = new i(RankChangeinfo.class, "userId");

  public static final j<String> userLogoUrl = new j<>(RankChangeinfo.class, "userLogoUrl");

  public static final j<String> userName = new j<>(RankChangeinfo.class, "userName");

  public static final h userTotal = new h(RankChangeinfo.class, "userTotal");

  /**
   * Lets the content provider turn column names into typed properties through the same lookup as
   * getProperty.
   */
  public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String columnName) {
            return getProperty(columnName);
        }
    };

  /**
   * The order here matches the column order in the adapter's compiled insert query.
   */
  public static final f[] getAllColumnProperties() {
    return new f[]{did,rankNum,rank_change_type,rankType,studyTime,upOrDown,userId,userLogoUrl,userName,userTotal};
  }

  /**
   * Names are normalised before matching, so the cases are compared in backtick-quoted form; a
   * name from another table throws instead of returning null.
   */
  public static a_2 getProperty(String columnName) {
      switch (d_2.f(columnName)) {
      case "`did`":
        return did;
      case "`rankNum`":
        return rankNum;
      case "`rank_change_type`":
        return rank_change_type;
      case "`rankType`":
        return rankType;
      case "`studyTime`":
        return studyTime;
      case "`upOrDown`":
        return upOrDown;
      case "`userId`":
        return userId;
      case "`userLogoUrl`":
        return userLogoUrl;
      case "`userName`":
        return userName;
      case "`userTotal`":
        return userTotal;
      default:
          throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
  }
}
