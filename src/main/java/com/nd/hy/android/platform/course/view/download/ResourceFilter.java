/*
 * Abstract three-stage list filter: filter runs the quality step, then the type step, then the
 * size step, and each step receives the previous step's output.
 */
package com.nd.hy.android.platform.course.view.download;

import java.util.List;

/**
 * 资源过滤器
 * 
 */
abstract class ResourceFilter<T> {

    /**
     * 过滤结果
     * 
     * @param resources
     * @return
     */
    List<T> filter(List<T> resources) {
        return filterSize(filterType(filterQuality(resources)));
    }

    abstract List<T> filterQuality(List<T> resources);

    abstract List<T> filterType(List<T> resources);

    abstract List<T> filterSize(List<T> resources);
}
