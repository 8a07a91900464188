/*
 * What DBFlow's annotation processor makes for the train certification's database
 * (com.nd.hy.e.train.certification.data.db.ETrainCertificationDatabase) and its tables.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.e.train.certification.data.db.ETrainCertificationDatabase;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainCourse_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainInfoItem;
import com.nd.hy.e.train.certification.data.model.TrainInfoItem_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainProgress;
import com.nd.hy.e.train.certification.data.model.TrainProgress_Adapter;

public final class ETrainCertificationDatabaseETrainCertificationDatabase_Database extends DatabaseDefinition {

    /**
     * Fills only the table map, model list and adapter map; the constructor that DBFlow's
     * processor emits also puts each table's name with its model class into modelTableNames, which
     * getModelClassForName reads.
     */
    public ETrainCertificationDatabaseETrainCertificationDatabase_Database(DatabaseHolder holder) {
        holder.putDatabaseForTable(TrainCourse.class, this);
        models.add(TrainCourse.class);
        modelAdapters.put(TrainCourse.class, new TrainCourse_Adapter(holder, this));
        holder.putDatabaseForTable(TrainInfoIntro.class, this);
        models.add(TrainInfoIntro.class);
        modelAdapters.put(TrainInfoIntro.class, new TrainInfoIntro_Adapter(holder, this));
        holder.putDatabaseForTable(TrainInfoItem.class, this);
        models.add(TrainInfoItem.class);
        modelAdapters.put(TrainInfoItem.class, new TrainInfoItem_Adapter(holder, this));
        holder.putDatabaseForTable(TrainIntroExam.class, this);
        models.add(TrainIntroExam.class);
        modelAdapters.put(TrainIntroExam.class, new TrainIntroExam_Adapter(holder, this));
        holder.putDatabaseForTable(TrainProgress.class, this);
        models.add(TrainProgress.class);
        modelAdapters.put(TrainProgress.class, new TrainProgress_Adapter(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return ETrainCertificationDatabase.class;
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
        return ETrainCertificationDatabase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return ETrainCertificationDatabase.NAME;
    }
}
