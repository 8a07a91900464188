/*
 * Dagger module that builds the Retrofit network stack for the app's data layer. It creates two
 * REST interfaces, each on its own base URL read from PLATFORM. Both share one singleton client,
 * converter, error handler, log sink and no-op request interceptor. The client rewrites every
 * outgoing URL, swapping the path segment /-868686/ for the current project id from ProjectConfig.
 * Before that, handleAppKey may first fill in that id from the sync source key.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.data.common.BasicErrorHandler;
import com.nd.hy.android.elearning.compulsory.data.common.JsonConverter;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;
import com.nd.hy.android.elearning.compulsory.initial.ComplusoryPlatfrom;
import com.nd.hy.android.elearning.compulsory.initial.IPlatform;
import com.nd.hy.android.elearning.compulsory.initial.ProjectConfig;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.uc.client.UcOkClient;
import com.nd.sdp.android.uc.client.UcRequestInterceptor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.converter.Converter;

@Module
public class DataModule {

    /**
     * Read only when an API provider runs, so changing it after a singleton API exists does not
     * move that API to a new host.
     */
    @Restore
    public static IPlatform PLATFORM = ComplusoryPlatfrom.FORMAL;

    /**
     * Builds an adapter on PLATFORM.getBaseUrl() with the shared parts; LogLevel.FULL sends
     * headers and bodies of every call through the log provided by providerLog.
     */
    @Provides @Singleton public ClientApi provideClientApi(RestAdapter.Log log, Converter converter,
                                                    RequestInterceptor requestInterceptor,
                                                    ErrorHandler errorHandler, Client client) {
        String hostUrl = PLATFORM.getBaseUrl();
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(hostUrl).setLog(log)
                .setConverter(converter).setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return adapter.create(ClientApi.class);
    }


    /**
     * Same wiring as provideClientApi, but rooted at PLATFORM.getEleBaseUrl(), so the two
     * interfaces can live on different hosts.
     */
    @Provides @Singleton public EleClientApi provideEleClientApi(RestAdapter.Log log, Converter converter,
                                                    RequestInterceptor requestInterceptor,
                                                    ErrorHandler errorHandler, Client client) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(PLATFORM.getEleBaseUrl()).setLog(log)
                .setConverter(converter).setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return adapter.create(EleClientApi.class);
    }

    @Provides @Singleton public Client provideClient() {
        return new UcOkClient(new UcRequestInterceptor() {

            // Runs once per request; the returned Request replaces the original for that call.
            @Override public Request interceptUcRequest(Request request) {

                // Must run before the id is read below, so the very first request can already
                // carry an id taken from the sync key; an empty key makes it throw BizException
                // and the request is not rewritten.
                handleAppKey();
                // Example: ".../-868686/courses" with project id 123 becomes ".../123/courses"; if
                // the id still equals -868686 the URL is left as it was.
                String newurl = request.getUrl()
                        .replace("/-868686/",
                                "/" + ProjectConfig.getProjectId() + "/");
                Log.d("newurl data log http:", newurl);
                // Only the URL changes; method, headers and body are carried over unchanged.
                return new Request(request.getMethod(), newurl, request.getHeaders(),
                        request.getBody());
            }
        });

    }

    @Provides @Singleton public RequestInterceptor provideRequestInterceptor() {
        // Adds nothing to requests; all request changes happen in the client's interceptor
        // instead.
        return new RequestInterceptor() {
            @Override public void intercept(RequestFacade request) {

            }
        };
    }

    /**
     * Returns the package's versionName, or "no version name" if the lookup throws for any reason.
     */
    private String getVerName(Context context) {
        String verName = null;
        try {
            PackageInfo packInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            verName = packInfo.versionName;
        } catch (Exception e) {
            Log.e("DataModule", "Cannot find package and its version info.");
            verName = "no version name";
        }
        return verName;
    }

    @Provides @Singleton public RestAdapter.Log providerLog() {
        // Routes each Retrofit log line to the Android debug log under the tag "data log".
        return new RestAdapter.Log() {
            @Override public void log(String s) {
                Log.d("data log", s);
            }
        };
    }

    /**
     * @return 用于RESTful请求Converter
     */
    @Provides @Singleton public Converter provideConverter() {
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides @Singleton public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }

    /**
     * Acts only while the project id still equals -868686; once a parsed id is stored, later calls
     * do nothing. Example: key "42:7" sets the project id to 42. The app id is parsed only as a
     * check, and a failure there is just logged. If the project part is not a number, the error is
     * logged, the id stays unchanged, and the next request tries again.
     */
    private void handleAppKey() throws BizException {
        if (ProjectConfig.getProjectId() == -868686) {
            String appKeyStr = ElearningConfigs.getSyncSrcKey();
            if (TextUtils.isEmpty(appKeyStr)) {
                throw new BizException("appKey is null !");
            } else {
                ProjectAppIdPair projectAppIdPair = new ProjectAppIdPair(
                        appKeyStr);
                String projectId = projectAppIdPair.getProjectId();
                String appId = projectAppIdPair.getAppId();
                try {
                    Integer.parseInt(appId);
                } catch (Exception e) {
                    Ln.e("appid is null !");
                }
                try {
                    ProjectConfig.setProjectId(Integer.parseInt(projectId));
                } catch (Exception e) {
                    Ln.e(e);
                }

            }
        }
    }
}
