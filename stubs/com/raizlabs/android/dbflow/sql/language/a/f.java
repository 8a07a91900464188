/*
 * Stand-in for DBFlow's IProperty under its shortened name (com.raizlabs.android.dbflow.sql.language.a.f).
 */
package com.raizlabs.android.dbflow.sql.language.a;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public interface f extends IProperty {
}
