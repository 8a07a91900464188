/*
 * Describes by reflection how one class is stored; it is built once per class and cached in a
 * static map by the synchronized get. The constructor reads the @Table annotation from the class
 * or its nearest annotated superclass. It then walks fields from the class upward, keeping each
 * field that has a converter as a Column and picking the id. remove works through DbUtils, which
 * records which tables exist, while the cached Table itself stays.
 */
package nd.sdp.android.im.core.orm.frame.table;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.orm.frame.converter.ColumnConverter;
import nd.sdp.android.im.core.orm.frame.converter.ColumnConverterFactory;

/**
 * A stored class's table (the @Table name, else the class's simple name), columns (its fields and its superclasses', but static, final (constants), transient and @Transient
 * ones), its id column and the tables a DbUtils knows to exist for it.
 */
public class Table {
    /**
     * Guarded by the lock of the synchronized get; entries are never removed, so each class is
     * reflected once.
     */
    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

    private final Class<?> entityType;
    private final String defaultName;
    private final String createTable;
    private final String execAfterTableCreated;
    /**
     * Insertion order follows the walk, with the subclass's fields before its superclass's.
     */
    private final Map<String, Column> columns = new LinkedHashMap<String, Column>();
    private Column id;
    private boolean autoIncrement;

    private Table(Class<?> entityType) {
        this.entityType = entityType;
        nd.sdp.android.im.core.orm.frame.annotation.Table table = findTableAnnotation(entityType);
        defaultName = table != null && !TextUtils.isEmpty(table.name()) ? table.name()
                : entityType.getSimpleName();
        createTable = table == null ? "" : table.createTable();
        execAfterTableCreated = table == null ? "" : table.execAfterTableCreated();
        Column fallbackId = null;
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // skipped too.
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getAnnotation(Transient.class) != null) {
                    continue;
                }
                ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(f.getType());
                if (converter == null) {
                    continue;
                }
                String name = columnName(f);
                // The subclass is walked first, so a superclass field with the same column name is
                // dropped; e.g. if both declare id, the subclass's field is kept.
                if (columns.containsKey(name)) {
                    continue;
                }
                Column column = new Column(name, f, converter);
                columns.put(name, column);
                // An @Id field wins over the name rule; the first field named id or _id is used
                // only when no field has @Id.
                if (f.getAnnotation(Id.class) != null) {
                    id = column;
                } else if (fallbackId == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                    fallbackId = column;
                }
            }
        }
        if (id == null) {
            id = fallbackId;
        }
        if (id != null) {
            Class<?> t = id.getField().getType();
            // Only an int or long id, boxed or not, without @NoAutoIncrement counts up; e.g. a
            // String id never does, and with no id at all this stays false.
            autoIncrement = id.getField().getAnnotation(NoAutoIncrement.class) == null
                    && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
        }
    }

    private static nd.sdp.android.im.core.orm.frame.annotation.Table findTableAnnotation(Class<?> type) {
        // Unlike the field walk, this does not stop before Object; the first annotation met,
        // nearest the class, wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            nd.sdp.android.im.core.orm.frame.annotation.Table t =
                    c.getAnnotation(nd.sdp.android.im.core.orm.frame.annotation.Table.class);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static String columnName(Field f) {
        nd.sdp.android.im.core.orm.frame.annotation.Column c =
                f.getAnnotation(nd.sdp.android.im.core.orm.frame.annotation.Column.class);
        // @Column's name comes first, then @Id's, then the field's own name.
        if (c != null && !TextUtils.isEmpty(c.column())) {
            return c.column();
        }
        Id id = f.getAnnotation(Id.class);
        if (id != null && !TextUtils.isEmpty(id.column())) {
            return id.column();
        }
        return f.getName();
    }

    public static synchronized Table get(Class<?> entityType) {
        Table table = TABLES.get(entityType);
        if (table == null) {
            table = new Table(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    /** Forgets that the DbUtils holds the table, so the next use creates it again. */
    public static void remove(DbUtils db, Class<?> entityType, String tableName) {
        // A null tableName means the class's default name.
        db.forgetTable(tableName == null ? get(entityType).getDefaultName() : tableName);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public String getCreateTable() {
        return createTable;
    }

    public String getExecAfterTableCreated() {
        return execAfterTableCreated;
    }

    public Column getId() {
        return id;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public Map<String, Column> getColumnMap() {
        // A read-only view of the live map; getColumns returns a copied list instead.
        return Collections.unmodifiableMap(columns);
    }

    public List<Column> getColumns() {
        return new ArrayList<Column>(columns.values());
    }
}
