/*
 * Turns the executor from its provider into a Scheduler through the module's
 * provideServiceScheduler, and throws NullPointerException if the module returns null.
 */
package com.nd.hy.android.elearning.data.depend;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import rx.Scheduler;

public final class ElearningDataModule_ProvideServiceSchedulerFactory implements Factory<Scheduler> {
  private final ElearningDataModule module;
  private final Provider<Executor> executorProvider;

  public ElearningDataModule_ProvideServiceSchedulerFactory(ElearningDataModule module, Provider<Executor> executorProvider) {  
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
  }

  @Override
  public Scheduler get() {  
    Scheduler provided = module.provideServiceScheduler(executorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Scheduler> create(ElearningDataModule module, Provider<Executor> executorProvider) {  
    return new ElearningDataModule_ProvideServiceSchedulerFactory(module, executorProvider);
  }
}
