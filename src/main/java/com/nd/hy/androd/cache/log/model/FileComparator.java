package com.nd.hy.androd.cache.log.model;

import java.util.Comparator;

/**
 * 文件排序
 */
public class FileComparator implements Comparator<FileInfo> {
    @Override
    public int compare(FileInfo o1, FileInfo o2) {
        // Never returns 0, so two files with equal times both compare as greater, and the ordering
        // between them is unstable.
        return (o1.getLastModifyTime() > o2.getLastModifyTime()) ? 1 : -1;//文件按照时间升序排列
    }
}
