/*
 * Converts between a flat list of playback lines and a map grouped by quality. listToMap keeps the
 * order of the given qualities and of the videos within each quality, and mapToList flattens back
 * in the map's iteration order.
 */
package com.nd.hy.android.video.tools;

import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频格式化工具
 */
public class VideoFormat {

	/**
	 * 格式化List
	 * @param videos
	 * @return List
	 */
	public static List<Video> mapToList(Map<Quality, List<Video>> videos) {
		List<Video> list = new ArrayList<Video>();
		
		// A null map yields an empty list.
		if (videos != null) {
			for (Quality quality : videos.keySet()) {
				list.addAll(videos.get(quality));
			}
		}
		
		return list;
	}
	
	/**
	 * 格式化为Map
	 * @param videos
	 * @return 按标准、流畅、高清、低清、标清划分及按播放视频顺序
	 */
	public static Map<Quality, List<Video>> listToMap(List<Video> videos) {
		// 返回以画质划分的Map
		Quality[] qualitySortOrder = {
				Quality.Standard,
				Quality.Smooth,
				Quality.HD,
				Quality.Low,
				Quality.SD
			};
		
		return listToMap(qualitySortOrder, videos);
	}
	
	/**
	 * 格式化为Map
	 * @param qualities
	 * @param videos
	 * @return 按照画质划分对应列数
	 */
	public static Map<Quality, List<Video>> listToMap(Quality[] qualities, List<Video> videos) {
		Map<Quality, List<Video>> returnVideos = new LinkedHashMap<Quality, List<Video>>();
		// Qualities with no videos are left out, and videos whose quality is not in the array are
		// dropped, so the one-argument listToMap has no entry for any quality outside its five.
		for (Quality quality : qualities) {
			List<Video> vs = getQualityVideo(videos, quality);
			if (vs != null && vs.size() > 0) {
				returnVideos.put(quality, vs);
			}
		}
		
		return returnVideos;
	}
	
	/**
	 * 根据提供的画质、视频播放线路，划分画质播放线路
	 * @param videos
	 * @param quality
	 * @return
	 */
	private static List<Video> getQualityVideo(List<Video> videos, Quality quality) {
		List<Video> qualityVideos = new ArrayList<Video>();
		for (Video video : videos) {
			if (video.getQuality() == quality) {
				qualityVideos.add(video);
			}
		}
		
		return qualityVideos;
	}
}
