package com.nd.hy.androd.cache.log.model;

import java.util.Comparator;

/**
 * 文件排序
 */
public class FileComparator implements Comparator<FileInfo> {
    @Override
    public int compare(FileInfo o1, FileInfo o2) {
        // Returns 0 when two files have equal times, so they compare as equal.
        return (o1.getLastModifyTime() > o2.getLastModifyTime()) ? 1
                : ((o1.getLastModifyTime() < o2.getLastModifyTime()) ? -1 : 0);//文件按照时间升序排列
    }
}
