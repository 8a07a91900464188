// Stand-in for the smartcan frame OrmDao: base of the app's local table DAOs. Stores through
// ORMLite in the frame's default database (OrmHandler/OrmDatabaseHelper); the table of T is
// created or upgraded the first time a DAO of T is made.
package com.nd.smartcan.frame.dao;

import android.content.Context;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class OrmDao<T, ID> {

    private final Class<T> mEntityClass;
    private RuntimeExceptionDao<T, ID> mDao;

    public OrmDao() {
        mEntityClass = findEntityClass();
    }

    /**
     * The ORMLite DAO of T in the default database; the frame is initialised on demand from the
     * application context.
     */
    protected synchronized RuntimeExceptionDao<T, ID> getDao() {
        if (mDao == null) {
            OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
            if (helper == null) {
                Context context = AppContextUtils.getContext();
                if (context == null) {
                    throw new IllegalStateException("AppContextUtils.init has not been called");
                }
                OrmHandler.initialize(context);
                helper = OrmHandler.getOrmDatabaseHelper();
            }
            RuntimeExceptionDao<T, ID> dao = helper.registerOrmClass(mEntityClass);
            if (dao == null) {
                throw new IllegalStateException(mEntityClass + " has no ORM table annotations");
            }
            mDao = dao;
        }
        return mDao;
    }

    public int insert(T data) {
        return data == null ? 0 : getDao().create(data);
    }

    /**
     * Inserts all rows; with inTransaction they are written in one transaction.
     */
    public int insert(final Collection<T> datas, boolean inTransaction) {
        if (datas == null || datas.isEmpty()) {
            return 0;
        }
        final RuntimeExceptionDao<T, ID> dao = getDao();
        Callable<Integer> work = new Callable<Integer>() {
            @Override
            public Integer call() {
                int count = 0;
                for (T data : datas) {
                    if (data != null) {
                        count += dao.create(data);
                    }
                }
                return count;
            }
        };
        if (inTransaction) {
            return dao.callBatchTasks(work);
        }
        try {
            return work.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int update(T data) {
        return data == null ? 0 : getDao().update(data);
    }

    public T queryForId(ID id) {
        return id == null ? null : getDao().queryForId(id);
    }

    /**
     * Rows whose columns equal all the given values.
     */
    public List<T> query(Map<String, Object> fieldValues) {
        if (fieldValues == null || fieldValues.isEmpty()) {
            return getDao().queryForAll();
        }
        return getDao().queryForFieldValuesArgs(fieldValues);
    }

    public List<T> query(String fieldName, Object value) {
        return getDao().queryForEq(fieldName, value);
    }

    /**
     * Rows of a raw select over the table of T (select * ...), mapped onto T.
     */
    public List<T> query(String rawSql) {
        RuntimeExceptionDao<T, ID> dao = getDao();
        GenericRawResults<T> results = dao.queryRaw(rawSql, dao.getRawRowMapper());
        List<T> list = new ArrayList<T>();
        try {
            for (T row : results) {
                list.add(row);
            }
        } finally {
            try {
                results.close();
            } catch (Exception e) {
                // closing a read cursor
            }
        }
        return list;
    }

    public int delete(ID id) {
        return id == null ? 0 : getDao().deleteById(id);
    }

    public boolean deletes(Collection<ID> ids) {
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        return getDao().deleteIds(ids) > 0;
    }

    /**
     * Runs an insert/update/delete statement; arguments bind to its ? marks.
     */
    public int executeRaw(String statement, String... arguments) {
        return getDao().executeRaw(statement, arguments);
    }

    @SuppressWarnings("unchecked")
    private Class<T> findEntityClass() {
        Class<?> cls = getClass();
        while (cls != null && cls != Object.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && ((ParameterizedType) sup).getRawType() == OrmDao.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<T>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<T>) ((ParameterizedType) arg).getRawType();
                }
            }
            cls = cls.getSuperclass();
        }
        throw new IllegalStateException(getClass() + " does not name its entity type");
    }
}
