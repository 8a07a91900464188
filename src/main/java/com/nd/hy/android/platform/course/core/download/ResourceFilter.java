package com.nd.hy.android.platform.course.core.download;

import java.util.List;

/**
 * 文档及视频的清晰度过滤器
 */
abstract class ResourceFilter<T> {
    List<T> filter(List<T> originList) {
        // The order of the three filters is fixed: quality first, then type, then size.
        return filterSize(filterType(filterQuality(originList)));
    }

    /**
     * 文件清晰度过滤
     *
     * @param originList 参数文件集合
     * @return 将进入 {@link ResourceFilter#filterType(List)} 的文件集合
     */
    abstract List<T> filterQuality(List<T> originList);

    /**
     * 文件类型过滤
     *
     * @param originList 参数文件集合
     * @return 将进入 {@link ResourceFilter#filterSize(List)} 的文件集合
     */
    abstract List<T> filterType(List<T> originList);

    /**
     * 文件大小过滤
     *
     * @param originList 参数文件集合
     * @return 最终输出的文件集合
     */
    abstract List<T> filterSize(List<T> originList);
}
