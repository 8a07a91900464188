/*
 * Bridges the learning service's remote API to a local DBFlow cache for the compulsory-study
 * module. Most methods call getApi() with the project id from Config and the user id from
 * UCManagerUtil. In doOnNext they reject a null response by throwing EmptyDataException, which
 * RxJava turns into onError, so the later map never runs. They then stamp the returned rows with
 * the keys they are filed under and write them through a DbBaseModelDao built with a matching
 * condition. A final map usually reduces the response to a number such as the server's total
 * count. Paged lists share one scheme: page 0 passes only the list to updateList, and later pages
 * also pass the page size and an offset of pageIndex * pageSize.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.data.excption.EmptyDataException;
import com.nd.hy.android.elearning.compulsory.data.model.BaseListEntity;
import com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem_Table;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLogEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog_Table;
import com.nd.hy.android.elearning.compulsory.data.model.StudyRankEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskStatus;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBaseModelDao;
import com.nd.hy.android.elearning.compulsory.view.utils.TaskListTotalCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Declares no fields of its own; every call reads the project and user ids afresh, so after a user
 * switch the next request and its cache writes are scoped to the new user.
 */
public class ApiManager extends BaseManager implements DataLayer.ApiService {
    /**
     * Fetches one page of study tasks of the given type and emits the server's total count. With
     * isOperationDb false, neither the total cache nor the database is touched; only the count is
     * emitted.
     */
    @Override
    public Observable<Integer> getStudyTaskList(
            final int typeValue,
            final int pageIndex,
            final int pageSize,
            final boolean isOperationDb
    ) {

        return getApi()
                .getStudyTaskList(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), pageIndex, pageSize, typeValue)
                .doOnNext(new Action1<BaseListEntity<StudyTaskInfo>>() {
                    @Override
                    public void call(BaseListEntity<StudyTaskInfo> studyTaskInfoEntry) {//保存数据库
                        // RxJava 1 lets a null item through, so this check is what turns an empty
                        // body into an error for the subscriber.
                        if (studyTaskInfoEntry == null) {
                            throw new EmptyDataException();
                        }
                        if (isOperationDb) {
                            List<StudyTaskInfo> studyTaskInfoList = studyTaskInfoEntry.getListData();
                            // The DAO is scoped by task type and current user id, the same two
                            // fields that are stamped on each row below, so stored rows match the
                            // condition the DAO is built with.
                            DbBaseModelDao<StudyTaskInfo> dao = new DbBaseModelDao<>(StudyTaskInfo.class, StudyTaskInfo_Table.TaskType.is(typeValue), StudyTaskInfo_Table.userId.is(UCManagerUtil.INSTANCE.getUserId()));
                            if (studyTaskInfoList != null && studyTaskInfoList.size() > 0) {
                                for (StudyTaskInfo studyTaskInfo : studyTaskInfoList) {
                                    studyTaskInfo.setTaskType(typeValue);
                                    // A row the server sent without an owner (user id 0) gets the
                                    // current user's id; a non-zero id from the server is kept as
                                    // it is.
                                    if (studyTaskInfo.getUserId() == 0L) {
                                        studyTaskInfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                                    }
                                }
                            }
                            // The key embeds the type, e.g. typeValue 3 gives "StudytaskList3", so
                            // each task type keeps its own total. The save happens even when the
                            // page is empty.
                            TaskListTotalCache.save("StudytaskList" + String.valueOf(typeValue), studyTaskInfoEntry.getTotalCount());
                            // Page 0 uses the list-only form of updateList; later pages also pass
                            // the page size and an offset, so the DAO is told where the page sits.
                            if (pageIndex == 0) {
                                dao.updateList(studyTaskInfoList);
                            } else {
                                // Offset is pageIndex * pageSize, e.g. page 2 of size 20 gives 40,
                                // the index of the page's first row when pages count from 0.
                                dao.updateList(studyTaskInfoList, pageSize, pageIndex * pageSize);
                            }
                        }
                    }
                })
                .map(new Func1<BaseListEntity<StudyTaskInfo>, Integer>() {
                    // Reached only when doOnNext did not throw, so the entity is non-null here;
                    // the count is the server total, not the size of this page.
                    @Override
                    public Integer call(BaseListEntity<StudyTaskInfo> studyTaskInfoEntry) {
                        return studyTaskInfoEntry.getTotalCount();
                    }
                });
    }

    /**
     * Fetches one task for the current user and emits it unchanged; the only local write is its
     * rank number.
     */
    @Override
    public Observable<StudyTaskInfo> getStudyTaskSingle(final String taskId) {
        return getApi().getStudyTaskSingle(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId)
                .doOnNext(new Action1<StudyTaskInfo>() {
                    @Override
                    public void call(StudyTaskInfo studyTaskInfo) {
                        if (studyTaskInfo == null) {
                            throw new EmptyDataException();
                        }
                        // Only rankNum is updated, on the StudyTaskInfo row matching the current
                        // user and this taskId, so the other cached fields stay as they are. If no
                        // cached row matches, the update changes nothing. The transaction is
                        // started with beginTransactionAsync, so it is queued and the item can
                        // reach the subscriber before the row has changed.
                        FlowManager.getDatabase(CompulsoryBase.class)
                                .beginTransactionAsync(new QueryTransaction.Builder<>(
                                SQLite.update(StudyTaskInfo.class).set(StudyTaskInfo_Table.rankNum.is(studyTaskInfo.getRankNum()))
                                        .where(StudyTaskInfo_Table.userId.in(UCManagerUtil.INSTANCE.getUserId()))
                                        .andAll(((Property) StudyTaskInfo_Table.taskId).is((Object) taskId))).build()).build().execute();//更新数据
                    }
                });
    }

    /**
     * Fetches study statistics for the time range, stores the single object for the current user
     * and emits it.
     */
    @Override
    public Observable<StudyStat> geStudyStat(String startTime, String endTime) {
        return getApi().getStudyStat(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), startTime, endTime).doOnNext(new Action1<StudyStat>() {
            @Override
            public void call(StudyStat studyStat) {//保存数据库
                if (studyStat == null) {
                    throw new EmptyDataException();
                }
                // A single object goes through update rather than updateList, under a condition on
                // the current user's id.
                DbBaseModelDao<StudyStat> dao = new DbBaseModelDao<>(StudyStat.class, StudyTaskInfo_Table.userId.is(UCManagerUtil.INSTANCE.getUserId()));
                dao.update(studyStat);
            }
        }).map(new Func1<StudyStat, StudyStat>() {
            // Identity map; the emitted item is the same object that was handed to the DAO.
            @Override
            public StudyStat call(StudyStat studyStat) {
                return studyStat;
            }
        });
    }

    /**
     * Fetches a task's details by project and task id only, and stores them under project, task
     * and current user. The emitted item is the server's object itself, with no map step.
     */
    @Deprecated
    @Override
    public Observable<TaskDetailInfo> getTaskInfo(final String taskId) {
        return getApi().getTaskInfo(Config.getProjectId(), taskId).doOnNext(new Action1<TaskDetailInfo>() {
            @Override
            public void call(TaskDetailInfo taskDetailInfo) {//保存数据库
                if (taskDetailInfo == null) {
                    throw new EmptyDataException();
                }
                // "" + taskId turns the id into text for the comparison; a null taskId would
                // become the string "null". The three-part condition ties the cached details to
                // project, task and user together.
                DbBaseModelDao<TaskDetailInfo> dao = new DbBaseModelDao<>(TaskDetailInfo.class, com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause().and(TaskDetailInfo_Table.projectId.is(Config.getProjectId())).and(((Property) TaskDetailInfo_Table.taskId).is("" + taskId)).and(TaskDetailInfo_Table.userId.is(UCManagerUtil.INSTANCE.getUserId())));
                dao.update(taskDetailInfo);
            }

        });
    }

    /**
     * Fetches one page of study logs for a task within the date range and emits the server's total
     * count. The dates go only to the request; the DAO condition uses task id and user id, so logs
     * fetched for different date ranges of the same task are written under the same scope.
     */
    @Override
    public Observable<Integer> getStudyLogList(final String taskId,
                                               final int pageIndex,
                                               final int pageSize,
                                               String dateFrom,
                                               String dateTo) {

        return getApi().getTaskDetailLogList(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId, pageIndex, pageSize, dateFrom, dateTo)
                .doOnNext(new Action1<StudyLogEntity<StudyLog>>() {
                    @Override
                    public void call(StudyLogEntity<StudyLog> studyLogStudyLogEntity) {
                        if (studyLogStudyLogEntity == null) {
                            throw new EmptyDataException();
                        }
                        List<StudyLog> studyLogs = studyLogStudyLogEntity.getListData();
                        // The week-finished flag arrives once on the envelope; copying it onto
                        // each log lets a row read back from the database carry it on its own. A
                        // null or empty list skips the loop.
                        if (studyLogs != null && studyLogs.size() > 0) {
                            for (StudyLog log : studyLogs) {
                                log.setIsWeekFinished(studyLogStudyLogEntity.getWeekIsFinish());
                            }
                        }
                        DbBaseModelDao<StudyLog> dao = new DbBaseModelDao<>(StudyLog.class, com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause().and(((Property) StudyLog_Table.taskId).is(taskId)).and(StudyLog_Table.userId.is(UCManagerUtil.INSTANCE.getUserId())));
                        if (pageIndex == 0) {
                            dao.updateList(studyLogs);
                        } else {
                            // Same paging scheme as the task list: offset pageIndex * pageSize, so
                            // page 1 of size 10 starts at 10.
                            dao.updateList(studyLogs, pageSize, pageIndex * pageSize);
                        }
                    }
                }).map(new Func1<StudyLogEntity<StudyLog>, Integer>() {
                    @Override
                    public Integer call(StudyLogEntity<StudyLog> data) {
                        return data.getTotalCount();
                    }
                });
    }


    /**
     * Fetches one page of resources for a task and emits the server's total count.
     */
    @Override
    public Observable<Integer> getTaskResourceList(final String taskId,
                                                   final int pageIndex,
                                                   final int pageSize) {

        return getApi().getTaskDetailResourceList(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId, pageIndex, pageSize)
                .doOnNext(new Action1<BaseListEntity<TaskResource>>() {
                    @Override
                    public void call(BaseListEntity<TaskResource> taskResourceList) {
                        if (taskResourceList == null) {
                            throw new EmptyDataException();
                        }

                        List<TaskResource> taskResources = taskResourceList.getListData();
                        // Each resource is stamped with the requested task id and the current
                        // user, so the stored rows carry the two fields the DAO condition below
                        // matches, whatever the server put in them.
                        if (taskResources != null && taskResources.size() > 0) {
                            for (TaskResource resource : taskResources) {
                                resource.setTaskId(taskId);
                                resource.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            }
                        }
                        DbBaseModelDao<TaskResource> dao = new DbBaseModelDao<>(TaskResource.class, com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause().and(((Property) TaskResource_Table.taskId).is(taskId)).and(TaskResource_Table.userId.is(UCManagerUtil.INSTANCE.getUserId())));
                        if (pageIndex == 0) {
                            dao.updateList(taskResources);
                        } else {
                            dao.updateList(taskResources, pageSize, pageIndex * pageSize);
                        }
                    }
                }).map(new Func1<BaseListEntity<TaskResource>, Integer>() {
                    @Override
                    public Integer call(BaseListEntity<TaskResource> taskResourceBaseListEntity) {
                        return taskResourceBaseListEntity.getTotalCount();
                    }
                });
    }


    /**
     * Fetches the project's recommendation banners, stores them for the current user and emits how
     * many arrived.
     */
    @Override
    public Observable<Integer> getRecommendsBanner() {
        return getApi().getRecommendsBanner(Config.getProjectId())
                .doOnNext(new Action1<BaseListEntity<RecommendsBannerItem>>() {
                    @Override
                    public void call(BaseListEntity<RecommendsBannerItem> recommendsBannerItemBaseListEntity) {
                        if (recommendsBannerItemBaseListEntity == null) {
                            throw new EmptyDataException();
                        }
                        List<RecommendsBannerItem> recommendsBannerItemList = recommendsBannerItemBaseListEntity.getListData();
                        // Only null is guarded here. An empty list loops zero times and is still
                        // passed to updateList, so a response with no banners reaches the DAO as
                        // an empty list.
                        if (recommendsBannerItemList != null) {
                            for (RecommendsBannerItem recommendsBannerItem : recommendsBannerItemList) {
                                recommendsBannerItem.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            }
                        }
                        // No paging: the whole list always goes through the list-only form of
                        // updateList, under a current-user condition.
                        DbBaseModelDao<RecommendsBannerItem> dao = new DbBaseModelDao<>(RecommendsBannerItem.class, com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause().and(RecommendsBannerItem_Table.userId.is(UCManagerUtil.INSTANCE.getUserId())));
                        dao.updateList(recommendsBannerItemList);
                    }
                }).map(new Func1<BaseListEntity<RecommendsBannerItem>, Integer>() {
                    // Counts the list rather than using a server total; a null list gives 0, and
                    // three banners emit 3.
                    @Override
                    public Integer call(BaseListEntity<RecommendsBannerItem> recommendsBannerItemBaseListEntity) {
                        List<RecommendsBannerItem> recommendsBannerItemList = recommendsBannerItemBaseListEntity.getListData();
                        return recommendsBannerItemList == null ? 0 : recommendsBannerItemList.size();
                    }
                });
    }

    /**
     * Requests today's unfinished count for the current user; the response arrives as a String,
     * and the doOnNext stores nothing.
     */
    @Override
    public Observable<Integer> getTodayUnFinishCount() {
        return getApi().getTodayUnFinishCount(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        //TODO 待保存数据库
                    }
                })
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        return null;
                    }
                });
    }

    /**
     * Fetches the task status for the current user and emits its status code; nothing is written
     * to the database.
     */
    @Override
    public Observable<Integer> getInfoForTask() {
        return getApi().getInfoForTask(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId())
                .map(new Func1<TaskStatus, Integer>() {
                    @Override
                    public Integer call(TaskStatus taskStatus) {
                        // A null response maps to 0 instead of raising EmptyDataException, so the
                        // subscriber still receives a value.
                        return taskStatus == null ? 0 : taskStatus.getStatus();
                    }
                });
    }

    /**
     * Fetches one page of the overall ranking for a date type and rank type and emits the server's
     * total count. These rows share the TaskRank table with single-task and own-rank rows, and the
     * stamped fields keep the three sets apart.
     */
    @Override
    public Observable<Integer> getAllTaskRankList(final int dateType, final int rankType, final int mPageIndex, final int mPageSize) {
        return getApi().getAllTaskRankList(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), dateType, rankType, mPageIndex, mPageSize)
                .doOnNext(new Action1<StudyRankEntity<TaskRank>>() {
                    @Override
                    public void call(StudyRankEntity<TaskRank> taskRankList) {
                        if (taskRankList == null) {
                            throw new EmptyDataException();
                        }
                        List<TaskRank> allRankList = taskRankList.getListData();
                        if (allRankList != null && allRankList.size() > 0) {
                            for (TaskRank taskRank : allRankList) {
                                taskRank.setProjectId(Config.getProjectId());
                                taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                                // A task id of "-1" marks an overall-ranking row, unlike
                                // single-task rows, which keep the real task id and set dateType
                                // and rankType to -1. Every row also takes the envelope's
                                // updateTime.
                                taskRank.setTaskId("-1");
                                taskRank.setDateType(dateType);
                                taskRank.setRankType(rankType);
                                taskRank.setUpdateTime(taskRankList.getUpdateTime());
                            }
                        }
                        // The condition names the same five fields that were stamped, so each date
                        // type and rank type pair has its own slice; e.g. the condition for
                        // dateType 1 and rankType 2 does not match rows stamped with rankType 3.
                        DbBaseModelDao<TaskRank> dao = new DbBaseModelDao<>(TaskRank.class, com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause().and(TaskRank_Table.projectId.is(Config.getProjectId()))
                                .and(TaskRank_Table.loginUserId.is(UCManagerUtil.INSTANCE.getUserId()))
                                .and(((Property) TaskRank_Table.taskId).is("-1")).and(TaskRank_Table.dateType.is(dateType))
                                .and(TaskRank_Table.rankType.is(rankType)));
                        if (mPageIndex == 0) {
                            dao.updateList(allRankList);
                        } else {
                            // Same offset rule, using the m-prefixed paging parameters: mPageIndex
                            // 3 with mPageSize 15 gives 45.
                            dao.updateList(allRankList, mPageSize, mPageIndex * mPageSize);
                        }
                    }
                })
                .map(new Func1<StudyRankEntity, Integer>() {
                    // The raw StudyRankEntity type is used here, so getTotalCount is read without
                    // the element type; it is the server total, not this page's size.
                    @Override
                    public Integer call(StudyRankEntity allRanListEntry) {

                        return allRanListEntry.getTotalCount();
                    }
                });

    }

    /**
     * Fetches one page of the ranking within a single task and emits the server's total count. The
     * request carries project and task but no user id, yet the current user id still scopes the
     * cache.
     */
    @Override
    public Observable<Integer> getSingleTaskRankList(final String taskId, final int mPageIndex, final int mPageSize) {
        return getApi().getSingleTaskRankList(Config.getProjectId(), taskId, mPageIndex, mPageSize)
                .doOnNext(new Action1<StudyRankEntity<TaskRank>>() {
                    @Override
                    public void call(StudyRankEntity<TaskRank> singleTaskRankListEntry) {
                        if (singleTaskRankListEntry == null) {
                            throw new EmptyDataException();
                        }
                        List<TaskRank> singleRankList = singleTaskRankListEntry.getListData();
                        if (singleRankList != null && singleRankList.size() > 0) {
                            for (TaskRank taskRank : singleRankList) {
                                taskRank.setProjectId(Config.getProjectId());
                                taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                                taskRank.setTaskId(taskId);
                                // dateType and rankType of -1 mark a per-task row. isSelf false
                                // separates these list rows from the current user's own rank,
                                // which getUserTaskRankData saves under the same task.
                                taskRank.setDateType(-1);
                                taskRank.setRankType(-1);
                                taskRank.setIsSelf(false);
                                taskRank.setUpdateTime(singleTaskRankListEntry.getUpdateTime());
                            }
                        }
                        // Matches all six stamped fields, so this page's writes are scoped away
                        // from the isSelf rows of the same task.
                        DbBaseModelDao<TaskRank> dao = new DbBaseModelDao<>(TaskRank.class, com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause()
                                .and(TaskRank_Table.projectId.is(Config.getProjectId()))
                                .and(TaskRank_Table.loginUserId.is(UCManagerUtil.INSTANCE.getUserId()))
                                .and(((Property) TaskRank_Table.taskId).is(taskId))
                                .and(TaskRank_Table.dateType.is(-1))
                                .and(TaskRank_Table.rankType.is(-1))
                                .and(TaskRank_Table.isSelf.eq(false)));
                        if (mPageIndex == 0) {
                            dao.updateList(singleRankList);
                        } else {
                            dao.updateList(singleRankList, mPageSize, mPageIndex * mPageSize);
                        }
                    }
                })
                .map(new Func1<StudyRankEntity, Integer>() {
                    @Override
                    public Integer call(StudyRankEntity singleRankListEntry) {
                        return singleRankListEntry.getTotalCount();
                    }
                });
    }

    /**
     * Fetches the current user's own rank in a task, stores it and emits it.
     */
    @Override
    public Observable<TaskRank> getUserTaskRankData(final String taskId) {
        return getApi().getUserTaskRankData(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId)
                .doOnNext(new Action1<TaskRank>() {
                    @Override
                    public void call(TaskRank taskRank) {
                        if (taskRank == null) {
                            throw new EmptyDataException();
                        }
                        taskRank.setProjectId(Config.getProjectId());
                        taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                        taskRank.setTaskId(taskId);
                        taskRank.setDateType(-1);
                        taskRank.setRankType(-1);
                        // isSelf true keeps this single row apart from the task's ranking list
                        // rows, which carry the same project, user, task, dateType and rankType
                        // values.
                        taskRank.setIsSelf(true);

                        DbBaseModelDao<TaskRank> dao = new DbBaseModelDao<>(TaskRank.class, com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause().and(TaskRank_Table.projectId.is(Config.getProjectId()))
                                .and(TaskRank_Table.loginUserId.is(UCManagerUtil.INSTANCE.getUserId()))
                                .and(((Property) TaskRank_Table.taskId).is(taskId))
                                .and(TaskRank_Table.dateType.is(-1))
                                .and(TaskRank_Table.rankType.is(-1))
                                .and(TaskRank_Table.isSelf.eq(true)));
                        // The single object goes through update, under the same six-field
                        // condition with isSelf true.
                        dao.update(taskRank);
                    }
                });
    }


    /**
     * Fetches rank changes of the given type, stores them for the current user and emits how many
     * there are.
     */
    @Override
    public Observable<Integer> getRankChange(final int type) {
        return getApi().getRankChange(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), type)
                .doOnNext(new Action1<List<RankChangeinfo>>() {
                    @Override
                    public void call(List<RankChangeinfo> rankChangeinfos) {
                        if (rankChangeinfos == null) {
                            throw new EmptyDataException();
                        }
                        // No size check is needed, because an empty list just loops zero times.
                        // The type is stamped so that rows of different change types can be told
                        // apart by the DAO condition below.
                        for (RankChangeinfo rankChangeinfo : rankChangeinfos) {
                            rankChangeinfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            rankChangeinfo.setRankChangeType(type);
                        }
                        DbBaseModelDao<RankChangeinfo> dao = new DbBaseModelDao<>(RankChangeinfo.class
                                , RankChangeinfo_Table.userId.is(UCManagerUtil.INSTANCE.getUserId())
                                , RankChangeinfo_Table.rank_change_type.is(type));
                        dao.updateList(rankChangeinfos);
                    }
                })
                .map(new Func1<List<RankChangeinfo>, Integer>() {
                    // The list is non-null here, since doOnNext threw on null; an empty list emits
                    // 0.
                    @Override
                    public Integer call(List<RankChangeinfo> rankChangeinfos) {
                        return rankChangeinfos.size();
                    }
                });
    }

    /**
     * Fetches the rank report of the given type, stores it scoped by user and report type, and
     * emits the list itself.
     */
    @Override
    public Observable<List<RankReportInfo>> getStudyRankReport(final int type) {
        return getApi().getStudyRankReport(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), type)
                .doOnNext(new Action1<List<RankReportInfo>>() {
                    @Override
                    public void call(List<RankReportInfo> rankReportInfos) {
                        if (rankReportInfos == null) {
                            throw new EmptyDataException();
                        }
                        // Stamps the owner and the report type, the two fields the DAO condition
                        // below matches.
                        for (RankReportInfo rankReportInfo : rankReportInfos) {
                            rankReportInfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            rankReportInfo.setReportType(type);
                        }
                        DbBaseModelDao<RankReportInfo> dao = new DbBaseModelDao<>(
                                RankReportInfo.class
                                , RankReportInfo_Table.userId.is(UCManagerUtil.INSTANCE.getUserId())
                                , RankReportInfo_Table.ReportType.is(type));
                        dao.updateList(rankReportInfos);
                    }
                })
                .map(new Func1<List<RankReportInfo>, List<RankReportInfo>>() {
                    // Identity map; subscribers get the same list objects that were handed to the
                    // DAO, stamped fields included.
                    @Override
                    public List<RankReportInfo> call(List<RankReportInfo> rankReportInfos) {
                        return rankReportInfos;
                    }
                })
                ;
    }

    /**
     * Fetches the alert information for a task and emits it; nothing is stored, and the only check
     * is the null rejection.
     */
    @Override
    public Observable<com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert> getUserStudyTaskToalert(String taskId) {
        return getApi().getUserStudyTaskToalert(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId)
                .doOnNext(new Action1<com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert>() {
                    @Override
                    public void call(com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert userStudyTaskToalert) {
                        if (userStudyTaskToalert == null) {
                            throw new EmptyDataException();
                        }

                    }
                })
                .map(new Func1<com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert, com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert>() {
                    // Identity map, as in getStudyRankReport; it is reached only for a non-null
                    // item.
                    @Override
                    public com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert call(com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert userStudyTaskToalert) {
                        return userStudyTaskToalert;
                    }
                });
    }
}
