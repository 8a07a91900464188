/*
 * Exposes ten tables of the DBFlow database "ForceLearning" to other components through Android's
 * ContentProvider interface, with one URI path per table. onCreate fills the shared UriMatcher
 * with those paths under an authority built from the app's package name. Every other entry point
 * matches the incoming URI to a code, runs the matching SQLiteDatabase call on that table and
 * sends change notifications on the same URI. query attaches the URI to its cursor, so the
 * notifications from insert, bulkInsert, update and delete reach its observers. Insert and update
 * take their SQLite conflict algorithm from the DBFlow model adapter for the table.
 */
package com.nd.hy.android.elearning.compulsory.data.model.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Every switch lists the tables in the same case order. Adding a table needs a new code constant,
 * an addURI call in onCreate and a case in getType, query, insert, bulkInsert, delete and update.
 * Each of these must use the same table name string, because that string is both the URI path and
 * the SQL table name passed to SQLiteDatabase.
 */
public final class CompulsoryBase_Provider extends BaseContentProvider {
    /**
     * The matcher is static, so all instances share it. It is built with NO_MATCH, so match
     * returns -1 for any URI whose path was never registered. That value falls to the default
     * branch of each switch, except in query, which has no default and leaves its cursor null.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Match codes 0 to 9, one per table. They serve only as switch labels, so they need to be
     * distinct but their values carry no other meaning.
     */
    private static final int RankChangeinfo_CONTENT_URI = 0;

    private static final int TaskRank_CONTENT_URI = 1;

    private static final int CommonTask_CONTENT_URI = 2;

    private static final int TaskDetailInfo_CONTENT_URI = 3;

    private static final int RankReportInfo_CONTENT_URI = 4;

    private static final int RecommendsBannerItem_CONTENT_URI = 5;

    private static final int StudyLog_CONTENT_URI = 6;

    private static final int StudyStat_CONTENT_URI = 7;

    private static final int TaskResource_CONTENT_URI = 8;

    private static final int StudyTaskInfo_CONTENT_URI = 9;

    /**
     * Registration must happen before any match call, because an empty matcher sends every URI to
     * the default branches. The paths are literal table names with no "#" or "*" wildcard, so only
     * the bare table URI matches. A URI with an appended row id, such as the one insert returns,
     * matches nothing.
     */
    @Override public boolean onCreate() {
        MATCHER.addURI(getPackageName(), "RankChangeinfo", RankChangeinfo_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "TaskRank", TaskRank_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "CommonTask", CommonTask_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "TaskDetailInfo", TaskDetailInfo_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "RankReportInfo", RankReportInfo_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "RecommendsBannerItem", RecommendsBannerItem_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "StudyLog", StudyLog_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "StudyStat", StudyStat_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "TaskResource", TaskResource_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "StudyTaskInfo", StudyTaskInfo_CONTENT_URI);
        // The value reported to the system comes from the base class; filling the matcher above
        // does not change it.
        return super.onCreate();
    }

    /**
     * Despite the name, this returns the provider authority: the application package plus a fixed
     * suffix. Every registered URI and every URI a client builds for this provider must use
     * exactly this string. It reads getContext(), so it works only once the provider is attached
     * to a context, which holds during onCreate.
     */
    public String getPackageName() {
        return getContext().getPackageName() + ".compulsory_provider";
    }

    /**
     * This literal must stay equal to the "ForceLearning" passed to every FlowManager.getDatabase
     * and getTableClassForName call below. If one copy changes without the others, the base class
     * and the individual operations name different databases.
     */
    @Override public final String getDatabaseName() {
        return "ForceLearning";
    }

    /**
     * Each registered path maps to a "vnd.android.cursor.dir/" type that names its table, which
     * marks the result as a set of rows. No single-item type is produced, since no row-id paths
     * are registered.
     */
    @Override public final String getType(Uri uri) {
        // Declared final with no initial value: each case assigns it exactly once and the default
        // branch throws, so the compiler can prove it is set before the return.
        final String type;
        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI:
                type = "vnd.android.cursor.dir/RankChangeinfo";
                break;
            case TaskRank_CONTENT_URI:
                type = "vnd.android.cursor.dir/TaskRank";
                break;
            case CommonTask_CONTENT_URI:
                type = "vnd.android.cursor.dir/CommonTask";
                break;
            case TaskDetailInfo_CONTENT_URI:
                type = "vnd.android.cursor.dir/TaskDetailInfo";
                break;
            case RankReportInfo_CONTENT_URI:
                type = "vnd.android.cursor.dir/RankReportInfo";
                break;
            case RecommendsBannerItem_CONTENT_URI:
                type = "vnd.android.cursor.dir/RecommendsBannerItem";
                break;
            case StudyLog_CONTENT_URI:
                type = "vnd.android.cursor.dir/StudyLog";
                break;
            case StudyStat_CONTENT_URI:
                type = "vnd.android.cursor.dir/StudyStat";
                break;
            case TaskResource_CONTENT_URI:
                type = "vnd.android.cursor.dir/TaskResource";
                break;
            case StudyTaskInfo_CONTENT_URI:
                type = "vnd.android.cursor.dir/StudyTaskInfo";
                break;
            // Reached for the -1 NO_MATCH result. Here an unknown URI throws
            // IllegalArgumentException rather than returning null.
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return type;
    }

