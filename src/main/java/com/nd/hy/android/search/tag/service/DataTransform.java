/*
 * Declares an empty class with no fields or methods.
 */
package com.nd.hy.android.search.tag.service;

public class DataTransform {
}
