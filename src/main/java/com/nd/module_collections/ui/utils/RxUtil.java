package com.nd.module_collections.ui.utils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Subscription helpers of the presenters.
 */
public final class RxUtil {

    private RxUtil() {
    }

    public static void unsubscribeIfNotNull(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /** A usable composite: the given one while it is live, else a new one. */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }
}
