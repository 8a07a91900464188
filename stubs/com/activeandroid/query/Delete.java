/*
 * Stand-in for com.activeandroid.query.Delete (ActiveAndroid, not served by Maven Central).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, "DELETE", true);
    }
}
