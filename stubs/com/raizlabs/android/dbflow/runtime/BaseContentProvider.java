/*
 * Stand-in for DBFlow's BaseContentProvider (com.raizlabs.android.dbflow.runtime): the content
 * provider base of the generated providers, and the converter from a column name to its property
 * (PropertyConverter; a_2 under its shortened name).
 */
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider extends ContentProvider {

    /** Sets DBFlow up with the provider's context, as the app's start would. */
    @Override
    public boolean onCreate() {
        FlowManager.init(new FlowConfig.Builder(getContext()).build());
        return true;
    }

    public interface PropertyConverter {
        IProperty fromName(String name);
    }

    public interface a_2 extends PropertyConverter {
        @Override
        com.raizlabs.android.dbflow.sql.language.a.f fromName(String name);
    }
}
