/*
 * Maps VideoResource objects to and from rows of the video_resource SQLite table for the DBFlow
 * library. Writes go through either ContentValues or a prepared statement whose seventeen
 * placeholders are filled in a fixed column order. That order must match the INSERT text and
 * VideoResource_Table's column list. Reads go through loadFromCursor, which looks each column up
 * by name. Three list-valued fields are stored as TEXT by the converter objects held in this
 * adapter's fields, and the same converter is used on write and on read. The _id column, filled
 * from the video id, is the primary key that exists and getPrimaryConditionClause match on.
 */
package com.nd.hy.android.ele.platform.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Each override supplies one piece of table knowledge that the DBFlow base class calls while
 * saving, loading or checking a VideoResource; the only state kept is the three converters.
 */
public final class VideoResource_Adapter extends ModelAdapter<VideoResource> {

    /**
     * Hands the database definition to the base class, which ties this adapter to that database.
     */
    public VideoResource_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<VideoResource> getModelClass() {
        return VideoResource.class;
    }

    @Override
    public final String getTableName() {
        // Backticks quote the name so it can be spliced into SQL as is; the insert and creation
        // queries below use the same quoted name.
        return "`video_resource`";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        // Delegates to the table class so both share one column list, in the same order as the
        // insert placeholders.
        return VideoResource_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, VideoResource model) {
        if (model.getVideoId() != null) {
            contentValues.put(VideoResource_Table._id.getCursorKey(), model.getVideoId());
        } else {
            contentValues.putNull(VideoResource_Table._id.getCursorKey());
        }

        // Numeric values are stored as they are; once read back through loadFromCursor, a stored 0
        // and a NULL give the same result.
        contentValues.put(VideoResource_Table.video_type.getCursorKey(), model.getVideoType());

        if (model.getTitle() != null) {
            contentValues.put(VideoResource_Table.title.getCursorKey(), model.getTitle());
        } else {
            contentValues.putNull(VideoResource_Table.title.getCursorKey());
        }

        contentValues.put(VideoResource_Table.resource_status.getCursorKey(), model.getResourceStatus());

        contentValues.put(VideoResource_Table.default_audio_index.getCursorKey(), model.getDefaultAudioIndex());

        contentValues.put(VideoResource_Table.app_id.getCursorKey(), model.getAppId());

        contentValues.put(VideoResource_Table.duration.getCursorKey(), model.getDuration());

        if (model.getFrontCoverUrl() != null) {
            contentValues.put(VideoResource_Table.front_cover_url.getCursorKey(), model.getFrontCoverUrl());
        } else {
            contentValues.putNull(VideoResource_Table.front_cover_url.getCursorKey());
        }

        contentValues.put(VideoResource_Table.screenshot_interval.getCursorKey(), model.getScreenshotInterval());

        if (model.getScreenshotPath() != null) {
            contentValues.put(VideoResource_Table.screenshot_path.getCursorKey(), model.getScreenshotPath());
        } else {
            contentValues.putNull(VideoResource_Table.screenshot_path.getCursorKey());
        }

        contentValues.put(VideoResource_Table.screenshot_width.getCursorKey(), model.getScreenshotWidth());

        contentValues.put(VideoResource_Table.screenshot_height.getCursorKey(), model.getScreenshotHeight());

        if (model.getLinkDocumentId() != null) {
            contentValues.put(VideoResource_Table.link_document_id.getCursorKey(), model.getLinkDocumentId());
        } else {
            contentValues.putNull(VideoResource_Table.link_document_id.getCursorKey());
        }

        if (model.getLinkWordId() != null) {
            contentValues.put(VideoResource_Table.link_word_id.getCursorKey(), model.getLinkWordId());
        } else {
            contentValues.putNull(VideoResource_Table.link_word_id.getCursorKey());
        }

        // A null list skips the converter entirely, and a converter that itself returns null also
        // ends as NULL, so both cases store the same value.
        String oriFiles = null;
        if (model.getFiles() != null) {
            oriFiles = typeConverterFilesConverter.getDBValue(model.getFiles());
        }
        if (oriFiles != null) {
            contentValues.put(VideoResource_Table.files.getCursorKey(), oriFiles);
        } else {
            contentValues.putNull(VideoResource_Table.files.getCursorKey());
        }

        // Subtitles and attachments follow the same null rule, each with its own converter.
        String oriSubtitles = null;
        if (model.getSubtitles() != null) {
            oriSubtitles = typeConverterSubtitlesConverter.getDBValue(model.getSubtitles());
        }
        if (oriSubtitles != null) {
            contentValues.put(VideoResource_Table.subtitles.getCursorKey(), oriSubtitles);
        } else {
            contentValues.putNull(VideoResource_Table.subtitles.getCursorKey());
        }

        String oriAttachments = null;
        if (model.getAttachments() != null) {
            oriAttachments = typeConverterAttachmentsConver.getDBValue(model.getAttachments());
        }
        if (oriAttachments != null) {
            contentValues.put(VideoResource_Table.attachments.getCursorKey(), oriAttachments);
        } else {
            contentValues.putNull(VideoResource_Table.attachments.getCursorKey());
        }

    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, VideoResource model) {
        // Updates reuse the insert mapping, so the _id key is written again along with every other
        // column.
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, VideoResource model, int start) {
        if (model.getVideoId() != null) {
            statement.bindString(start + 1, model.getVideoId());
        } else {
            statement.bindNull(start + 1);
        }

        // Integer fields are bound with bindLong and no null check, so this path never binds NULL
        // for them.
        statement.bindLong(start + 2, model.getVideoType());

        if (model.getTitle() != null) {
            statement.bindString(start + 3, model.getTitle());
        } else {
            statement.bindNull(start + 3);
        }

        statement.bindLong(start + 4, model.getResourceStatus());

        statement.bindLong(start + 5, model.getDefaultAudioIndex());

        statement.bindLong(start + 6, model.getAppId());

        statement.bindLong(start + 7, model.getDuration());

        if (model.getFrontCoverUrl() != null) {
            statement.bindString(start + 8, model.getFrontCoverUrl());
        } else {
            statement.bindNull(start + 8);
        }

        statement.bindLong(start + 9, model.getScreenshotInterval());

        if (model.getScreenshotPath() != null) {
            statement.bindString(start + 10, model.getScreenshotPath());
        } else {
            statement.bindNull(start + 10);
        }

        statement.bindLong(start + 11, model.getScreenshotWidth());

        statement.bindLong(start + 12, model.getScreenshotHeight());

        if (model.getLinkDocumentId() != null) {
            statement.bindString(start + 13, model.getLinkDocumentId());
        } else {
            statement.bindNull(start + 13);
        }

        if (model.getLinkWordId() != null) {
            statement.bindString(start + 14, model.getLinkWordId());
        } else {
            statement.bindNull(start + 14);
        }

        // List fields go through the same converters as in bindToInsertValues, so the text stored
        // here matches the ContentValues path.
        String oriFiles = null;
        if (model.getFiles() != null) {
            oriFiles = typeConverterFilesConverter.getDBValue(model.getFiles());
        }
        if (oriFiles != null) {
            statement.bindString(start + 15, oriFiles);
        } else {
            statement.bindNull(start + 15);
        }

        String oriSubtitles = null;
        if (model.getSubtitles() != null) {
            oriSubtitles = typeConverterSubtitlesConverter.getDBValue(model.getSubtitles());
        }
        if (oriSubtitles != null) {
            statement.bindString(start + 16, oriSubtitles);
        } else {
            statement.bindNull(start + 16);
        }

        String oriAttachments = null;
        if (model.getAttachments() != null) {
            oriAttachments = typeConverterAttachmentsConver.getDBValue(model.getAttachments());
        }
        if (oriAttachments != null) {
            statement.bindString(start + 17, oriAttachments);
        } else {
            statement.bindNull(start + 17);
        }

    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, VideoResource model) {
        // A zero offset makes the placeholders 1 to 17, matching the seventeen question marks of
        // the insert queries.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Seventeen columns and seventeen placeholders. Adding a column means changing this text,
        // getCompiledStatementQuery, the creation query, both bind methods, loadFromCursor and
        // VideoResource_Table together.
        return "INSERT INTO `video_resource`(`_id`,`video_type`,`title`,`resource_status`,`default_audio_index`,`app_id`,`duration`,`front_cover_url`,`screenshot_interval`,`screenshot_path`,`screenshot_width`,`screenshot_height`,`link_document_id`,`link_word_id`,`files`,`subtitles`,`attachments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Identical to the insert query, so both statement paths share the same placeholder
        // layout.
        return "INSERT INTO `video_resource`(`_id`,`video_type`,`title`,`resource_status`,`default_audio_index`,`app_id`,`duration`,`front_cover_url`,`screenshot_interval`,`screenshot_path`,`screenshot_width`,`screenshot_height`,`link_document_id`,`link_word_id`,`files`,`subtitles`,`attachments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so changes to this column list do not
        // reach a database that already has the table. Only _id is the primary key and no column
        // is marked NOT NULL, so the NULLs written by the bind methods are accepted.
        return "CREATE TABLE IF NOT EXISTS `video_resource`(`_id` TEXT,`video_type` INTEGER,`title` TEXT,`resource_status` INTEGER,`default_audio_index` INTEGER,`app_id` INTEGER,`duration` INTEGER,`front_cover_url` TEXT,`screenshot_interval` INTEGER,`screenshot_path` TEXT,`screenshot_width` INTEGER,`screenshot_height` INTEGER,`link_document_id` TEXT,`link_word_id` TEXT,`files` TEXT,`subtitles` TEXT,`attachments` TEXT, PRIMARY KEY(`_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, VideoResource model) {
        int indexvideoId = cursor.getColumnIndex("_id");
        if (indexvideoId != -1 && !cursor.isNull(indexvideoId)) {
            model.setVideoId(cursor.getString(indexvideoId));
        } else {
            model.setVideoId(null);
        }

        int indexvideoType = cursor.getColumnIndex("video_type");
        if (indexvideoType != -1 && !cursor.isNull(indexvideoType)) {
            model.setVideoType(cursor.getInt(indexvideoType));
        } else {
            model.setVideoType(0);
        }

        int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.setTitle(cursor.getString(indextitle));
        } else {
            model.setTitle(null);
        }

