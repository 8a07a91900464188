/*
 * Stores and reads the last course a student studied, one record per student. Both methods derive
 * the same per-student criteria from the student id, so a write made with an id is found by a read
 * with the same id.
 */
package com.nd.hy.android.elearning.util;

import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

public class UserLastLearnUtil {

    public static void insertUserLastLearnMessage(EleLastLearnCourseMessage lastLearnCourse, String studentId) {
        // The criteria limit the update to rows belonging to this student.
        ProviderCriteria providerCriteria = ProviderCriteriaFactory.createUserCriteria(studentId);

        // The DAO is bound to the model class and to this student's criteria, so the update only
        // touches this student's stored record.
        ModelDao<EleLastLearnCourseMessage> modelDao = new ModelDao<EleLastLearnCourseMessage>(EleLastLearnCourseMessage.class,providerCriteria);
        modelDao.update(lastLearnCourse);
    }

    public static EleLastLearnCourseMessage queryEleLastLearnCourseMessage(String studentId) {
        ProviderCriteria providerCriteria = ProviderCriteriaFactory.createUserCriteria(studentId);

        // ActiveAndroid's executeSingle returns the first matching row, or null when the student
        // has none yet, so callers must handle null.
        EleLastLearnCourseMessage lastLearnCourseMessage =  new Select()
                .from(EleLastLearnCourseMessage.class)
                .where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams())
                .executeSingle();

        return lastLearnCourseMessage;
    }
}
