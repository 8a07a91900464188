/*
 * Turns a flat list of playback lines into a map from quality to a list ordered for the chosen
 * engine. filterVideos calls VideoTypeUtil.videoType on the list, groups it with
 * VideoFormat.listToMap in the fixed quality order of qualitySortOrder, and then reorders each
 * group. The native engine gets MP4 first, with F4V removed when the device or the engine's type
 * support rules F4V out, and F4V first otherwise. The VLC engines get F4V first.
 */
package com.nd.hy.android.video.tools;

import android.content.Context;

import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.EngineType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 视频线路过滤处理
 */
public class VideoFilterFactory {
	
	// 设置画质顺序
	private Quality[] qualitySortOrder = {
			Quality.Standard,
			Quality.Smooth,
			Quality.HD,
			Quality.Low,
			Quality.SD
		};
	
	/**
	 * 建构方法
	 */
	public VideoFilterFactory() {
		
	}
	
	/**
	 * 过滤视频线路
	 * @param context
	 * @param engineType
	 * @return
	 */
	public Map<Quality, List<Video>> filterVideos(Context context, EngineType engineType, List<Video> videos) {
		VideoTypeUtil.videoType(videos);
		
		Map<Quality, List<Video>> qualityVideos = VideoFormat.listToMap(qualitySortOrder, videos);
		
		// Replacing the value of a key that is already present is not a structural change to the
		// LinkedHashMap, so it does not raise ConcurrentModificationException during this keySet
		// loop.
		for (Quality quality : qualityVideos.keySet()) {
			List<Video> qualityVideo = qualityVideos.get(quality);
			qualityVideos.put(quality, sortByEngineType(context, engineType, qualityVideo));
		}
		return qualityVideos;
	}
	
	/**
	 * 按播放引擎排序列表
	 * @param context
	 * @param engineType
	 * @param videos
	 * @return
	 */
	private List<Video> sortByEngineType(Context context, EngineType engineType, List<Video> videos) {
		// Any engine type other than ORIGINAL, VLC and VLC_NEW leaves the group in its input
		// order.
		switch (engineType) {
		case ORIGINAL:
			VideoTypeManager videoTypeManager = new VideoTypeManager(context, engineType);
			if (OriginalSpecialDevice.isDeviceNotSupportF4vForOriginal() || !videoTypeManager.isSupportVideoType(Video.Type.f4v.getTypeName())) {
				// The removal result is reassigned before sorting, so the MP4-first sort applies
				// to the list that is returned.
				videos = videoTypeManager.removeVideoTypeFromPlayList(Video.Type.f4v.getTypeName(), videos);
				sortByMp4(videos);
			} else {
				sortByF4v(videos);
			}
			
			break;
		case VLC:
		case VLC_NEW:
			sortByF4v(videos);
			break;
		}
		
		return videos;
	}
	
	/**
	 * VLC引擎过滤MP4线路
	 * @param videos
	 * @return
	 */
	private List<Video> filterForVLC(List<Video> videos) {
		List<Video> filterVideos = new ArrayList<Video>();
		
		for (Video video : videos) {
			if (!video.getType().equals(Video.Type.Mp4)) {
				filterVideos.add(video);
			}
		}
		
		return filterVideos;
	}
	
	/**
	 * vlc引擎前的排序方式
	 * @param videoItems
	 */
	private void sortByF4v(List<Video> videoItems) {
    	// Collections.sort is stable, so lines of equal rank keep their input order; for example
    	// [mp4, flv, f4v] becomes [f4v, flv, mp4].
    	Collections.sort(videoItems, VideoFilterFactory::compareByF4v); 
    }
	
	/**
	 * f4v排序
	 * @param videoItem
	 * @param compareItem
	 * @return 
	 */
	static int compareByF4v(Video videoItem, Video compareItem) {
        // Ranks f4v before everything, flv before anything but f4v.
        if (videoItem.getType().equals(Video.Type.f4v) && !compareItem.getType().equals(Video.Type.f4v)) {
            return -1;
        } else if (!videoItem.getType().equals(Video.Type.f4v) && compareItem.getType().equals(Video.Type.f4v)) {
            return 1;
        } else if (videoItem.getType().equals(Video.Type.flv) && !compareItem.getType().equals(Video.Type.flv)) {
            return -1;
        } else if (!videoItem.getType().equals(Video.Type.flv) && compareItem.getType().equals(Video.Type.flv)) {
            return 1;
        } else {
            return 0;
        }
    }
	
	

	/**
	 * 官方MediaPlayer,过滤F4V和FLV
	 * @param videos
	 */
	private List<Video> filterForOriginal(List<Video> videos) {
		List<Video> filterVideos = new ArrayList<Video>();
		
		for (Video video : videos) {
			if (!(video.getType().equals(Video.Type.f4v) 
					|| video.getType().equals(Video.Type.flv))) {
				filterVideos.add(video);
			}
		}
		
		return filterVideos;
	}
	
	/**
	 * 官方MediaPlayer排序方式
	 * @param videoItems
	 */
	private void sortByMp4(List<Video> videoItems) {
		Collections.sort(videoItems, VideoFilterFactory::compareByMp4);    
    }
	
	/**
	 * MP4排序
	 * @param videoItem
	 * @param compareItem
	 * @return 
	 */
	static int compareByMp4(Video videoItem, Video compareItem) {
        // Only MP4 is ranked and all other types compare equal, so with the stable sort [flv, mp4,
        // f4v] becomes [mp4, flv, f4v].
        if (videoItem.getType().equals(Video.Type.Mp4) && !compareItem.getType().equals(Video.Type.Mp4)) {
            return -1;
        } else if (!videoItem.getType().equals(Video.Type.Mp4) && compareItem.getType().equals(Video.Type.Mp4)) {
            return 1;
        }
        return 0;
    }
}
