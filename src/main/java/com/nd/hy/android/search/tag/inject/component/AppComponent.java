/*
 * Keeps one AppComponent for the search tag views to inject themselves with; init() puts in a
 * given component, and get() otherwise creates DaggerProAppComponent the first time it is needed
 * and reuses it afterwards.
 */
package com.nd.hy.android.search.tag.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.search.tag.view.widget.SearchTagView;

public interface AppComponent {
    void inject(SearchTagView searchTagView);

    class Instance {

        private static AppComponent sComponent;

        public static void init(@NonNull AppComponent component) {
            // Replaces any component get() may already have created.
            sComponent = component;
        }

        public static AppComponent get() {
            // Lazy creation happens only when init() was never called.
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.create();
            }
            return sComponent;
        }
    }
}
