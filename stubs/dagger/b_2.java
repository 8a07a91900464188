/*
 * Stand-in for Dagger's shortened name dagger.b_2: the generated members injectors' interface,
 * which Dagger 2.5 serves as dagger.MembersInjector.
 */
package dagger;

public interface b_2<T> extends MembersInjector<T> {
}
