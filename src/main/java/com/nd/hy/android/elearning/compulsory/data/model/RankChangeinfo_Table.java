/*
 * Declares one typed DBFlow column property for each RankChangeinfo column, used to build queries,
 * and resolves column names back to those properties. getProperty back-quotes the incoming name
 * when needed and matches it against the ten known columns. PROPERTY_CONVERTER exposes the same
 * lookup to BaseContentProvider.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class RankChangeinfo_Table {
  public static final LongProperty did = new LongProperty(RankChangeinfo.class, "did");

  public static final IntProperty rankNum = new IntProperty(RankChangeinfo.class, "rankNum");

  /**
   * The only property whose column name differs from its Java field, rankChangeType. The adapter
   * writes and reads the field under this name.
   */
  public static final IntProperty rank_change_type = new IntProperty(RankChangeinfo.class, "rank_change_type");

  public static final IntProperty rankType = new IntProperty(RankChangeinfo.class, "rankType");

  public static final FloatProperty studyTime = new FloatProperty(RankChangeinfo.class, "studyTime");

  public static final IntProperty upOrDown = new IntProperty(RankChangeinfo.class, "upOrDown");

  public static final LongProperty userId = new LongProperty(RankChangeinfo.class, "userId");

  public static final Property<String> userLogoUrl = new Property<>(RankChangeinfo.class, "userLogoUrl");

  public static final Property<String> userName = new Property<>(RankChangeinfo.class, "userName");

  public static final IntProperty userTotal = new IntProperty(RankChangeinfo.class, "userTotal");

  /**
   * Delegates to getProperty, so an unknown column name throws IllegalArgumentException here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return getProperty(columnName);
        }
    };

  /**
   * Returns a new array on each call, ordered like the columns in the creation query, with did
   * first.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{did,rankNum,rank_change_type,rankType,studyTime,upOrDown,userId,userLogoUrl,userName,userTotal};
  }

  public static BaseProperty getProperty(String columnName) {
      // quoteIfNeeded adds back-quotes, so both rankNum and `rankNum` reach the same case. The
      // switch is case-sensitive, so RankNum falls to the default and throws.
      switch (QueryBuilder.quoteIfNeeded(columnName)) {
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
