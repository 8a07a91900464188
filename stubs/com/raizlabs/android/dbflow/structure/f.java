/*
 * Stand-in for DBFlow's Model under its shortened name (com.raizlabs.android.dbflow.structure.f).
 */
package com.raizlabs.android.dbflow.structure;

public interface f extends Model {
}
