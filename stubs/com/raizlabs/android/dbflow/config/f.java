/*
 * Stand-in for DBFlow's DatabaseHolder under its shortened name (com.raizlabs.android.dbflow.config.f),
 * the base of the generated holders whose adapters use the shortened names.
 */
package com.raizlabs.android.dbflow.config;

public abstract class f extends DatabaseHolder {
}