    /**
     * Runs SQLiteDatabase.query on the table named by the URI path, passing the caller's
     * projection, selection, arguments and sort order straight through. groupBy and having are
     * always null. A null selection returns every row and a null projection returns every column.
     * An unregistered URI matches no case, so the method returns null instead of throwing, unlike
     * the other entry points.
     */
    @Override public final Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs,
            String sortOrder) {
        // Starts as null so that a URI that hits no case, which includes every unregistered one,
        // is returned as null.
        Cursor cursor = null;
        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI:
                // The writable handle is used even for reads. The database is looked up by name
                // through FlowManager on every call, so the provider keeps no handle of its own.
                cursor = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .query("RankChangeinfo", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;
            case TaskRank_CONTENT_URI:
                // Same call as the RankChangeinfo case with only the table name changed. The name
                // must equal the path registered for TaskRank_CONTENT_URI in onCreate.
                cursor = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .query("TaskRank", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CommonTask_CONTENT_URI:
                cursor = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .query("CommonTask", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;
            case TaskDetailInfo_CONTENT_URI:
                cursor = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .query("TaskDetailInfo", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;
            case RankReportInfo_CONTENT_URI:
                cursor = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .query("RankReportInfo", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;
            case RecommendsBannerItem_CONTENT_URI:
                cursor = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .query("RecommendsBannerItem", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;
            case StudyLog_CONTENT_URI:
                cursor = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .query("StudyLog", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case StudyStat_CONTENT_URI:
                cursor = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .query("StudyStat", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case TaskResource_CONTENT_URI:
                cursor = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .query("TaskResource", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;
            case StudyTaskInfo_CONTENT_URI:
                // The last table follows the same pattern. A new table's case would go here with
                // its own table name and a matching code registered in onCreate.
                cursor = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .query("StudyTaskInfo", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;
        }

        // A null cursor from an unmatched URI is skipped. For a real cursor, the notification URI
        // is the request URI, so a later notifyChange on that same table URI from a write method
        // tells the cursor its data changed.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        // May be null; callers must check for that before reading.
        return cursor;
    }

    /**
     * For the table matched by the URI, this finds the DBFlow model class by table name and gets
     * its ModelAdapter. It converts the adapter's insert ConflictAction into the SQLiteDatabase
     * CONFLICT_* integer, inserts with insertWithOnConflict, notifies observers and returns the
     * URI with the new row id appended. An unregistered URI throws IllegalStateException.
     */
    @Override public final Uri insert(Uri uri, ContentValues values) {
        // Final and assigned once in each case; the default branch throws, so the return below
        // always has a value.
        final Uri retUri;
        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI: {
                // The adapter is fetched on every call, only to read the table's insert conflict
                // policy. getTableClassForName maps the table name back to its model class, so
                // this string must be the table name DBFlow holds for that model.
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankChangeinfo"));
                // insertWithOnConflict returns the new row id, or -1 on error. nullColumnHack is
                // null, so an empty ContentValues names no column and cannot form a row. The
                // conflict integer decides what happens when a unique or primary-key constraint is
                // hit, for example replacing the old row or ignoring the new one.
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("RankChangeinfo", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));

                // notifyChange runs without checking rowId. Observers registered on this table
                // URI, including cursors from query, are told to reload.
                getContext().getContentResolver().notifyChange(uri, null);

                retUri = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case TaskRank_CONTENT_URI: {
                // Same steps as the RankChangeinfo case. Both the getTableClassForName lookup and
                // the insertWithOnConflict call must name TaskRank, so the conflict policy read
                // belongs to the table actually written.
                ModelAdapter adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskRank"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("TaskRank", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));

                getContext().getContentResolver().notifyChange(uri, null);

                retUri = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case CommonTask_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "CommonTask"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("CommonTask", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));

                getContext().getContentResolver().notifyChange(uri, null);

                retUri = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case TaskDetailInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskDetailInfo"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("TaskDetailInfo", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));

                getContext().getContentResolver().notifyChange(uri, null);

                retUri = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case RankReportInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankReportInfo"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("RankReportInfo", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));

                getContext().getContentResolver().notifyChange(uri, null);

                retUri = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case RecommendsBannerItem_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RecommendsBannerItem"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("RecommendsBannerItem", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));

                getContext().getContentResolver().notifyChange(uri, null);

                retUri = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case StudyLog_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyLog"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("StudyLog", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));

                getContext().getContentResolver().notifyChange(uri, null);

                retUri = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case StudyStat_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyStat"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("StudyStat", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));

                getContext().getContentResolver().notifyChange(uri, null);

                retUri = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            case TaskResource_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskResource"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("TaskResource", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));

                getContext().getContentResolver().notifyChange(uri, null);

                retUri = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            // Final table case, with the same steps. A table added to the matcher but left out
            // here falls to the default branch and throws.
            case StudyTaskInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyTaskInfo"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("StudyTaskInfo", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));

                getContext().getContentResolver().notifyChange(uri, null);

                retUri = ContentUris.withAppendedId(uri, rowId);
                break;
            }
            default:
                // Unknown URIs throw IllegalStateException here and in bulkInsert and update, but
                // IllegalArgumentException in getType and delete. A caller that catches one type
                // will not catch the other.
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        return retUri;
    }

    /**
     * This protected override takes a single ContentValues and inserts exactly one row the same
     * way insert does. It reports the outcome as a count instead of a URI. An unregistered URI
     * throws IllegalStateException.
     */
    @Override protected final int bulkInsert(Uri uri, ContentValues values) {
        final boolean successful;
        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI: {
                // As in insert, the adapter supplies only the conflict policy for the table,
                // looked up by the same table name used in the insert call.
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankChangeinfo"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("RankChangeinfo", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));
                // The notification is sent before success is judged, so observers are told of a
                // change even when rowId is -1.
                getContext().getContentResolver().notifyChange(uri, null);
                // A row id of 0 or below, including the -1 error result, counts as failure.
                // Example: rowId 7 gives true and a return of 1, while rowId -1 gives false and a
                // return of 0.
                successful = rowId > 0;
                break;
            }
            case TaskRank_CONTENT_URI: {
                // Same steps as the case above for TaskRank; the table name must match in both the
                // lookup and the insert.
                ModelAdapter adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskRank"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("TaskRank", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                successful = rowId > 0;
                break;
            }
            case CommonTask_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "CommonTask"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("CommonTask", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                successful = rowId > 0;
                break;
            }
            case TaskDetailInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskDetailInfo"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("TaskDetailInfo", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                successful = rowId > 0;
                break;
            }
            case RankReportInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankReportInfo"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("RankReportInfo", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                successful = rowId > 0;
                break;
            }
            case RecommendsBannerItem_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RecommendsBannerItem"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("RecommendsBannerItem", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                successful = rowId > 0;
                break;
            }
            case StudyLog_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyLog"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("StudyLog", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                successful = rowId > 0;
                break;
            }
            case StudyStat_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyStat"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("StudyStat", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                successful = rowId > 0;
                break;
            }
            case TaskResource_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskResource"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("TaskResource", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                successful = rowId > 0;
                break;
            }
            // Last table in the bulk path. It follows the same pattern, with the success flag
            // taken from its own rowId.
            case StudyTaskInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyTaskInfo"));
                long rowId = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .insertWithOnConflict("StudyTaskInfo", null, values,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                successful = rowId > 0;
                break;
            }
            default:
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        // Each call handles one ContentValues, so the result is only ever 0 or 1.
        return successful ? 1 : 0;
    }

    /**
     * Passes the selection and arguments to SQLiteDatabase.delete on the matched table and returns
     * the number of rows removed. A null selection removes every row in the table and still
     * returns the count. Observers are notified only when at least one row went, so a delete that
     * matches nothing does not wake them. An unregistered URI throws IllegalArgumentException.
     */
    @Override public final int delete(Uri uri, String selection,
            String[] selectionArgs) {
        final int deletedCount;
        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI: {
                // No adapter is looked up here: delete has no conflict algorithm, so only the
                // table name and selection are needed.
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .delete("RankChangeinfo", selection, selectionArgs);
                // Checking for a positive count avoids sending notifications that would make
                // cursors requery unchanged data.
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                // The long holds the int that SQLiteDatabase.delete returned, so narrowing it back
                // loses nothing.
                deletedCount = (int) _result;
                break;
            }
            case TaskRank_CONTENT_URI: {
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .delete("TaskRank", selection, selectionArgs);
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                deletedCount = (int) _result;
                break;
            }
            case CommonTask_CONTENT_URI: {
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .delete("CommonTask", selection, selectionArgs);
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                deletedCount = (int) _result;
                break;
            }
            case TaskDetailInfo_CONTENT_URI: {
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .delete("TaskDetailInfo", selection, selectionArgs);
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                deletedCount = (int) _result;
                break;
            }
            case RankReportInfo_CONTENT_URI: {
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .delete("RankReportInfo", selection, selectionArgs);
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                deletedCount = (int) _result;
                break;
            }
            case RecommendsBannerItem_CONTENT_URI: {
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .delete("RecommendsBannerItem", selection, selectionArgs);
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                deletedCount = (int) _result;
                break;
            }
            case StudyLog_CONTENT_URI: {
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .delete("StudyLog", selection, selectionArgs);
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                deletedCount = (int) _result;
                break;
            }
            case StudyStat_CONTENT_URI: {
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .delete("StudyStat", selection, selectionArgs);
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                deletedCount = (int) _result;
                break;
            }
            case TaskResource_CONTENT_URI: {
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .delete("TaskResource", selection, selectionArgs);
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                deletedCount = (int) _result;
                break;
            }
            // Final case, with the same steps. The table string must match the StudyTaskInfo path
            // registered in onCreate.
            case StudyTaskInfo_CONTENT_URI: {
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .delete("StudyTaskInfo", selection, selectionArgs);
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                deletedCount = (int) _result;
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return deletedCount;
    }

    /**
     * Runs updateWithOnConflict on the matched table with the caller's values, selection and
     * arguments, and returns the number of rows changed. The conflict algorithm comes from the
     * adapter's update ConflictAction, which is read separately from the insert one and may differ
     * from it. Observers are notified only when at least one row changed. An unregistered URI
     * throws IllegalStateException.
     */
    @Override public int update(Uri uri, ContentValues values,
            String selection, String[] selectionArgs) {
        final int updatedCount;
        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI: {
                // Looked up by table name on each call, like insert, to read the update conflict
                // policy for this table.
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankChangeinfo"));
                // With a null selection every row in the table is updated. The conflict integer
                // decides the outcome when the new values break a unique constraint, for example
                // by aborting the statement or replacing the conflicting row.
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .updateWithOnConflict("RankChangeinfo", values, selection, selectionArgs,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getUpdateOnConflictAction()));
                // An update that matches no rows returns 0 and skips the notification, the same
                // rule delete follows.
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                // The narrowing cast is lossless, because updateWithOnConflict itself returns an
                // int.
                updatedCount = (int) _result;
                break;
            }
            case TaskRank_CONTENT_URI: {
                // Same steps for TaskRank; the table string in the lookup and the update must be
                // identical.
                ModelAdapter adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskRank"));
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .updateWithOnConflict("TaskRank", values, selection, selectionArgs,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getUpdateOnConflictAction()));
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                updatedCount = (int) _result;
                break;
            }
            case CommonTask_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "CommonTask"));
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .updateWithOnConflict("CommonTask", values, selection, selectionArgs,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getUpdateOnConflictAction()));
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                updatedCount = (int) _result;
                break;
            }
            case TaskDetailInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskDetailInfo"));
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .updateWithOnConflict("TaskDetailInfo", values, selection, selectionArgs,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getUpdateOnConflictAction()));
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                updatedCount = (int) _result;
                break;
            }
            case RankReportInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankReportInfo"));
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .updateWithOnConflict("RankReportInfo", values, selection, selectionArgs,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getUpdateOnConflictAction()));
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                updatedCount = (int) _result;
                break;
            }
            case RecommendsBannerItem_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RecommendsBannerItem"));
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .updateWithOnConflict("RecommendsBannerItem", values, selection, selectionArgs,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getUpdateOnConflictAction()));
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                updatedCount = (int) _result;
                break;
            }
            case StudyLog_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyLog"));
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .updateWithOnConflict("StudyLog", values, selection, selectionArgs,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getUpdateOnConflictAction()));
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                updatedCount = (int) _result;
                break;
            }
            case StudyStat_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyStat"));
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .updateWithOnConflict("StudyStat", values, selection, selectionArgs,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getUpdateOnConflictAction()));
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                updatedCount = (int) _result;
                break;
            }
            case TaskResource_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskResource"));
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .updateWithOnConflict("TaskResource", values, selection, selectionArgs,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getUpdateOnConflictAction()));
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                updatedCount = (int) _result;
                break;
            }
            // Last table in the update path, with the same steps. Its table string must match the
            // StudyTaskInfo path registered in onCreate.
            case StudyTaskInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyTaskInfo"));
                long _result = FlowManager.getDatabase("ForceLearning")
                        .getWritableDatabase()
                        .updateWithOnConflict("StudyTaskInfo", values, selection, selectionArgs,
                                ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter
                                        .getUpdateOnConflictAction()));
                if (_result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                updatedCount = (int) _result;
                break;
            }
            default:
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        // Final and assigned once in each case, with the default branch throwing, so this always
        // returns the count from the matched table.
        return updatedCount;
    }
}
