/*
 * Holds the page size that marks the end of paged list loading.
 */
package com.nd.module_emotionmall.ui.constants;

public class CommonConfig {
    public static final int PAGE_SIZE = 20;

}