        int indexresourceStatus = cursor.getColumnIndex("resource_status");
        if (indexresourceStatus != -1 && !cursor.isNull(indexresourceStatus)) {
            model.setResourceStatus(cursor.getInt(indexresourceStatus));
        } else {
            model.setResourceStatus(0);
        }

        int indexdefaultAudioIndex = cursor.getColumnIndex("default_audio_index");
        if (indexdefaultAudioIndex != -1 && !cursor.isNull(indexdefaultAudioIndex)) {
            model.setDefaultAudioIndex(cursor.getInt(indexdefaultAudioIndex));
        } else {
            model.setDefaultAudioIndex(0);
        }

        int indexappId = cursor.getColumnIndex("app_id");
        if (indexappId != -1 && !cursor.isNull(indexappId)) {
            model.setAppId(cursor.getInt(indexappId));
        } else {
            model.setAppId(0);
        }

        int indexduration = cursor.getColumnIndex("duration");
        if (indexduration != -1 && !cursor.isNull(indexduration)) {
            model.setDuration(cursor.getInt(indexduration));
        } else {
            model.setDuration(0);
        }

        int indexfrontCoverUrl = cursor.getColumnIndex("front_cover_url");
        if (indexfrontCoverUrl != -1 && !cursor.isNull(indexfrontCoverUrl)) {
            model.setFrontCoverUrl(cursor.getString(indexfrontCoverUrl));
        } else {
            model.setFrontCoverUrl(null);
        }

