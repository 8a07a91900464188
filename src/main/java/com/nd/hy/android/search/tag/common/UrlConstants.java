/*
 * Base gateway URLs, one for each deployment environment, chosen by EleSearchTagPropertyHelper
 * when no URL is configured.
 */
package com.nd.hy.android.search.tag.common;

public interface UrlConstants {
    String AUXO_SEARCH_TAG_DEV ="http://elearning-tag-gateway.dev.example";
    String AUXO_SEARCH_TAG_TEST = "http://elearning-tag-gateway.debug.example";
    String AUXO_SEARCH_TAG_BETA = "http://elearning-tag-gateway.beta.example";
    String AUXO_SEARCH_TAG_RELEASE = "http://elearning-tag-gateway.edu.example";
}
