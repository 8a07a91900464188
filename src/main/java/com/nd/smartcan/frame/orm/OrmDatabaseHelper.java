package com.nd.smartcan.frame.orm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.orm.ormutil.AnnotationUtils;
import com.nd.smartcan.frame.orm.ormutil.DatabaseTableUtils;
import com.nd.smartcan.frame.orm.ormutil.OrmHelper;
import com.nd.smartcan.frame.orm.ormutil.SQLiteMaster;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作类
 * 
 */
public final class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Holds one ORMLite helper; the database file is the path given to getHelper, or DATABASE_NAME.
	 */
	private static final String TAG = "DatabaseHelper";

	// 数据库文件名称
	private static String DATABASE_NAME = "smartcanOrmAutoCreate.db";

	// any time you make changes to your database objects, you may have to
	// increase the database version
	private static final int DATABASE_VERSION = 1;

	/**
	 * 注册的指定的类 orm映射关系，为了防止重复注册orm操作的引用变量
	 */
	private Map<Class<?>, Boolean> haveRegister = new HashMap<Class<?>, Boolean>();

	/**
	 * Opens the default database DATABASE_NAME.
	 */
	public OrmDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private OrmDatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
	}

	/**
	 * 获取OrmDatabaseHelper的实例
	 *
	 * @param dbPath
	 *            自定义的数据库目录，必须以.db为结尾，并且父目录必须存在。
	 * @return 返回OrmDatabaseHelper的实例
	 */
	public static OrmDatabaseHelper getHelper(Context mContext, String dbPath) {
		/*
		 * 如果dbpath是空 或者是null 那么默认为DATABASE_NAME，其值是“smartcanOrmAutoCreate.db”
		 * 如果dbpath不为空并且不为null，那么必须通过OrmHelper的路径合法性检查。
		 */
		String databaseName = DATABASE_NAME;
		if (dbPath != null && dbPath.trim().length() > 0) {
			// A non-blank path must pass OrmHelper.checkValidity or an exception is thrown; a
			// blank or null path opens the default database.
			boolean isPathValidity = OrmHelper.checkValidity(dbPath);

			if (!isPathValidity) {
				throw new IllegalStateException("发现自定义数据库路径不合法，必须不为null,不为空串,.db结尾，它父亲文件夹必须存在，错误详情请过滤OrmHelper日志");
			}

			databaseName = dbPath;
		}

		// Each call opens its own helper on its own file; each must be matched by one releaseHelper.
		OrmDatabaseHelper ormDatabaseHelper = new OrmDatabaseHelper(mContext.getApplicationContext(), databaseName);

		/*
		 * 默认创建一个master数据库对象
		 */
		ormDatabaseHelper.getDaoHandler(SQLiteMaster.class);

		return ormDatabaseHelper;
	}

	/**
	 * 释放函数
	 */
	public void releaseHelper() {
		// Clearing the map makes a later registerOrmClass call run the table create-or-upgrade
		// step again.
		if (haveRegister != null) {
			haveRegister.clear();
		}

		close();
	}

	/*
	 * 下面是所有功能动态注册的接口函数方法。
	 */

	/**
	 * 注册一个ORM映射类，自动创建或更新对应的数据库表，并返回该表的操作对象。
	 * 已注册过的类不会重复创建表。
	 * 
	 * @param <D>
	 *            返回的数据库操作对象类型，例如 RuntimeExceptionDao<AppTable,String>
	 * @param <T>
	 *            带有orm注解的实体类型，例如 AppTable
	 * @param wantRegisterOrmClass
	 *            附带了orm注解的实体类
	 * @return 数据库操作对象；类为null或没有注解时返回null
	 */
	public <D extends RuntimeExceptionDao<T, ?>, T> D registerOrmClass(Class<T> wantRegisterOrmClass) {
		// Returns null and skips the table step for a null class or a class without table
		// annotations.
		if (wantRegisterOrmClass == null || !AnnotationUtils.classHasAnnotations(wantRegisterOrmClass)) {
			Logger.e("OrmDao", "当前的类没有相应的数据库表注解或者为空");
			return null;
		}

		/*
		 * 未注册过的类先创建或更新表
		 */
		if (!haveRegister.containsKey(wantRegisterOrmClass)) {
			createOrUpdateTable(wantRegisterOrmClass);
			haveRegister.put(wantRegisterOrmClass, true);
		}

		return getDaoHandler(wantRegisterOrmClass);
	}

	/**
	 * 获取指定表的操作对象
	 * 
	 * @param wantRegisterOrmClass
	 * @param <D>
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private <D extends RuntimeExceptionDao<T, ?>, T> D getDaoHandler(Class<T> wantRegisterOrmClass) {
		return (D) getRuntimeExceptionDao(wantRegisterOrmClass);
	}

	/**
	 * 创建或者更新将对应的对象注册的数据库中
	 * 
	 * @param mClassList
	 */
	private void createOrUpdateTable(List<Class<?>> mClassList) {
		if (mClassList == null) {
			return;
		}

		for (Class<?> element : mClassList) {
			try {
				DatabaseTableUtils.upgradeTable(getWritableDatabase(), getConnectionSource(), element);
			} catch (SQLException e) {
				Logger.e(TAG, "createOrUpdateTable error " + element.toString() + e.getMessage());
			}
		}
	}

	/**
	 * 创建或者更新将对应的对象注册的数据库中
	 * 
	 * @param mClass
	 */
	private void createOrUpdateTable(Class<?> mClass) {
		if (mClass == null) {
			return;
		}

		try {
			DatabaseTableUtils.upgradeTable(getWritableDatabase(), getConnectionSource(), mClass);
		} catch (SQLException e) {
			Logger.e(TAG, "createOrUpdateTable 单个 error " + mClass.toString() + e.getMessage());
			throw new IllegalStateException("createOrUpdateTable error " + mClass.toString(), e);
		}
	}

	/**
	 * Empty on purpose here: tables are created or upgraded per class at registration instead.
	 */
	@Override
	@SuppressLint("Recycle")
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
	}
}
