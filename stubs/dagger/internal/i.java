/*
 * Stand-in for Dagger's shortened name dagger.internal.i (the scoping wrapper of the generated
 * components): i.a(provider) gives a provider that makes one instance and reuses it, which Dagger
 * 2.5 serves as DoubleCheck.provider.
 */
package dagger.internal;

import javax.inject.Provider;

public final class i {
    private i() {
    }

    public static <T> Provider<T> a(Provider<T> delegate) {
        return DoubleCheck.provider(delegate);
    }
}
