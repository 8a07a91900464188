/*
 * Stand-in for DBFlow's ConditionGroup under its shortened name (com.raizlabs.android.dbflow.sql.language.g).
 */
package com.raizlabs.android.dbflow.sql.language;

public class g extends ConditionGroup {

    public static g i() {
        return new g();
    }

    @Override
    public g b(SQLCondition condition) {
        super.b(condition);
        return this;
    }
}
