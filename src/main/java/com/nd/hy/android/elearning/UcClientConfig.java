/*
 * Supplies the course data layer with its Retrofit setup from the shared platform config. That
 * setup is a UcOkClient whose interceptor rewrites each request URL for the project id, a Jackson
 * mapper with snake_case names, and an interceptor that appends app_id. ElearningStudy.init hands
 * an instance to CourseDataLayerManager.
 */
package com.nd.hy.android.elearning;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.utils.UrlProjectIdReplaceUtil;
import com.nd.hy.android.platform.course.data.common.ObjectMapperFactory;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.sdp.android.uc.client.UcOkClient;
import com.nd.sdp.android.uc.client.UcRequestInterceptor;

import retrofit.RequestInterceptor;
import retrofit.client.Client;
import retrofit.client.Request;

public class UcClientConfig implements IClientConfig {

    @Override
    @NonNull
    public String getBaseUrl() {
        return ElearningDataModule.PLATFORM.getBasePlatformUrl();
    }

    @Override
    public Client onCreateClient() {
        return new UcOkClient(new UcRequestInterceptor() {
            @Override
            public Request interceptUcRequest(Request request) {
                String url = UrlProjectIdReplaceUtil.handlerUrlForProjectId(request.getUrl());
                // A new Request is built because the URL cannot be changed in place; method,
                // headers and body are carried over unchanged.
                return new Request(request.getMethod(), url, request.getHeaders(), request.getBody());
            }
        });
    }

    @Override
    public ObjectMapper onCreateObjectMapper() {
        ObjectMapper objectMapper = ObjectMapperFactory.createObjectMapper();
        // With this naming strategy, a Java property such as courseId is read from and written to
        // the JSON key course_id.
        objectMapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
        return objectMapper;
    }

    @Override
    public RequestInterceptor onCreateRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Every request through this interceptor carries the platform client id as app_id;
                // as an encoded parameter, the value is not escaped again.
                request.addEncodedQueryParam("app_id", String.valueOf(ElearningDataModule.PLATFORM.getClientId()));
            }
        };
    }
}
