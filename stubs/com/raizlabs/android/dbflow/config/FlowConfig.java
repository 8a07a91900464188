/*
 * Stand-in for DBFlow's FlowConfig (com.raizlabs.android.dbflow.config): the context and the
 * generated database holders that FlowManager loads.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlowConfig {

    private final Context context;

    private final List<Class<? extends DatabaseHolder>> databaseHolders;

    protected FlowConfig(Context context, List<Class<? extends DatabaseHolder>> databaseHolders) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.databaseHolders = databaseHolders;
    }

    public Context getContext() {
        return context;
    }

    public List<Class<? extends DatabaseHolder>> databaseHolders() {
        return databaseHolders;
    }

    public static class Builder {

        final Context context;

        /**
         * A list keeps a holder class added twice; DBFlow's builder keeps a set.
         * loadDatabaseHolder skips repeats anyway.
         */
        final List<Class<? extends DatabaseHolder>> databaseHolders = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> databaseHolderClass) {
            databaseHolders.add(databaseHolderClass);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(context, databaseHolders);
        }
    }
}
