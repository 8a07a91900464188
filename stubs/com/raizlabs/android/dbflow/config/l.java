/*
 * Stand-in for DBFlow's FlowConfig under its shortened name (com.raizlabs.android.dbflow.config.l);
 * its builder l.a_2: a(holderClass) adds a database holder, a() builds.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.List;

public class l extends FlowConfig {

    l(Context context, List<Class<? extends DatabaseHolder>> databaseHolders) {
        super(context, databaseHolders);
    }

    public static class a_2 extends FlowConfig.Builder {

        public a_2(Context context) {
            super(context);
        }

        public a_2 a(Class<? extends DatabaseHolder> databaseHolderClass) {
            addDatabaseHolder(databaseHolderClass);
            return this;
        }

        public l a() {
            return new l(context, databaseHolders);
        }
    }
}
