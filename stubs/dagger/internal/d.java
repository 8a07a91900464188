/*
 * Stand-in for Dagger's shortened name dagger.internal.d: the generated factories' interface, which
 * Dagger 2.5 serves as dagger.internal.Factory.
 */
package dagger.internal;

public interface d<T> extends Factory<T> {
}
