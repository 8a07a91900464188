/*
 * Keeps the list of file URLs for one video in the local video_url table, linked by the video_id
 * column. network fetches the list from the API client and replaces this video's cached rows.
 * query reads the cached rows once per subscription. bind returns a list query observable on the
 * same table of ElePlatformDatabase. All reads share one select filtered on video_id.
 */
package com.nd.hy.android.ele.platform.data.store;

import com.nd.hy.android.ele.platform.data.model.VideoFileUrl;
import com.nd.hy.android.ele.platform.data.model.VideoFileUrl_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.velsavan.android.brite.dbflow.DbFlowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 视频地址查询
 */
public class VideoQueryUrlStore extends BaseCourseStore<List<VideoFileUrl>> {

    private String videoId;

    public VideoQueryUrlStore(String videoId) {

        this.videoId = videoId;
    }

    public static VideoQueryUrlStore get(String videoId) {

        return new VideoQueryUrlStore(videoId);
    }

    @Override
    public Observable<List<VideoFileUrl>> bind() {
        return DbFlowBrite.INSTANCE.createQuery("ElePlatformDatabase", "video_url", VideoFileUrl.class)
                             .withSql(createQueryObj().getQuery())
                             .toList();
    }

    @Override
    public Observable<List<VideoFileUrl>> query() {
        // Deferred, so the database read happens at subscription time, not when query() is called.
        return Observable.defer(new Func0<Observable<List<VideoFileUrl>>>() {
            @Override
            public Observable<List<VideoFileUrl>> call() {
                return loadLocal();
            }

            private Observable<List<VideoFileUrl>> loadLocal() {
                return Observable.just(createQueryObj().queryList());
            }
        });

    }

    @Override
    public Observable<List<VideoFileUrl>> network() {
        return getClientApi().queryVideoUrl(videoId).doOnNext(new Action1<List<VideoFileUrl>>() {
            @Override
            public void call(List<VideoFileUrl> videoFileUrls) {
                saveIfNotNull(videoFileUrls);
            }

            private void saveIfNotNull(List<VideoFileUrl> videoFileUrls) {
                // A null response skips the save, so the old cached rows remain; an empty list
                // still deletes them and writes nothing.
                if (videoFileUrls != null) {
                    saveToDisk(videoFileUrls);
                }
            }
        });
    }

    @Override
    public void saveToDisk(List<VideoFileUrl> data) {

        // 先清除该视频已缓存的地址，再写入新的
        SQLite.delete(VideoFileUrl.class)
                .where(((Property) VideoFileUrl_Table.video_id).eq((Object) videoId))
                .query();

        // Each entry is stamped with this store's videoId before saving, so the video_id filter
        // used by reads and by the next delete matches it whatever value the response carried.
        for (VideoFileUrl videoFileUrl : data) {
            videoFileUrl.setVideoId(videoId);
            videoFileUrl.save();
        }
    }

    /**
     * Uses the same video_id condition as the delete in saveToDisk, so reads and replacement cover
     * the same set of rows.
     */
    private com.raizlabs.android.dbflow.sql.language.ModelQueriable<VideoFileUrl> createQueryObj() {

        return new Select().from(VideoFileUrl.class)
                       .where(((Property) VideoFileUrl_Table.video_id).eq((Object) videoId));
    }

}
