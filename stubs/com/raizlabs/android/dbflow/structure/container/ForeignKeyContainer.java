/*
 * Stand-in for DBFlow's ForeignKeyContainer (com.raizlabs.android.dbflow.structure.container): the
 * primary key values of a referenced row; put(property, value) puts one, toModel() loads the row.
 */
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForeignKeyContainer<T> extends ModelContainer<T, Map<String, Object>> {

    public ForeignKeyContainer(Class<T> table) {
        super(table);
    }

    public ForeignKeyContainer(ModelContainer<T, ?> container) {
        super(container.getTable());
        data.putAll(container.data);
    }

    public T toModel() {
        List<SQLCondition> conditions = new ArrayList<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            conditions.add(Condition.make(FlowManager.getModelAdapter(table).getProperty(entry.getKey()).getQuery(), "=", entry.getValue()));
        }
        return new Select().from(table).where(conditions.toArray(new SQLCondition[0])).querySingle();
    }
}
