/*
 * Declares an enum with no constants, so its only possible value is null.
 */
package com.nd.hy.androd.cache.log.model;

/**
 * 错误类型封装
 */
public enum ErrorType {
    ;
}