        int indexscreenshotInterval = cursor.getColumnIndex("screenshot_interval");
        if (indexscreenshotInterval != -1 && !cursor.isNull(indexscreenshotInterval)) {
            model.setScreenshotInterval(cursor.getInt(indexscreenshotInterval));
        } else {
            model.setScreenshotInterval(0);
        }

        int indexscreenshotPath = cursor.getColumnIndex("screenshot_path");
        if (indexscreenshotPath != -1 && !cursor.isNull(indexscreenshotPath)) {
            model.setScreenshotPath(cursor.getString(indexscreenshotPath));
        } else {
            model.setScreenshotPath(null);
        }

        int indexscreenshotWidth = cursor.getColumnIndex("screenshot_width");
        if (indexscreenshotWidth != -1 && !cursor.isNull(indexscreenshotWidth)) {
            model.setScreenshotWidth(cursor.getInt(indexscreenshotWidth));
        } else {
            model.setScreenshotWidth(0);
        }

        int indexscreenshotHeight = cursor.getColumnIndex("screenshot_height");
        if (indexscreenshotHeight != -1 && !cursor.isNull(indexscreenshotHeight)) {
            model.setScreenshotHeight(cursor.getInt(indexscreenshotHeight));
        } else {
            model.setScreenshotHeight(0);
        }

