package com.nd.smartcan.core.restful;

/**
 * Stand-in for the smartcan core library's IJsonConverter: turns the body of a successful
 * response into the result that ClientResource.get/post/put/patch/delete(converter) returns.
 */
public interface IJsonConverter<T> {
    T convert(String json) throws Exception;
}
