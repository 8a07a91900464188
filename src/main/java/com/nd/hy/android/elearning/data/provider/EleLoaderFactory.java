/*
 * Builds loaders that turn cached rows into typed results for a listener. Each factory method
 * pairs a model class with a selection from ProviderCriteriaFactory and wraps them in a
 * ListLoader, which yields all matching rows, or a ModelLoader, which yields the first. When the
 * framework asks either of them for its cursor loader, it builds a TableCursorLoader from the
 * selection and arguments AbsLoader holds. That loader queries the model's table on a background
 * thread in id-column order, keeps the latest cursor and reloads whenever the table's provider uri
 * is notified. Each delivered cursor is turned into models through SQLiteUtils.processCursor in
 * convertData.
 */
package com.nd.hy.android.elearning.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.util.SQLiteUtils;
import com.nd.hy.android.elearning.data.base.DbColumn;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.AbsLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * The loaders of the e-learning pages: each reads the cached rows of one model that match a
 * selection (the user's, a train's, ...) and hands them to the page, again whenever the table
 * changes (the managers write the service's answers into it).
 */
public class EleLoaderFactory {

    /**
     * Every study type row of the user as a list; the same user-only selection also backs the
     * study, current job, jobs item and recommend loaders below.
     */
    public static AbsLoader<List<StudyTypeItem>> createStudyTypeLoader(String userId, IUpdateListener<List<StudyTypeItem>> listener) {
        return new ListLoader<>(StudyTypeItem.class, listener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    public static AbsLoader<List<StudyItem>> createStudyLoader(String userId, IUpdateListener<List<StudyItem>> listener) {
        return new ListLoader<>(StudyItem.class, listener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    /**
     * EleStudyMine rows of the user narrowed to one group; if several rows match, ModelLoader
     * keeps only the first in id-column order.
     */
    public static AbsLoader<EleStudyMine> createEleStudyMineSearchLoader(int group, String userId, IUpdateListener<EleStudyMine> listener) {
        return new ModelLoader<>(EleStudyMine.class, listener, ProviderCriteriaFactory.createStudyMineSearchCriteria(userId, group));
    }

    /**
     * TrainInfo and EleTrainLearners share the user-plus-train selection, but each reads its own
     * table.
     */
    public static AbsLoader<TrainInfo> createTrainInfoLoader(String userId, String trainId, IUpdateListener<TrainInfo> listener) {
        return new ModelLoader<>(TrainInfo.class, listener, ProviderCriteriaFactory.createTrainCriteria(userId, trainId));
    }

    public static AbsLoader<EleTrainLearners> createTrainLearnersLoader(String userId, String trainId, IUpdateListener<EleTrainLearners> listener) {
        return new ModelLoader<>(EleTrainLearners.class, listener, ProviderCriteriaFactory.createTrainCriteria(userId, trainId));
    }

    /**
     * The selection has only user and train terms, so whatever rank collection is cached for that
     * train is the one delivered.
     */
    public static AbsLoader<EleTrainRankCollection> createTrainRankBoardLastWeekLoader(String userId, String trainId,
                                                                                      IUpdateListener<EleTrainRankCollection> listener) {
        return new ModelLoader<>(EleTrainRankCollection.class, listener, ProviderCriteriaFactory.createTrainCriteria(userId, trainId));
    }

    /**
     * The trainId is matched against the target-id column, because createExamInfoCriteria adds
     * user and target id terms.
     */
    public static AbsLoader<List<EleExamInfo>> createExamInfoListLoader(String userId, String trainId, IUpdateListener<List<EleExamInfo>> listener) {
        return new ListLoader<>(EleExamInfo.class, listener, ProviderCriteriaFactory.createExamInfoCriteria(userId, trainId));
    }

    /**
     * Four equality terms: user, train, exam and rank type, so each rank type of an exam is a
     * separate cached row.
     */
    public static AbsLoader<EleExamRank> createEleTrainExamRankLoader(String userId, String trainId, String examId, String rankType,
                                                                     IUpdateListener<EleExamRank> listener) {
        return new ModelLoader<>(EleExamRank.class, listener,
                ProviderCriteriaFactory.createTrainExamRankCriteria(userId, trainId, examId, rankType));
    }

    /**
     * The user plus rank type selects the row; the listener is taken as a raw IUpdateListener.
     */
    public static AbsLoader<EleStudyLearnRank> createEleStudyLearnRankLoader(String userId, String rankType, IUpdateListener listener) {
        return new ModelLoader<>(EleStudyLearnRank.class, listener, ProviderCriteriaFactory.createEleStudyLearnRankLoader(userId, rankType));
    }

    /**
     * The jobId is matched against the generic item-id column, not a job-specific one, through
     * createJobCriteria.
     */
    public static AbsLoader<ProjectJobInfo> createJobLoader(String userId, String jobId, IUpdateListener<ProjectJobInfo> listener) {
        return new ModelLoader<>(ProjectJobInfo.class, listener, ProviderCriteriaFactory.createJobCriteria(userId, jobId));
    }

    public static AbsLoader<CurrentJob> createJobListCurJobLoader(String userId, IUpdateListener<CurrentJob> listener) {
        return new ModelLoader<>(CurrentJob.class, listener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    public static AbsLoader<List<JobsItem>> createJobsItemLoader(String userId, IUpdateListener<List<JobsItem>> listener) {
        return new ListLoader<>(JobsItem.class, listener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    /**
     * The course is matched on the course-id column together with the user, through
     * createPublicCourseCriteria.
     */
    public static AbsLoader<EleCloudCourseInfo> createCloudCourseInfoLoader(String userId, String courseId, IUpdateListener<EleCloudCourseInfo> listener) {
        return new ModelLoader<>(EleCloudCourseInfo.class, listener, ProviderCriteriaFactory.createPublicCourseCriteria(userId, courseId));
    }

    /**
     * The argument order differs: this method takes targetId before channel, while
     * createRatingListCriteria takes channel before targetId, and the call passes them in the
     * order the criteria method expects.
     */
    public static AbsLoader<EleTrainingRatingListFromCloud> createRatingListLoader(String userId, String targetId, String channel, int scene,
                                                                                  IUpdateListener listener) {
        return new ModelLoader<>(EleTrainingRatingListFromCloud.class, listener,
                ProviderCriteriaFactory.createRatingListCriteria(userId, channel, targetId, scene));
    }

    /**
     * Six equality terms: user, target id, quiz type, target type, course id and the isUserQA
     * flag. A row cached for the user's own questions therefore never answers a request for all
     * questions, and the other way round.
     */
    public static AbsLoader<EleQAListFromCloud> createQAListLoader(String userId, int quizType, String targetId, String targetType,
                                                                  String courseId, boolean isUserQA, IUpdateListener<EleQAListFromCloud> listener) {
        return new ModelLoader<>(EleQAListFromCloud.class, listener,
                ProviderCriteriaFactory.createQAListFromCloudCriteria(userId, quizType, targetId, targetType, courseId, isUserQA));
    }

    /**
     * The replies are selected by user and quiz id, matching the two keys EleQAReplyCollection
     * sets through its setters.
     */
    public static AbsLoader<EleQAReplyCollection> createQAReplyCollectionLoader(String userId, int quizId, IUpdateListener<EleQAReplyCollection> listener) {
        return new ModelLoader<>(EleQAReplyCollection.class, listener, ProviderCriteriaFactory.createQAReplyCollectionCriteria(userId, quizId));
    }

    public static AbsLoader<EleRecommends> createRecommendsLoader(String userId, IUpdateListener<EleRecommends> listener) {
        return new ModelLoader<>(EleRecommends.class, listener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    public static AbsLoader<EleRecommendTag> createRecommendTagLoader(String userId, IUpdateListener<EleRecommendTag> listener) {
        return new ModelLoader<>(EleRecommendTag.class, listener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    public static AbsLoader<EleRecommendsBanner> createRecommendsBannerLoader(String userId, IUpdateListener<EleRecommendsBanner> listener) {
        return new ModelLoader<>(EleRecommendsBanner.class, listener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    /** The matching rows of a model's table, in the order they were written. */
    static class ListLoader<T extends Model> extends AbsLoader<List<T>> {

        /**
         * The model class; it names the table queried in onCreateLoader and is the type each row
         * becomes in convertData.
         */
        private final Class<T> mType;

        ListLoader(Class<T> type, IUpdateListener<List<T>> listener, ProviderCriteria criteria) {
            super(listener, criteria);
            mType = type;
        }

        /**
         * Every row of the cursor becomes one model of mType, in the cursor's id-column order.
         */
        @Override
        public List<T> convertData(Cursor data) {
            return SQLiteUtils.processCursor(mType, data);
        }

        /**
         * A new TableCursorLoader each time the framework asks, built from the stored type and
         * from the selection and arguments AbsLoader holds for the criteria.
         */
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new TableCursorLoader(AppContextUtil.getContext(), mType, getSelection(), getArguments());
        }
    }

    /** The first matching row of a model's table, null when none. */
    static class ModelLoader<T extends Model> extends AbsLoader<T> {

        private final Class<T> mType;

        /**
         * The listener is raw so callers that pass a raw IUpdateListener still compile; handing it
         * to AbsLoader's typed parameter is the unchecked conversion being suppressed.
         */
        @SuppressWarnings("unchecked")
        ModelLoader(Class<T> type, IUpdateListener listener, ProviderCriteria criteria) {
            super(listener, criteria);
            mType = type;
        }

        /**
         * All matching rows are converted and only the first is kept. For example, rows with id
         * values 3 and 7 yield the row with 3, and an empty cursor yields null, which the listener
         * receives.
         */
        @Override
        public T convertData(Cursor data) {
            List<T> rows = SQLiteUtils.processCursor(mType, data);
            return rows.isEmpty() ? null : rows.get(0);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new TableCursorLoader(AppContextUtil.getContext(), mType, getSelection(), getArguments());
        }
    }

    /** Queries a model's table in the background and loads again when the table's uri is notified. */
    static class TableCursorLoader extends AsyncTaskLoader<Cursor> {

        private final Class<? extends Model> mType;
        private final String mSelection;
        private final String[] mArgs;
        /**
         * One observer for the loader's whole life. Its change callback calls onContentChanged,
         * which reloads at once while the loader is started; otherwise it records the change for
         * takeContentChanged.
         */
        private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();
        /**
         * The last cursor handed to deliverResult; this loader closes it when a newer cursor
         * replaces it or on reset.
         */
        private Cursor mCursor;

        TableCursorLoader(Context context, Class<? extends Model> type, String selection, String[] args) {
            super(context);
            mType = type;
            mSelection = selection;
            mArgs = args;
        }

        @Override
        public Cursor loadInBackground() {
            // All columns, the stored selection and arguments, no grouping, ordered by the id
            // column. It runs on the loader's background thread, away from the main thread.
            Cursor cursor = Cache.openDatabase().query(Cache.getTableName(mType), null, mSelection, mArgs, null, null, DbColumn.ID);
            // Calling getCount makes the cursor run the query and fill its window here on the
            // background thread, not on its first use on the main thread.
            cursor.getCount();
            return cursor;
        }

        @Override
        public void deliverResult(Cursor cursor) {
            // The new cursor is stored before delivery, so a later onStartLoading can redeliver it
            // even when the loader is stopped now and delivery is skipped.
            Cursor old = mCursor;
            mCursor = cursor;
            if (isStarted()) {
                super.deliverResult(cursor);
            }
            // The replaced cursor is closed only after the new one has gone out, and not when it
            // is the same object being redelivered, as onStartLoading does.
            if (old != null && old != cursor && !old.isClosed()) {
                old.close();
            }
        }

        @Override
        protected void onStartLoading() {
            // Unregistering first keeps a single registration when start follows an earlier start,
            // because onStopLoading leaves the observer registered.
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            // notifyForDescendants is true, so a change notified on any uri under the table's uri,
            // such as a single row's, also triggers a reload.
            getContext().getContentResolver().registerContentObserver(ContentProvider.createUri(mType, null), true, mObserver);
            // A kept cursor is delivered at once, so the listener sees the cached rows before any
            // new query finishes.
            if (mCursor != null) {
                deliverResult(mCursor);
            }
            // A new query runs when a change arrived while the loader was stopped, or when nothing
            // has been loaded yet.
            if (takeContentChanged() || mCursor == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // A load that is cancelled here hands its cursor to onCanceled instead of
            // deliverResult.
            cancelLoad();
        }

        @Override
        public void onCanceled(Cursor cursor) {
            // A cursor from a cancelled load is never delivered and is not held in mCursor, so it
            // is closed here.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        @Override
        protected void onReset() {
            // Cancels any running load, stops observing the table and closes the kept cursor;
            // clearing mCursor makes the next start query afresh.
            onStopLoading();
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            mCursor = null;
        }
    }
}