        int indexlinkDocumentId = cursor.getColumnIndex("link_document_id");
        if (indexlinkDocumentId != -1 && !cursor.isNull(indexlinkDocumentId)) {
            model.setLinkDocumentId(cursor.getString(indexlinkDocumentId));
        } else {
            model.setLinkDocumentId(null);
        }

        int indexlinkWordId = cursor.getColumnIndex("link_word_id");
        if (indexlinkWordId != -1 && !cursor.isNull(indexlinkWordId)) {
            model.setLinkWordId(cursor.getString(indexlinkWordId));
        } else {
            model.setLinkWordId(null);
        }

        int indexfiles = cursor.getColumnIndex("files");
        if (indexfiles != -1 && !cursor.isNull(indexfiles)) {
            // The stored text goes back through the same converter that wrote it, so any change to
            // a converter's text format affects rows already saved.
            model.setFiles(typeConverterFilesConverter.getModelValue(cursor.getString(indexfiles)));
        } else {
            model.setFiles(null);
        }

        int indexsubtitles = cursor.getColumnIndex("subtitles");
        if (indexsubtitles != -1 && !cursor.isNull(indexsubtitles)) {
            model.setSubtitles(typeConverterSubtitlesConverter.getModelValue(cursor.getString(indexsubtitles)));
        } else {
            model.setSubtitles(null);
        }

        int indexattachments = cursor.getColumnIndex("attachments");
        if (indexattachments != -1 && !cursor.isNull(indexattachments)) {
            model.setAttachments(typeConverterAttachmentsConver.getModelValue(cursor.getString(indexattachments)));
        } else {
            model.setAttachments(null);
        }

    }

    /**
     * Runs one COUNT query through the given wrapper instead of loading the row, and returns true
     * for any count above 0; which row counts as a match depends wholly on
     * getPrimaryConditionClause.
     */
    @Override
    public final boolean exists(VideoResource model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Counts the rows whose primary key matches the model
        return new Select(Method.count()).from(VideoResource.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(VideoResource model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(((Property) VideoResource_Table._id).eq((Object) model.getVideoId()));
        return clause;
    }

    /**
     * Created once per adapter and shared by every bind and load call, so one instance turns files
     * lists into text and back.
     */
    private final VideoResource.FilesEntity.FilesConverter typeConverterFilesConverter = new VideoResource.FilesEntity.FilesConverter();

    private final VideoResource.SubtitlesEntity.SubtitlesConverter typeConverterSubtitlesConverter = new VideoResource.SubtitlesEntity.SubtitlesConverter();

    private final VideoResource.AttachmentsEntity.AttachmentsConver typeConverterAttachmentsConver = new VideoResource.AttachmentsEntity.AttachmentsConver();

    @Override
    public final VideoResource newInstance() {
        return new VideoResource();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        // Column-name lookup goes to the table class, which accepts quoted or unquoted names and
        // throws IllegalArgumentException for unknown ones.
        return VideoResource_Table.getProperty(columnName);
    }

}
