/*
 * Stand-in for Dagger's shortened name dagger.b_2 (the members injector that generated
 * *_MembersInjector classes implement): it is Dagger 2.5's MembersInjector under that name.
 */
package dagger;

public interface b_2<T> extends MembersInjector<T> {
}
