/*
 * Display name paired with a flag: true for a resolved name, false when the uri or key stands in
 * for it. The toCharSequence mapper drops the flag, so downstream text cannot tell the two cases
 * apart.
 */
package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import rx.functions.Func1;

public class NameValue extends Pair<Boolean, CharSequence>{
    public NameValue(Boolean first, CharSequence second) {
        super(first, second);
    }

    public static NameValue fromValue(CharSequence value) {
        return new NameValue(true, value);
    }

    /**
     * For example, fromKey("1001") gives (false, "1001"), which getDisplayNameExceptKey then
     * filters out.
     */
    public static NameValue fromKey(CharSequence key) {
        return new NameValue(false, key);
    }

    public static Func1<NameValue, CharSequence> toCharSequence() {
        return new Func1<NameValue, CharSequence>() {
            @Override
            public CharSequence call(NameValue namePair) {
                return namePair.second;
            }
        };
    }
}
