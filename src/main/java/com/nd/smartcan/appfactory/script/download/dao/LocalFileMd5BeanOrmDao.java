/*
 * Keeps one row per component file, keyed by namespace, name and relative filename, holding the
 * value SecurityUtils.getFileMd5ByTimeAndSize gives for that file. saveAllFilesMd5ToDb walks a
 * component directory, builds a bean for each js, html or htm file and hands the list to
 * InsertOrUpdate, which queries by the three keys and then inserts, updates or skips.
 * saveFileMd5ToDb does the same for a single file, getSingleFileInfo reads back one row, and the
 * two delete methods remove a component's rows. Every method is static and creates its own dao
 * instance, so no state is carried between calls.
 */
package com.nd.smartcan.appfactory.script.download.dao;

import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.OrmDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rows are LocalFileMd5Bean objects with Integer ids; query, insert, update, deletes and
 * executeRaw are inherited from OrmDao.
 */
public class LocalFileMd5BeanOrmDao extends OrmDao<LocalFileMd5Bean, Integer> {

    private static final String TAG = "LocalFileMd5BeanOrmDao";

    /**
     * 在数据库中插入或者更新
     *
     * @param list
     */
    public static void InsertOrUpdate(List<LocalFileMd5Bean> list) {
        // A null list returns without touching the table; an empty list also writes nothing,
        // because the loop never runs.
        if (list == null) {
            return;
        }
        LocalFileMd5BeanOrmDao dao = new LocalFileMd5BeanOrmDao();
        for (LocalFileMd5Bean tmp : list) {
            Map<String, Object> fieldValue = new HashMap<>();
            fieldValue.put("namespace", tmp.getNamespace());
            fieldValue.put("name", tmp.getName());
            fieldValue.put("filename", tmp.getFilename());

            // Only the first matching row is used; any further matches for the same three keys are
            // ignored here.
            List<LocalFileMd5Bean> sqlList = dao.query(fieldValue);
            Iterator<LocalFileMd5Bean> it = sqlList.iterator();
            LocalFileMd5Bean sqlData = null;
            if (it.hasNext()) {
                sqlData = it.next();
            }

            if (sqlData != null) {
                // The row is rewritten when no md5 is stored yet or when the new value differs.
                // Copying the stored id onto the caller's bean makes update overwrite that
                // existing row.
                if (sqlData.getMd5() == null || !tmp.getMd5().equals(sqlData.getMd5())) {
                    tmp.setId(sqlData.getId());
                    dao.update(tmp);
                    Logger.w(TAG, "update");
                } else {
                    Logger.w(TAG, "do nothing");
                }
            } else {
                dao.insert(tmp);
                Logger.w(TAG, "insert");
            }
        }
    }

    /**
     * 根据namespace和name查询出该组件的一个单独文件的对象。
     *
     * @param namespace
     * @param name
     * @param relativPath
     * @return
     */
    public static LocalFileMd5Bean getSingleFileInfo(String namespace, String name, String relativPath) {

        LocalFileMd5BeanOrmDao dao = new LocalFileMd5BeanOrmDao();
        Map<String, Object> fieldValue = new HashMap<>();
        fieldValue.put("namespace", namespace);
        fieldValue.put("name", name);
        fieldValue.put("filename", relativPath);

        // Returns the first row matching all three keys, or null when the query returns no rows.
        List<LocalFileMd5Bean> sqlList = dao.query(fieldValue);
        Iterator<LocalFileMd5Bean> it = sqlList.iterator();
        LocalFileMd5Bean sqlData = null;
        if (it.hasNext()) {
            sqlData = it.next();
        }

        return sqlData;
    }


