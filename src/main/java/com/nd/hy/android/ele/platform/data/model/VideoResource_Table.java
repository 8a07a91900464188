package com.nd.hy.android.ele.platform.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.j;

import java.util.List;

public final class VideoResource_Table {

    /**
     * Lets a content provider resolve a column name to its property through getProperty.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {

        @Override
        public f fromName(String name) {
            return VideoResource_Table.getProperty(name);
        }
    };

    /**
     * Property fields are built against VideoResource.class; the string name must equal the column
     * name in the creation query.
     */
    public static final j<String> _id = new j<String>(VideoResource.class, "_id");

    public static final h video_type = new h(VideoResource.class, "video_type");

    public static final j<String> title = new j<String>(VideoResource.class, "title");

    public static final h resource_status = new h(VideoResource.class, "resource_status");

    public static final h default_audio_index = new h(VideoResource.class, "default_audio_index");

    public static final h app_id = new h(VideoResource.class, "app_id");

    public static final h duration = new h(VideoResource.class, "duration");

    public static final j<String> front_cover_url = new j<String>(VideoResource.class, "front_cover_url");

    public static final h screenshot_interval = new h(VideoResource.class, "screenshot_interval");

    public static final j<String> screenshot_path = new j<String>(VideoResource.class, "screenshot_path");

    public static final h screenshot_width = new h(VideoResource.class, "screenshot_width");

    public static final h screenshot_height = new h(VideoResource.class, "screenshot_height");

    public static final j<String> link_document_id = new j<String>(VideoResource.class, "link_document_id");

    public static final j<String> link_word_id = new j<String>(VideoResource.class, "link_word_id");

    /**
     * The column is TEXT in the table; the list type here is only the model-side type, converted
     * by the adapter.
     */
    public static final j<List<VideoResource.FilesEntity>> files = new j<List<VideoResource.FilesEntity>>(VideoResource.class, "files");

    public static final j<List<VideoResource.SubtitlesEntity>> subtitles = new j<List<VideoResource.SubtitlesEntity>>(VideoResource.class, "subtitles");

    public static final j<List<VideoResource.AttachmentsEntity>> attachments = new j<List<VideoResource.AttachmentsEntity>>(VideoResource.class, "attachments");

    /**
     * Returns a new array each call, so callers can change it without affecting other callers.
     */
    public static final f[] getAllColumnProperties() {
        return new f[]{_id, video_type, title, resource_status, default_audio_index, app_id, duration, front_cover_url, screenshot_interval, screenshot_path, screenshot_width, screenshot_height, link_document_id, link_word_id, files, subtitles, attachments};
    }

    public static a_2 getProperty(String columnName) {
        // The name is normalised first, so the cases below are written quoted with backticks; both
        // quoted and plain input reach the same case.
        columnName = d_2.f(columnName);
        switch (columnName) {
            case "`_id`": {
                return _id;
            }
            case "`video_type`": {
                return video_type;
            }
            case "`title`": {
                return title;
            }
            case "`resource_status`": {
                return resource_status;
            }
            case "`default_audio_index`": {
                return default_audio_index;
            }
            case "`app_id`": {
                return app_id;
            }
            case "`duration`": {
                return duration;
            }
            case "`front_cover_url`": {
                return front_cover_url;
            }
            case "`screenshot_interval`": {
                return screenshot_interval;
            }
            case "`screenshot_path`": {
                return screenshot_path;
            }
            case "`screenshot_width`": {
                return screenshot_width;
            }
            case "`screenshot_height`": {
                return screenshot_height;
            }
            case "`link_document_id`": {
                return link_document_id;
            }
            case "`link_word_id`": {
                return link_word_id;
            }
            case "`files`": {
                return files;
            }
            case "`subtitles`": {
                return subtitles;
            }
            case "`attachments`": {
                return attachments;
            }
            default:
                // Unknown names throw rather than return null, so a caller passing another table's
                // column fails at once.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
