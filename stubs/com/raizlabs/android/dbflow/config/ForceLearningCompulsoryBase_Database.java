/*
 * What DBFlow's annotation processor makes for the compulsory-learning database ForceLearning
 * (com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase) and its tables.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.CommonTask;
import com.nd.hy.android.elearning.compulsory.data.model.CommonTask_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Adapter;

public final class ForceLearningCompulsoryBase_Database extends DatabaseDefinition {

    /**
     * Fills only the table map, model list and adapter map for the ten tables; the constructor
     * DBFlow's processor emits also puts each table's name with its model class into
     * modelTableNames, which getModelClassForName reads.
     */
    public ForceLearningCompulsoryBase_Database(DatabaseHolder holder) {
        holder.putDatabaseForTable(RankChangeinfo.class, this);
        models.add(RankChangeinfo.class);
        modelAdapters.put(RankChangeinfo.class, new RankChangeinfo_Adapter(holder, this));
        holder.putDatabaseForTable(TaskRank.class, this);
        models.add(TaskRank.class);
        modelAdapters.put(TaskRank.class, new TaskRank_Adapter(holder, this));
        holder.putDatabaseForTable(CommonTask.class, this);
        models.add(CommonTask.class);
        modelAdapters.put(CommonTask.class, new CommonTask_Adapter(holder, this));
        holder.putDatabaseForTable(TaskDetailInfo.class, this);
        models.add(TaskDetailInfo.class);
        modelAdapters.put(TaskDetailInfo.class, new TaskDetailInfo_Adapter(holder, this));
        holder.putDatabaseForTable(RankReportInfo.class, this);
        models.add(RankReportInfo.class);
        modelAdapters.put(RankReportInfo.class, new RankReportInfo_Adapter(holder, this));
        holder.putDatabaseForTable(RecommendsBannerItem.class, this);
        models.add(RecommendsBannerItem.class);
        modelAdapters.put(RecommendsBannerItem.class, new RecommendsBannerItem_Adapter(holder, this));
        holder.putDatabaseForTable(StudyLog.class, this);
        models.add(StudyLog.class);
        modelAdapters.put(StudyLog.class, new StudyLog_Adapter(holder, this));
        holder.putDatabaseForTable(StudyStat.class, this);
        models.add(StudyStat.class);
        modelAdapters.put(StudyStat.class, new StudyStat_Adapter(holder, this));
        holder.putDatabaseForTable(TaskResource.class, this);
        models.add(TaskResource.class);
        modelAdapters.put(TaskResource.class, new TaskResource_Adapter(holder, this));
        holder.putDatabaseForTable(StudyTaskInfo.class, this);
        models.add(StudyTaskInfo.class);
        modelAdapters.put(StudyTaskInfo.class, new StudyTaskInfo_Adapter(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return CompulsoryBase.class;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }

    @Override
    public final boolean isInMemory() {
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        return CompulsoryBase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return CompulsoryBase.NAME;
    }
}
