/*
 * Stand-in for DBFlow's DatabaseDefinition under its shortened name
 * (com.raizlabs.android.dbflow.config.e), the base of the generated definitions whose adapters use
 * the shortened names.
 */
package com.raizlabs.android.dbflow.config;

public abstract class e extends DatabaseDefinition {
}
