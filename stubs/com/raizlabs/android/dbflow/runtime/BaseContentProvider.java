/*
 * Stand-in for DBFlow's BaseContentProvider (com.raizlabs.android.dbflow.runtime): the content
 * provider base of the generated providers, and the converter from a column name to its property
 * (PropertyConverter; a_2 under its shortened name).
 */
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider extends ContentProvider {

    public interface PropertyConverter {
        IProperty fromName(String name);
    }

    public interface a_2 extends PropertyConverter {
        @Override
        com.raizlabs.android.dbflow.sql.language.a.f fromName(String name);
    }
}
