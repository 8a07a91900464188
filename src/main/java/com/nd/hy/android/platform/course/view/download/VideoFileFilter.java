/*
 * Chooses video files by quality and playback type. filterQuality keeps the files at the preferred
 * quality or at the nearest level found, searching downward first and then upward up to 4.
 * filterType either keeps one exact type or, for ANY_TYPE, sorts the list in place by an order
 * that depends on the active video engine. filterSize passes its input through. Because filter
 * chains the steps, the type step sees only the files that survived the quality step.
 */
package com.nd.hy.android.platform.course.view.download;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.VideoFileItem;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.EngineType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 视频地址过滤器
 * 
 */
class VideoFileFilter extends ResourceFilter<VideoFileItem> {
    private static final String TAG = VideoFileFilter.class.getSimpleName();
    /**
     * Sentinel meaning no type restriction; filterType then sorts instead of dropping files.
     */
    public static final int ANY_TYPE = -1;
    private int quality;
    /**
     * Both constructors overwrite this initial value.
     */
    private int type = ANY_TYPE;

    /**
     * 初始化过滤器参数
     * 
     * @param quality
     *            清晰度偏好
     * @param type
     *            指定视频类型
     */
    public VideoFileFilter(int quality, int type) {
        this.quality = quality;
        this.type = type;
    }

    /**
     * @param type
     *            指定视频类型
     */
    public VideoFileFilter(int type) {
        this(0, type);
    }

    @Override
    List<VideoFileItem> filterQuality(List<VideoFileItem> resources) {
        List<VideoFileItem> filterResult = new ArrayList<VideoFileItem>();
        for (VideoFileItem videoFileItem : resources) {
            if (videoFileItem.getQuality() == quality) {
                filterResult.add(videoFileItem);
            }
        }

        // Example: preference 3 with files at qualities 1 and 4 finds nothing at 3, so the
        // downward search checks 3, then 2, then 1, and keeps the quality-1 files. The upward
        // search below runs only when nothing is found at or below the preference.
        if (filterResult.isEmpty() && quality > 0) {
            int downQuality;
            for (downQuality = quality; downQuality >= 0; --downQuality) {
                for (VideoFileItem videoFileItem : resources) {
                    if (videoFileItem.getQuality() == downQuality) {
                        filterResult.add(videoFileItem);
                    }
                }
                if (!filterResult.isEmpty()) {
                    break;
                }
            }
        }

        if (filterResult.isEmpty()) {
            int upQuality;
            // With preference 0, this returns the lowest level from 0 to 4 that has files. A file
            // whose quality lies outside the searched range and differs from the preference is
            // never kept, so the result can be empty.
            for (upQuality = quality; upQuality <= 4; ++upQuality) {
                for (VideoFileItem videoFileItem : resources) {
                    if (videoFileItem.getQuality() == upQuality) {
                        filterResult.add(videoFileItem);
                    }
                }
                if (!filterResult.isEmpty()) {
                    break;
                }
            }
        }

        Log.d(TAG, "filterQuality result size = " + filterResult.size());
        return filterResult;
    }

	@Override
	List<VideoFileItem> filterType(List<VideoFileItem> resources) {
        if (type != ANY_TYPE) {
            List<VideoFileItem> filterResult = new ArrayList<VideoFileItem>();
            for (VideoFileItem videoFileItem : resources) {
                // Keeps only files whose type equals the requested one; the result may be empty.
                if (videoFileItem.getType().equals(type)) {
                    filterResult.add(videoFileItem);
                }
            }

            Log.d(TAG, "filterType result size = " + filterResult.size());
            return filterResult;
        }
        else {
            // 排序
            EngineType engineType = VideoEngineManager.getEngineType();
            int minValue, middleValue, maxValue;
            // Type order depends on the playback engine: maxValue sorts first, then any other
            // type, then middleValue, and minValue last; for the original engine 2, 3, 1, for
            // other engines 1, 3, 2.
            if (engineType == EngineType.ORIGINAL) {
            	minValue = 1;
            	middleValue = 3;
            	maxValue = 2;
            } else {
            	minValue = 2;
            	middleValue = 3;
            	maxValue = 1;
            }
            // Sorts the caller's list in place and returns that same list, so the input order
            // changes too. The three values are assigned once, which lets the anonymous comparator
            // read them.
            Collections.sort(resources, new Comparator<VideoFileItem>() {

                @Override
                public int compare(VideoFileItem videoFileItem, VideoFileItem todoList) {
                    return compareByType(videoFileItem, todoList);
                }

                // Trace for the original engine: type 3 compared with type 1 returns -1, and type
                // 2 compared with anything else returns -1, so a list of types 1, 3, 2 sorts to 2,
                // 3, 1.
                public int compareByType(VideoFileItem videoFileItem, VideoFileItem todoList) {
                    if (videoFileItem.getType().equals(minValue)) {
                        return (todoList.getType().equals(minValue)) ? 0 : 1;
                    }
                    else if (videoFileItem.getType().equals(middleValue)) {
                        return (todoList.getType().equals(minValue)) ? -1 : (todoList.getType().equals(middleValue)) ? 0 : 1;
                    }
                    else if (videoFileItem.getType().equals(maxValue)) {
                        return (todoList.getType().equals(maxValue)) ? 0 : -1;
                    }
                    else {
                        // An unlisted type sorts after maxValue and before the other two listed
                        // types; two unlisted types reach the final return and count as equal.
                        if (todoList.getType().equals(maxValue)) {
                            return 1;
                        }
                        if (todoList.getType().equals(minValue) || todoList.getType().equals(middleValue)) {
                            return -1;
                        }
                    }
                    return 0;
                }
                
            });
            return resources;
        }
	}

    @Override
    List<VideoFileItem> filterSize(List<VideoFileItem> resources) {
        // No size limit applies; the list passes through unchanged.
        return resources;
    }

}
