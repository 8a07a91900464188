/*
 * Declares one typed property per video_resource column and resolves column names back to those
 * properties. The adapter takes its column list and cursor keys from here. getProperty gives both
 * the adapter and the content-provider converter a single name-to-column lookup. Integer columns
 * use IntProperty, while text and the three converted list columns use Property typed by the model
 * field's Java type rather than the stored TEXT.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class VideoResource_Table {

    /**
     * Lets a content provider turn a raw column name into a property through the same lookup as
     * getProperty, so it throws for names outside this table.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {

        @Override
        public IProperty fromName(String name) {
            return VideoResource_Table.getProperty(name);
        }
    };

    /**
     * Primary key; VideoResource_Adapter binds it from the video id and matches on it to find a
     * row.
     */
    public static final Property<String> _id = new Property<String>(VideoResource.class, "_id");

    public static final IntProperty video_type = new IntProperty(VideoResource.class, "video_type");

    public static final Property<String> title = new Property<String>(VideoResource.class, "title");

    public static final IntProperty resource_status = new IntProperty(VideoResource.class, "resource_status");

    public static final IntProperty default_audio_index = new IntProperty(VideoResource.class, "default_audio_index");

    public static final IntProperty app_id = new IntProperty(VideoResource.class, "app_id");

    public static final IntProperty duration = new IntProperty(VideoResource.class, "duration");

    public static final Property<String> front_cover_url = new Property<String>(VideoResource.class, "front_cover_url");

    public static final IntProperty screenshot_interval = new IntProperty(VideoResource.class, "screenshot_interval");

    public static final Property<String> screenshot_path = new Property<String>(VideoResource.class, "screenshot_path");

    public static final IntProperty screenshot_width = new IntProperty(VideoResource.class, "screenshot_width");

    public static final IntProperty screenshot_height = new IntProperty(VideoResource.class, "screenshot_height");

    public static final Property<String> link_document_id = new Property<String>(VideoResource.class, "link_document_id");

    public static final Property<String> link_word_id = new Property<String>(VideoResource.class, "link_word_id");

    /**
     * Typed as the model's list, although the adapter stores it as TEXT through the files
     * converter.
     */
    public static final Property<List<VideoResource.FilesEntity>> files = new Property<List<VideoResource.FilesEntity>>(VideoResource.class, "files");

    public static final Property<List<VideoResource.SubtitlesEntity>> subtitles = new Property<List<VideoResource.SubtitlesEntity>>(VideoResource.class, "subtitles");

    public static final Property<List<VideoResource.AttachmentsEntity>> attachments = new Property<List<VideoResource.AttachmentsEntity>>(VideoResource.class, "attachments");

    /**
     * Builds a new array on each call, so a caller changing it does not affect others. The order
     * matches the INSERT column order used by the adapter's bind methods.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{_id, video_type, title, resource_status, default_audio_index, app_id, duration, front_cover_url, screenshot_interval, screenshot_path, screenshot_width, screenshot_height, link_document_id, link_word_id, files, subtitles, attachments};
    }

    /**
     * Names are quoted first, so "duration" becomes `duration` and hits that case, while an
     * already quoted name matches directly. Comparison is exact, so a name in another letter case,
     * such as "Duration", falls through to the exception.
     */
    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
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
            // Reached for any name not in this table, including another table's columns.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
