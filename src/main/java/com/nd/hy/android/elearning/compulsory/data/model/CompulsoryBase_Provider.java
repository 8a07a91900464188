/*
 * Exposes the ten tables of the DBFlow database named "ForceLearning" through the Android
 * ContentProvider interface, with one exact-path URI per table under a single authority. Every
 * operation runs the static UriMatcher on the incoming URI and switches on the resulting code. It
 * then makes the matching SQLiteDatabase call on the writable database that FlowManager returns
 * for getDatabaseName(). Insert and update take their SQLite conflict algorithm from the table's
 * DBFlow ModelAdapter, so conflict behavior is set on the model and not here. Writes call
 * notifyChange on the request URI, and query registers its cursor for that same URI, which is how
 * readers of a table learn that it changed.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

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
 * The matcher and codes are static and shared by every instance in the process. Adding a table
 * means adding a code constant, an addURI registration and a case in each of the six switch-based
 * methods (getType, query, insert, bulkInsert, delete, update). Without all of these, that table's
 * URIs fall to a default branch.
 */
public final class CompulsoryBase_Provider extends BaseContentProvider {

    /**
     * Authority used for every registered path. A URI with any other authority gets NO_MATCH from
     * the matcher and so reaches each method's default branch.
     */
    private static final String AUTHORITY = "com.nd.hy.android.elearning.compulsory.provider";

    /**
     * Built with NO_MATCH (-1) as the root code, so a URI matching none of the registered paths
     * yields -1, a value that no case label uses.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Match codes 0 through 9, one per table. They only need to differ from each other and from
     * -1, since they serve solely as switch labels in the methods below.
     */
    private static final int TaskDetailInfo_CONTENT_URI = 0;

    private static final int TaskResource_CONTENT_URI = 1;

    private static final int CommonTask_CONTENT_URI = 2;

    private static final int StudyTaskInfo_CONTENT_URI = 3;

    private static final int RankReportInfo_CONTENT_URI = 4;

    private static final int StudyStat_CONTENT_URI = 5;

    private static final int RecommendsBannerItem_CONTENT_URI = 6;

    private static final int RankChangeinfo_CONTENT_URI = 7;

    private static final int TaskRank_CONTENT_URI = 8;

    private static final int StudyLog_CONTENT_URI = 9;

    static {
        MATCHER.addURI(AUTHORITY, "TaskDetailInfo", TaskDetailInfo_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "TaskResource", TaskResource_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "CommonTask", CommonTask_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "StudyTaskInfo", StudyTaskInfo_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "RankReportInfo", RankReportInfo_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "StudyStat", StudyStat_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "RecommendsBannerItem", RecommendsBannerItem_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "RankChangeinfo", RankChangeinfo_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "TaskRank", TaskRank_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "StudyLog", StudyLog_CONTENT_URI);
    }

    /**
     * Every FlowManager.getDatabase and getTableClassForName call in this class passes this name,
     * so all ten tables are read and written in this one database.
     */
    @Override
    public final String getDatabaseName() {
        return "ForceLearning";
    }

