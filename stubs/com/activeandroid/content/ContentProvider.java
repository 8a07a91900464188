/*
 * Stand-in for com.activeandroid.content.ContentProvider (ActiveAndroid, not served by Maven
 * Central): only the uri of a table (content://<app package>/<table>[/<id>]), which a saved or
 * deleted Model notifies; no provider is registered (loaders read the database themselves).
 */
package com.activeandroid.content;

import android.net.Uri;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.Locale;

public class ContentProvider {

    public static Uri createUri(Class<? extends Model> type, Long id) {
        StringBuilder uri = new StringBuilder("content://").append(Cache.getContext().getPackageName())
                .append('/').append(Cache.getTableName(type).toLowerCase(Locale.US));
        if (id != null) {
            uri.append('/').append(id);
        }
        return Uri.parse(uri.toString());
    }
}
