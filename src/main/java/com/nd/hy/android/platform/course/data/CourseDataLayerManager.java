/*
 * Sets up the course data layer by building a dependency component from client configuration and
 * installing it as the process-wide instance that injection later reads. One entry point adapts an
 * older platform configuration into a client configuration, and the other takes a client
 * configuration directly. Both end by replacing the globally held component.
 */
package com.nd.hy.android.platform.course.data;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.nd.hy.android.platform.course.data.common.ObjectMapperFactory;
import com.nd.hy.android.platform.course.data.inject.component.CourseStudyDataComponent;
import com.nd.hy.android.platform.course.data.inject.component.DaggerProCourseStudyDataComponent;
import com.nd.hy.android.platform.course.data.inject.component.ProCourseStudyDataComponent;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.data.protocol.IPlatformConfig;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public class CourseDataLayerManager {

    /**
     * Adapts the platform configuration first, then builds and installs the component exactly as
     * the client-configuration overload does.
     */
    @Deprecated
    public static void init(@NonNull IPlatformConfig platformConfig) {
        IClientConfig clientConfig = convertToClientConfig(platformConfig);
        ProCourseStudyDataComponent component = DaggerProCourseStudyDataComponent
                .builder()
                .courseStudyDataClientModule(new CourseStudyDataClientModule(clientConfig))
                .build();
        // Replaces any previously installed component, so objects injected after this call receive
        // the new component's API and log.
        CourseStudyDataComponent.Instance.init(component);
    }

    @NonNull private static IClientConfig convertToClientConfig(
            @NonNull final IPlatformConfig platformConfig) {
        return new IClientConfig() {
            @Override public RequestInterceptor onCreateRequestInterceptor() {
                return new RequestInterceptor() {
                    @Override public void intercept(RequestFacade request) {
                        // The token is read again on every request, so a changed token takes
                        // effect on the next call. With a null token, no accessToken query
                        // parameter is added.
                        if (platformConfig.getAccessToken() != null) {
                            request.addQueryParam("accessToken", platformConfig.getAccessToken());
                        }
                    }
                };
            }

            @Override public Client onCreateClient() {
                return null;
            }

            @NonNull @Override public String getBaseUrl() {
                return platformConfig.getBaseUrl();
            }

            @Override public ObjectMapper onCreateObjectMapper() {
                ObjectMapper mapper = ObjectMapperFactory.createObjectMapper();
                // Maps Java camelCase properties to PascalCase JSON names; for example, field
                // userName reads and writes JSON key UserName.
                mapper.setPropertyNamingStrategy(PropertyNamingStrategy.PASCAL_CASE_TO_CAMEL_CASE);
                return mapper;
            }
        };
    }

    public static void init(IClientConfig clientConfig) {
        ProCourseStudyDataComponent component = DaggerProCourseStudyDataComponent
                .builder()
                .courseStudyDataClientModule(new CourseStudyDataClientModule(clientConfig))
                .build();
        // Any earlier component is overwritten here as well, so the last init call wins.
        CourseStudyDataComponent.Instance.init(component);
    }
}