    /**
     * Maps each table URI to a collection MIME type of the form vnd.android.cursor.dir/<table>. No
     * vnd.android.cursor.item type is ever returned, which is consistent with no per-row path
     * being registered.
     */
    @Override
    public final String getType(Uri uri) {
        String type;
        switch (MATCHER.match(uri)) {
    		case TaskDetailInfo_CONTENT_URI :
    			type = "vnd.android.cursor.dir/TaskDetailInfo";
    			break;
    		case TaskResource_CONTENT_URI :
    			type = "vnd.android.cursor.dir/TaskResource";
    			break;
    		case CommonTask_CONTENT_URI :
    			type = "vnd.android.cursor.dir/CommonTask";
    			break;
    		case StudyTaskInfo_CONTENT_URI :
    			type = "vnd.android.cursor.dir/StudyTaskInfo";
    			break;
    		case RankReportInfo_CONTENT_URI :
    			type = "vnd.android.cursor.dir/RankReportInfo";
    			break;
    		case StudyStat_CONTENT_URI :
    			type = "vnd.android.cursor.dir/StudyStat";
    			break;
    		case RecommendsBannerItem_CONTENT_URI :
    			type = "vnd.android.cursor.dir/RecommendsBannerItem";
    			break;
    		case RankChangeinfo_CONTENT_URI :
    			type = "vnd.android.cursor.dir/RankChangeinfo";
    			break;
    		case TaskRank_CONTENT_URI :
    			type = "vnd.android.cursor.dir/TaskRank";
    			break;
    		case StudyLog_CONTENT_URI :
    			type = "vnd.android.cursor.dir/StudyLog";
    			break;
    	                // Unregistered URIs, including a table URI with an id appended, throw
    	                // IllegalArgumentException. The message joins "Unknown URI" and the URI
    	                // with no space between them.
    	                default :
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return type;
    }

    /**
     * Passes projection, selection, selectionArgs and sortOrder unchanged to SQLiteDatabase.query
     * on the matched table. GROUP BY and HAVING are always passed as null, so callers cannot group
     * rows through this provider.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (MATCHER.match(uri)) {
    		case TaskDetailInfo_CONTENT_URI :
    			// Reads also obtain the database through getWritableDatabase, in the same way as
    			// insert, update and delete do.
    			cursor = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    .query("TaskDetailInfo", projection, selection, selectionArgs, null, null, sortOrder);
    			break;
    		case TaskResource_CONTENT_URI :
    			cursor = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    .query("TaskResource", projection, selection, selectionArgs, null, null, sortOrder);
    			break;
    		case CommonTask_CONTENT_URI :
    			cursor = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    .query("CommonTask", projection, selection, selectionArgs, null, null, sortOrder);
    			break;
    		case StudyTaskInfo_CONTENT_URI :
    			cursor = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    .query("StudyTaskInfo", projection, selection, selectionArgs, null, null, sortOrder);
    			break;
    		case RankReportInfo_CONTENT_URI :
    			cursor = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    .query("RankReportInfo", projection, selection, selectionArgs, null, null, sortOrder);
    			break;
    		case StudyStat_CONTENT_URI :
    			cursor = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    .query("StudyStat", projection, selection, selectionArgs, null, null, sortOrder);
    			break;
    		case RecommendsBannerItem_CONTENT_URI :
    			cursor = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    .query("RecommendsBannerItem", projection, selection, selectionArgs, null, null, sortOrder);
    			break;
    		case RankChangeinfo_CONTENT_URI :
    			cursor = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    .query("RankChangeinfo", projection, selection, selectionArgs, null, null, sortOrder);
    			break;
    		case TaskRank_CONTENT_URI :
    			cursor = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    .query("TaskRank", projection, selection, selectionArgs, null, null, sortOrder);
    			break;
    		case StudyLog_CONTENT_URI :
    			cursor = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    .query("StudyLog", projection, selection, selectionArgs, null, null, sortOrder);
    			break;
            // Unlike the other switch-based methods, query does not throw for an unknown URI. The
            // cursor stays null and null is returned, so code calling ContentResolver.query on
            // this authority has to check for a null result.
            default:
                break;
        }

        // Registers the cursor under the request URI so that notifyChange calls made by insert,
        // bulkInsert, update and delete on that same URI reach observers of this cursor. The null
        // check covers the unmatched-URI case.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Inserts one row into the matched table and returns the request URI with the new row id
     * appended. For example, an id of 42 on .../TaskDetailInfo gives .../TaskDetailInfo/42.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        Uri retUri;
        switch (MATCHER.match(uri)) {
    		case TaskDetailInfo_CONTENT_URI :
    			// Resolves the table name to its model class and then to that class's
    			// ModelAdapter, only to read the insert conflict action declared for the model.
    			// ConflictAction.getSQLiteDatabaseAlgorithmInt turns that action into the
    			// SQLiteDatabase CONFLICT_* int that insertWithOnConflict expects.
    			ModelAdapter taskDetailInfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "TaskDetailInfo"));
    			// insertWithOnConflict returns the row id of the inserted row, or -1 when no row
    			// was inserted, for example when an ignore conflict action skips a duplicate.
    			long taskDetailInfoId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("TaskDetailInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(taskDetailInfoAdapter.getInsertOnConflictAction()));
    			// Notification happens whatever id came back, including -1, so observers are told
    			// of a change before the result is known to be a real row.
    			getContext().getContentResolver().notifyChange(uri, null);
    			// With id -1 the result is the table URI followed by "/-1". The appended-id form
    			// is not registered in MATCHER, so handing the returned URI back to this provider
    			// reaches the default branches.
    			retUri = ContentUris.withAppendedId(uri, taskDetailInfoId);
    			break;
    		case TaskResource_CONTENT_URI :
    			ModelAdapter taskResourceAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "TaskResource"));
    			long taskResourceId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("TaskResource", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(taskResourceAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			retUri = ContentUris.withAppendedId(uri, taskResourceId);
    			break;
    		case CommonTask_CONTENT_URI :
    			ModelAdapter commonTaskAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "CommonTask"));
    			long commonTaskId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("CommonTask", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(commonTaskAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			retUri = ContentUris.withAppendedId(uri, commonTaskId);
    			break;
    		case StudyTaskInfo_CONTENT_URI :
    			ModelAdapter studyTaskInfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "StudyTaskInfo"));
    			long studyTaskInfoId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("StudyTaskInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(studyTaskInfoAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			retUri = ContentUris.withAppendedId(uri, studyTaskInfoId);
    			break;
    		case RankReportInfo_CONTENT_URI :
    			ModelAdapter rankReportInfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "RankReportInfo"));
    			long rankReportInfoId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("RankReportInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(rankReportInfoAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			retUri = ContentUris.withAppendedId(uri, rankReportInfoId);
    			break;
    		case StudyStat_CONTENT_URI :
    			ModelAdapter studyStatAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "StudyStat"));
    			long studyStatId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("StudyStat", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(studyStatAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			retUri = ContentUris.withAppendedId(uri, studyStatId);
    			break;
    		case RecommendsBannerItem_CONTENT_URI :
    			ModelAdapter recommendsBannerItemAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "RecommendsBannerItem"));
    			long recommendsBannerItemId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("RecommendsBannerItem", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(recommendsBannerItemAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			retUri = ContentUris.withAppendedId(uri, recommendsBannerItemId);
    			break;
    		// RankChangeinfo is spelled with a lower-case i in its URI path, MIME type and table
    		// name alike. The matcher path and the name passed to getTableClassForName and
    		// insertWithOnConflict must stay identical for the lookups to succeed.
    		case RankChangeinfo_CONTENT_URI :
    			ModelAdapter rankChangeinfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "RankChangeinfo"));
    			long rankChangeinfoId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("RankChangeinfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(rankChangeinfoAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			retUri = ContentUris.withAppendedId(uri, rankChangeinfoId);
    			break;
    		case TaskRank_CONTENT_URI :
    			ModelAdapter taskRankAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "TaskRank"));
    			long taskRankId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("TaskRank", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(taskRankAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			retUri = ContentUris.withAppendedId(uri, taskRankId);
    			break;
    		case StudyLog_CONTENT_URI :
    			ModelAdapter studyLogAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "StudyLog"));
    			long studyLogId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("StudyLog", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(studyLogAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			retUri = ContentUris.withAppendedId(uri, studyLogId);
    			break;
            // Unknown URIs throw IllegalStateException here, not the IllegalArgumentException used
            // by getType and delete. A caller catching only one of the two types will not catch
            // the other.
            default:
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        return retUri;
    }

    /**
     * Inserts a single ContentValues into the matched table with the same conflict handling and
     * change notification as insert. Instead of a URI, it reports how many rows the call added.
     */
    @Override
    protected final int bulkInsert(Uri uri, ContentValues values) {
        int rowsUpdated;
        switch (MATCHER.match(uri)) {
    		case TaskDetailInfo_CONTENT_URI :
    			ModelAdapter taskDetailInfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "TaskDetailInfo"));
    			long taskDetailInfoId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("TaskDetailInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(taskDetailInfoAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			// Counts 1 only for a positive row id: an id of 7 gives 1, while -1 from a skipped
    			// row gives 0.
    			rowsUpdated = taskDetailInfoId > 0 ? 1 : 0;
    			break;
    		case TaskResource_CONTENT_URI :
    			ModelAdapter taskResourceAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "TaskResource"));
    			long taskResourceId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("TaskResource", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(taskResourceAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			rowsUpdated = taskResourceId > 0 ? 1 : 0;
    			break;
    		case CommonTask_CONTENT_URI :
    			ModelAdapter commonTaskAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "CommonTask"));
    			long commonTaskId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("CommonTask", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(commonTaskAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			rowsUpdated = commonTaskId > 0 ? 1 : 0;
    			break;
    		case StudyTaskInfo_CONTENT_URI :
    			ModelAdapter studyTaskInfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "StudyTaskInfo"));
    			long studyTaskInfoId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("StudyTaskInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(studyTaskInfoAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			rowsUpdated = studyTaskInfoId > 0 ? 1 : 0;
    			break;
    		case RankReportInfo_CONTENT_URI :
    			ModelAdapter rankReportInfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "RankReportInfo"));
    			long rankReportInfoId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("RankReportInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(rankReportInfoAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			rowsUpdated = rankReportInfoId > 0 ? 1 : 0;
    			break;
    		case StudyStat_CONTENT_URI :
    			ModelAdapter studyStatAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "StudyStat"));
    			long studyStatId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("StudyStat", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(studyStatAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			rowsUpdated = studyStatId > 0 ? 1 : 0;
    			break;
    		case RecommendsBannerItem_CONTENT_URI :
    			ModelAdapter recommendsBannerItemAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "RecommendsBannerItem"));
    			long recommendsBannerItemId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("RecommendsBannerItem", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(recommendsBannerItemAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			rowsUpdated = recommendsBannerItemId > 0 ? 1 : 0;
    			break;
    		case RankChangeinfo_CONTENT_URI :
    			ModelAdapter rankChangeinfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "RankChangeinfo"));
    			long rankChangeinfoId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("RankChangeinfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(rankChangeinfoAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			rowsUpdated = rankChangeinfoId > 0 ? 1 : 0;
    			break;
    		case TaskRank_CONTENT_URI :
    			ModelAdapter taskRankAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "TaskRank"));
    			long taskRankId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("TaskRank", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(taskRankAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			rowsUpdated = taskRankId > 0 ? 1 : 0;
    			break;
    		case StudyLog_CONTENT_URI :
    			ModelAdapter studyLogAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "StudyLog"));
    			long studyLogId = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.insertWithOnConflict("StudyLog", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(studyLogAdapter.getInsertOnConflictAction()));
    			getContext().getContentResolver().notifyChange(uri, null);
    			rowsUpdated = studyLogId > 0 ? 1 : 0;
    			break;
            default:
                // Unknown URIs throw IllegalStateException, the same type thrown by insert and
                // update.
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        return rowsUpdated;
    }

    /**
     * Deletes the rows of the matched table that satisfy selection and selectionArgs, which are
     * passed straight to SQLiteDatabase.delete, and returns how many rows were removed.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsUpdated;
        switch (MATCHER.match(uri)) {
    		case TaskDetailInfo_CONTENT_URI :
    			// The where clause is used exactly as given. No row id is ever taken from the URI,
    			// because only table-level paths are matched.
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.delete("TaskDetailInfo", selection, selectionArgs);
    			// Notifies only when at least one row was removed. A delete that matches nothing
    			// returns 0 and leaves observers and their registered cursors undisturbed.
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case TaskResource_CONTENT_URI :
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.delete("TaskResource", selection, selectionArgs);
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case CommonTask_CONTENT_URI :
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.delete("CommonTask", selection, selectionArgs);
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case StudyTaskInfo_CONTENT_URI :
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.delete("StudyTaskInfo", selection, selectionArgs);
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case RankReportInfo_CONTENT_URI :
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.delete("RankReportInfo", selection, selectionArgs);
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case StudyStat_CONTENT_URI :
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.delete("StudyStat", selection, selectionArgs);
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case RecommendsBannerItem_CONTENT_URI :
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.delete("RecommendsBannerItem", selection, selectionArgs);
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case RankChangeinfo_CONTENT_URI :
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.delete("RankChangeinfo", selection, selectionArgs);
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case TaskRank_CONTENT_URI :
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.delete("TaskRank", selection, selectionArgs);
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case StudyLog_CONTENT_URI :
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.delete("StudyLog", selection, selectionArgs);
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
            default:
                // Unknown URIs throw IllegalArgumentException here, the same type thrown by
                // getType.
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return rowsUpdated;
    }

    /**
     * Applies values to the rows of the matched table selected by selection and selectionArgs, and
     * returns the number of rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;
        switch (MATCHER.match(uri)) {
    		case TaskDetailInfo_CONTENT_URI :
    			// Reads getUpdateOnConflictAction rather than the insert action, so each model can
    			// declare a different conflict rule for updates than for inserts. Each table's
    			// rule comes from its own adapter.
    			ModelAdapter taskDetailInfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "TaskDetailInfo"));
    			// SQLiteDatabase.updateWithOnConflict rejects null or empty values with
    			// IllegalArgumentException, so callers must supply at least one column to set.
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.updateWithOnConflict("TaskDetailInfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(taskDetailInfoAdapter.getUpdateOnConflictAction()));
    			// As in delete, observers are notified only when the count is above zero, so an
    			// update that selects no rows raises no change.
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case TaskResource_CONTENT_URI :
    			ModelAdapter taskResourceAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "TaskResource"));
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.updateWithOnConflict("TaskResource", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(taskResourceAdapter.getUpdateOnConflictAction()));
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case CommonTask_CONTENT_URI :
    			ModelAdapter commonTaskAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "CommonTask"));
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.updateWithOnConflict("CommonTask", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(commonTaskAdapter.getUpdateOnConflictAction()));
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case StudyTaskInfo_CONTENT_URI :
    			ModelAdapter studyTaskInfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "StudyTaskInfo"));
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.updateWithOnConflict("StudyTaskInfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(studyTaskInfoAdapter.getUpdateOnConflictAction()));
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case RankReportInfo_CONTENT_URI :
    			ModelAdapter rankReportInfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "RankReportInfo"));
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.updateWithOnConflict("RankReportInfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(rankReportInfoAdapter.getUpdateOnConflictAction()));
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case StudyStat_CONTENT_URI :
    			ModelAdapter studyStatAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "StudyStat"));
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.updateWithOnConflict("StudyStat", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(studyStatAdapter.getUpdateOnConflictAction()));
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case RecommendsBannerItem_CONTENT_URI :
    			ModelAdapter recommendsBannerItemAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "RecommendsBannerItem"));
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.updateWithOnConflict("RecommendsBannerItem", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(recommendsBannerItemAdapter.getUpdateOnConflictAction()));
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case RankChangeinfo_CONTENT_URI :
    			ModelAdapter rankChangeinfoAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "RankChangeinfo"));
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.updateWithOnConflict("RankChangeinfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(rankChangeinfoAdapter.getUpdateOnConflictAction()));
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case TaskRank_CONTENT_URI :
    			ModelAdapter taskRankAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "TaskRank"));
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.updateWithOnConflict("TaskRank", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(taskRankAdapter.getUpdateOnConflictAction()));
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
    		case StudyLog_CONTENT_URI :
    			ModelAdapter studyLogAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName(getDatabaseName(), "StudyLog"));
    			rowsUpdated = (int) FlowManager.getDatabase(getDatabaseName()).getWritableDatabase()
    			.updateWithOnConflict("StudyLog", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(studyLogAdapter.getUpdateOnConflictAction()));
    			if (rowsUpdated > 0) {
    			    getContext().getContentResolver().notifyChange(uri, null);
    			}
    			break;
            // Unknown URIs throw IllegalStateException, the same type thrown by insert and
            // bulkInsert.
            default:
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        return rowsUpdated;
    }
}
