/*
 * Reads the name element of an ExportMethod annotation into the names field. When hackSuccess
 * reports true it reads the element through getElement and then calls cleanup; otherwise it calls
 * the annotation method.
 */
package com.nd.hy.android.commons.bridge.inner;

import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bridge.inner.base.Ann;

public final class ExportMethodAnn extends Ann<ExportMethod> {

    public final String[] names;

    public ExportMethodAnn(ExportMethod annotation) {
        super(annotation);

        boolean nameEmpty;
        String[] names;
        if (hackSuccess()) {
            names = (String[]) getElement("name");
            cleanup();
        } else {
            names = annotation.name();
        }

        // A single null or empty entry means no name and becomes an empty array: {""} gives {},
        // while {"a", ""} is kept as is.
        if (names.length == 1 && isEmpty(names[0])){
            nameEmpty = true;
        } else {
            nameEmpty = false;
        }

        if (nameEmpty) {
            this.names = new String[]{};
        }
        else{
            this.names = names;
        }
    }


    private static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

}
