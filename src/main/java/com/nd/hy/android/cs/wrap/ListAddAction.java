/*
 * RxJava action that appends each emitted item to the list given at creation, so a subscription
 * collects its results into a list the caller owns.
 */
package com.nd.hy.android.cs.wrap;

import java.util.List;

import rx.functions.Action1;

final class ListAddAction implements Action1 {
    private final List list;

    private ListAddAction(List list) {
        this.list = list;
    }

    public static Action1 create(List list) {
        return new ListAddAction(list);
    }

    @Override
    public void call(Object item) {
        list.add(item);
    }
}
