/*
 * Stand-in for Dagger 2.0's dagger.internal.ScopedProvider (the scoping wrapper of the generated
 * components): create(factory) gives a provider that makes one instance and reuses it, which
 * Dagger 2.5 serves as DoubleCheck.provider.
 */
package dagger.internal;

import javax.inject.Provider;

public final class ScopedProvider {
    private ScopedProvider() {
    }

    public static <T> Provider<T> create(Provider<T> factory) {
        return DoubleCheck.provider(factory);
    }
}
