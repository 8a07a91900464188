/*
 * Injection entry point for repositories, with a static holder that keeps one component per
 * process. get builds the default Dagger component lazily unless init installed another one first,
 * and a later init replaces the held component.
 */
package com.nd.ele.android.coin.certificate.data.inject.component;

import android.support.annotation.NonNull;

import com.nd.ele.android.coin.certificate.data.service.repository.BaseRepository;

public interface DataComponent {

  void inject(BaseRepository repository);

  class Instance {

    private static DataComponent sComponent;

    public static void init(@NonNull DataComponent component) {
      sComponent = component;
    }

    public static DataComponent get() {
      if (sComponent == null) {
        sComponent = DaggerProDataComponent.builder().build();
      }
      return sComponent;
    }
  }
}
