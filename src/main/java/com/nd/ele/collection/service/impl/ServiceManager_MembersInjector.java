/*
 * Fills ServiceManager's clientApi field from a provider, after letting the supertype injector
 * handle the enum base type.
 */
package com.nd.ele.collection.service.impl;

import com.nd.ele.collection.service.protocol.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceManager_MembersInjector implements MembersInjector<ServiceManager> {
  private final MembersInjector<Enum<ServiceManager>> supertypeInjector;
  private final Provider<ClientApi> clientApiProvider;

  public ServiceManager_MembersInjector(MembersInjector<Enum<ServiceManager>> supertypeInjector,
      Provider<ClientApi> clientApiProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null is stored and fails
    // later at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert clientApiProvider != null;
    this.clientApiProvider = clientApiProvider;
  }

  @Override
  public void injectMembers(ServiceManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    supertypeInjector.injectMembers(instance);
    // Asks the provider on each injection; whether the same ClientApi comes back depends on the
    // provider passed in.
    instance.clientApi = clientApiProvider.get();
  }

  public static MembersInjector<ServiceManager> create(MembersInjector<Enum<ServiceManager>> supertypeInjector,
      Provider<ClientApi> clientApiProvider) {    return new ServiceManager_MembersInjector(supertypeInjector, clientApiProvider);
  }
}