    /**
     * 存放所有目标文件的md5值到数据库表
     *
     * @param componentPath
     * @param namespace
     * @param name
     */
    public static void saveAllFilesMd5ToDb(String componentPath, String namespace, String name) {

        // The trailing separator is added so the prefix removal below also strips it: with
        // componentPath "/root/comp", the path "/root/comp/js/app.js" is stored as "js/app.js".
        String packagePath = componentPath + File.separator;

        File componentFile = new File(packagePath);
        List<File> fileList = SecurityUtils.getSubFiles(componentFile);

        // 存放目标md5数据
        List<LocalFileMd5Bean> localList = new ArrayList<>();

        for (File file : fileList) {
            String filePath = file.getAbsolutePath();
            // js或html或htm文件才去做校验
            if (filePath.endsWith("htm") || filePath.endsWith("html") || filePath.endsWith("js")) {
                Logger.i(TAG, filePath.replace(packagePath, ""));
                String fileMd5 = SecurityUtils.getFileMd5ByTimeAndSize(filePath);
                LocalFileMd5Bean Bean = new LocalFileMd5Bean();
                Bean.setFilename(filePath.replace(packagePath, ""));
                Bean.setNamespace(namespace);
                Bean.setName(name);
                Bean.setMd5(fileMd5);
                Logger.w(TAG, "新建对象：" + Bean.toString());
                localList.add(Bean);
            }
        }
        // Every collected bean is written in one pass after the scan, and InsertOrUpdate decides
        // per file whether to insert or update.
        InsertOrUpdate(localList);
    }

    /**
     * 更新单个目标文件的 md5 值到数据库表
     *
     * @param relativePath 目标文件的相对路径，相对于文件跟目录
     * @param md5
     * @param namespace
     * @param name
     */
    public static void saveFileMd5ToDb(String relativePath, String md5, String namespace, String name) {
        LocalFileMd5Bean Bean = new LocalFileMd5Bean();
        Bean.setNamespace(namespace);
        Bean.setName(name);
        Bean.setMd5(md5);
        Bean.setFilename(relativePath);

        LocalFileMd5BeanOrmDao dao = new LocalFileMd5BeanOrmDao();

        Map<String, Object> fieldValue = new HashMap<>();
        fieldValue.put("namespace", namespace);
        fieldValue.put("name", name);
        fieldValue.put("filename", relativePath);

        List<LocalFileMd5Bean> list = dao.query(fieldValue);


        // Exactly one match updates that row under its id, no match inserts a new row, and more
        // than one match only logs an error and writes nothing.
        if(list.size() == 1) {
            for (LocalFileMd5Bean tmp : list) {
                Bean.setId(tmp.getId());
                dao.update(Bean);
            }
        } else if(list.size() == 0){
            dao.insert(Bean);
        } else {
            Logger.e(TAG, "数据库中查询到多个目标文件： namespace = " + namespace + ", name = " + name + ", fileName = " + relativePath   );
        }
    }


    /**
     * Matches the exact name only and collects the ids of its rows. The return value is whatever
     * OrmDao.deletes reports for that id list.
     */
    public static boolean deleteByCompId(String namespace, String name) {

        LocalFileMd5BeanOrmDao dao = new LocalFileMd5BeanOrmDao();
        Map<String, Object> fieldValue = new HashMap<>();
        fieldValue.put("namespace", namespace);
        fieldValue.put("name", name);
        List<LocalFileMd5Bean> list = dao.query(fieldValue);

        List<Integer> idList = new ArrayList<>();
        for (LocalFileMd5Bean tmp : list) {
            idList.add(tmp.getId());
        }
        boolean flag = dao.deletes(idList);
        return flag;
    }

    public static void fuzzyDeleteByCompId(String namespace, String name) {
        LocalFileMd5BeanOrmDao dao = new LocalFileMd5BeanOrmDao();
        int affectedRows;
        String sqlStr0 = "delete from local_file_md5 where namespace = ? and name = ? ;";
        // Each raw delete sits in its own try block, so a failure of the first still lets the
        // second run.
        try {
            affectedRows = dao.executeRaw(sqlStr0, namespace, name);
            Logger.w(TAG, "成功删除file数据库中的" + namespace + "." + name + "， 共删除" + affectedRows + "行");
        } catch (RuntimeException e) {
            Logger.e(TAG, "无法执行sql语句: " + sqlStr0);
        }

        // For name "news", the pattern "news_new_version_%" also removes rows of temporary
        // components such as "news_new_version_2".
        String fuzzyName = name + "_new_version_";
        String sqlStr1 = "delete from local_file_md5 where namespace = ? and name like ? ;";

        try {
            affectedRows = dao.executeRaw(sqlStr1, namespace, fuzzyName + "%");
            Logger.w(TAG, "成功删除file数据库中的" + namespace + "." + fuzzyName + "， 共删除" + affectedRows + "行");
        } catch (RuntimeException e) {
            Logger.e(TAG, "无法执行sql语句: " + sqlStr1);
        }
    }
}
