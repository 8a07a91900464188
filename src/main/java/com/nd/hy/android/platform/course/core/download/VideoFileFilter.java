/*
 * Narrows a video's file list to the files worth downloading, in preference order. filterQuality
 * keeps the files of the requested quality, or failing that those of the nearest lower and then
 * higher quality. filterType then either keeps one type code or sorts by a definition ranking that
 * depends on the active video engine. filterSize passes the list through unchanged.
 */
package com.nd.hy.android.platform.course.core.download;

import android.util.Log;

import com.nd.hy.android.platform.course.core.model.resource.VideoFileItem;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.EngineType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class VideoFileFilter extends ResourceFilter<VideoFileItem> {
    public static final int ANY_TYPE = -1;
    private static final String TAG = VideoFileFilter.class.getSimpleName();

    private int mQuality;
    private int mType = -1;

    public VideoFileFilter(int quality, int type) {
        mQuality = quality;
        mType = type;
    }

    public VideoFileFilter(int type) {
        this(0, type);
    }

    @Override
    List<VideoFileItem> filterQuality(List<VideoFileItem> originList) {
        List<VideoFileItem> list = new ArrayList<>();
        for (VideoFileItem videoFileItem : originList) {
            if (videoFileItem.getQuality() == mQuality) {
                list.add(videoFileItem);
            }
        }
        // 先向更低清晰度查找
        if (list.isEmpty() && mQuality > 0) {
            // Steps down one level at a time and stops at the first level with any match; a
            // request for 3 with files at qualities 1 and 4 gives the quality 1 files.
            for (int i = mQuality;;) {
                if (--i < 0) {
                    break;
                }
                for (VideoFileItem videoFileItem : originList) {
                    if (videoFileItem.getQuality() == i) {
                        list.add(videoFileItem);
                    }
                }
                if (!list.isEmpty()) {
                    break;
                }
            }
        }
        // 再向更高清晰度查找
        if (list.isEmpty()) {
            // Runs only when nothing was found at or below the requested level, and never goes
            // above 4; a file whose quality lies outside 0 to 4 is kept only on an exact match.
            for (int i = mQuality;;) {
                if (++i > 4) {
                    break;
                }
                for (VideoFileItem videoFileItem : originList) {
                    if (videoFileItem.getQuality() == i) {
                        list.add(videoFileItem);
                    }
                }
                if (!list.isEmpty()) {
                    break;
                }
            }
        }
        Log.d(TAG, "filterQuality result size = " + list.size());
        return list;
    }

    @Override
    List<VideoFileItem> filterType(List<VideoFileItem> originList) {
        // A specific type keeps the items whose type string equals the number in decimal, in their
        // original order.
        if (mType != ANY_TYPE) {
            List<VideoFileItem> list = new ArrayList<>();
            for (VideoFileItem videoFileItem : originList) {
                if (videoFileItem.getType().equals(String.valueOf(mType))) {
                    list.add(videoFileItem);
                }
            }
            Log.d(TAG, "filterType result size = " + list.size());
            return list;
        } else {
            final String hd;
            final String ld;
            final String sd;
            // The type codes for high, standard and low definition differ between the original
            // engine and others; only standard is 3 in both.
            if (VideoEngineManager.getEngineType() == EngineType.ORIGINAL) {
                hd = "2";
                sd = "3";
                ld = "1";
            } else {
                hd = "1";
                sd = "3";
                ld = "2";
            }

            // Sorts in place; within filter() this is the new list from filterQuality. The result
            // is ordered high, then any unknown type, then standard, then low, so with the
            // original engine types 1, 3, 2 become 2, 3, 1.
            Collections.sort(originList, new Comparator<VideoFileItem>() {
                @Override
                public int compare(VideoFileItem lhs, VideoFileItem rhs) {
                    int result = 1;
                    if (lhs.getType().equals(ld)) {
                        if (rhs.getType().equals(ld)) {
                            result = 0;
                        }
                    } else if (lhs.getType().equals(sd)) {
                        if (rhs.getType().equals(ld)) {
                            result = -1;
                        } else if (rhs.getType().equals(sd)) {
                            result = 0;
                        }
                    } else if (lhs.getType().equals(hd)) {
                        result = rhs.getType().equals(hd) ? 0 : -1;
                    } else if (!rhs.getType().equals(hd)) {
                        result = rhs.getType().equals(sd) || rhs.getType().equals(ld) ? -1 : 0;
                    }
                    return result;
                }
            });
            return originList;
        }
    }

    @Override
    List<VideoFileItem> filterSize(List<VideoFileItem> originList) {
        return originList;
    }
}
