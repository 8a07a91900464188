/*
 * Reads and caches one video's metadata, keyed by videoId, in the local video_resource table. bind
 * returns a single-row query observable on that table of ElePlatformDatabase. query reads the row
 * once per subscription. network fetches the record from the API client and saves each non-null
 * result to disk. All three use the same select on the _id column, so a network save writes the
 * row that bind and query read.
 */
package com.nd.hy.android.ele.platform.data.store;

import com.nd.hy.android.ele.platform.data.model.VideoResource;
import com.nd.hy.android.ele.platform.data.model.VideoResource_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.velsavan.android.brite.dbflow.DbFlowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 视频查询store
 */
public class VideoQueryStore extends BaseCourseStore<VideoResource> {

    private String videoId;

    public VideoQueryStore(String videoId) {

        this.videoId = videoId;
    }

    public static VideoQueryStore get(String videoId) {

        return new VideoQueryStore(videoId);
    }

    @Override
    public Observable<VideoResource> bind() {
        return DbFlowBrite.INSTANCE.createQuery("ElePlatformDatabase", "video_resource", VideoResource.class)
                             .withSql(createQueryObj().getQuery())
                             .toSingle();
    }

    @Override
    public Observable<VideoResource> query() {
        // defer postpones the database read until subscription, so each subscriber sees the row as
        // it is then, not as it was when query() was called.
        return Observable.defer(new Func0<Observable<VideoResource>>() {
            @Override
            public Observable<VideoResource> call() {
                return loadLocal();
            }

            private Observable<VideoResource> loadLocal() {
                // querySingle returns null when no row matches, and Observable.just passes that
                // null on as the emitted item.
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override
    public Observable<VideoResource> network() {
        return getClientApi().queryVideo(videoId).doOnNext(new Action1<VideoResource>() {
            @Override
            public void call(VideoResource videoResource) {
                saveIfNotNull(videoResource);
            }

            private void saveIfNotNull(VideoResource videoResource) {
                if (videoResource != null) {
                    saveToDisk(videoResource);
                }
            }
        });
    }

    @Override
    public void saveToDisk(VideoResource data) {
        DbFlowBrite.save(data);
    }

    private com.raizlabs.android.dbflow.sql.language.ModelQueriable<VideoResource> createQueryObj() {

        // Matches the row whose _id equals videoId; the raw Property cast lets eq accept an
        // Object.
        return new Select().from(VideoResource.class).where(((Property) VideoResource_Table._id).eq((Object) videoId));
    }
}
