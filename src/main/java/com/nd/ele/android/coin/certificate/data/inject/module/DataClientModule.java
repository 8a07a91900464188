/*
 * Dagger module that supplies the parts of the Retrofit REST client and builds the ClientApi from
 * them. Every provider is singleton-scoped, so one converter, interceptor, error handler, log and
 * HTTP client serve the whole component. provideClientApi reads the base URL from the global
 * config, so that config must be set before the API is first requested.
 */
package com.nd.ele.android.coin.certificate.data.inject.module;

import android.util.Log;

import com.nd.ele.android.coin.certificate.data.common.BasicErrorHandler;
import com.nd.ele.android.coin.certificate.data.common.JsonConverter;
import com.nd.ele.android.coin.certificate.data.config.CoinCertificateDataConfig;
import com.nd.ele.android.coin.certificate.data.service.api.ClientApi;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.uc.client.UcClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

@Module
public class DataClientModule {
  @Provides @Singleton public ClientApi provideClientApi(RestAdapter.Log log, Converter converter,
      RequestInterceptor interceptor, ErrorHandler errorHandler, Client client) {
    // If no config was set, this is null and getBaseUrl below throws NullPointerException.
    CoinCertificateDataConfig platform = CoinCertificateDataConfig.getInstance();

    // At BASIC level Retrofit logs the request method and URL plus the response status and timing,
    // through the Log provided below.
    RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(platform.getBaseUrl())
        .setLog(log)
        .setConverter(converter)
        .setClient(client)
        .setRequestInterceptor(interceptor)
        .setErrorHandler(errorHandler)
        .setLogLevel(RestAdapter.LogLevel.BASIC)
        .build();

    return restAdapter.create(ClientApi.class);
  }

  @Provides @Singleton public Client provideClient() {
    return new UcClient();
  }

  @Provides @Singleton public RequestInterceptor provideRequestInterceptor() {
    return new RequestInterceptor() {
      // Runs for every request, so the app key is read fresh each time rather than when the
      // interceptor is created; the header value has the form GAEA id="key", quotes included.
      @Override public void intercept(RequestFacade request) {
        String appKey = ElearningConfigs.getSyncAppKey();
        String gaea_intenal = "GAEA id=\"" + appKey + "\"";
        request.addHeader("X-Gaea-Authorization", gaea_intenal);
      }
    };
  }

  @Provides @Singleton public RestAdapter.Log providerLog() {
    return new RestAdapter.Log() {
      @Override public void log(String message) {
        Log.d("ele-coin-certificate", message);
      }
    };
  }

  @Provides @Singleton public Converter provideConverter() {
    // Passes in the mapper from ObjectMapperUtils, and JsonConverter changes that mapper's parser
    // settings.
    return new JsonConverter(ObjectMapperUtils.getMapperInstance());
  }

  @Provides @Singleton public ErrorHandler provideErrorHandler() {
    return new BasicErrorHandler();
  }
}
