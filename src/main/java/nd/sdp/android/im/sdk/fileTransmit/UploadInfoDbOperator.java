/*
 * Stores, finds and deletes UploadInfo rows through the default IM DbUtils, keyed by an uploadId
 * that groups one device's uploads. Every method opens the database with IMDbUtils.createDefaultIM
 * and returns early (null, false or nothing) when an argument is empty or no DbUtils comes back. A
 * DbException is printed and never rethrown, so callers see only the null or false result. The
 * lookups add path, dentryId or md5 to the uploadId filter and take the earliest row by time,
 * while the list query returns only rows with no dentryId, for restarting uploads.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;

/**
 * 上传数据库操作类
 */
public class UploadInfoDbOperator {

    /**
     * 获取未上传完成的列表，用于重新启动上传
     * @param uploadId
     * @return
     */
    public static List<UploadInfo> getUnfinishedUploadInfoList(String uploadId) {
        List<UploadInfo> ret = null;
        // An empty uploadId yields null, not an empty list, so callers must tell "no query" apart
        // from "nothing unfinished".
        if (TextUtils.isEmpty(uploadId)) {
            return null;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null) {
            return ret;
        }
        // Rows come back sorted by time, so uploads restart in the order they were first recorded.
        Selector s = Selector.from(UploadInfo.class).where("uploadId", "=", uploadId).orderBy("time"); //$NON-NLS-1$
        try {
            List<UploadInfo> list = db.findAll(s, "UploadInfo");
            // The list is created only after findAll succeeds, so a DbException leaves null while
            // a successful query with no rows gives an empty list.
            ret = new ArrayList<UploadInfo>();
            if (list != null) {
                for (UploadInfo tUploadInfo : list) {
                    // An empty dentryId marks a row as not finished; for example, rows A with
                    // dentryId "d1" and B with an empty one give a list holding only B.
                    if (TextUtils.isEmpty(tUploadInfo.getDentryId())) {
                        // The progress is reset to 0 on the returned object only; the database row
                        // keeps its stored value until it is saved again.
                        tUploadInfo.setNow(0);
                        ret.add(tUploadInfo);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * 保存或者更新单个UploadInfo
     * @param uploadInfo
     * @return
     */
    public static boolean saveOrUpdate(UploadInfo uploadInfo) {
        boolean ret = false;
        if (uploadInfo == null) {
            return ret;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null) {
            return ret;
        }
        try {
            // Returns true only when saveOrUpdate throws no DbException; an unchanged row still
            // counts as success.
            db.saveOrUpdate(uploadInfo, "UploadInfo");
            ret = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 删除单个UploadInfo
     * @param uploadInfo
     * @return
     */
    public static boolean delete(UploadInfo uploadInfo) {
        boolean ret = false;
        if (uploadInfo == null) {
            return ret;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null) {
            return ret;
        }
        try {
            db.delete(uploadInfo, "UploadInfo");
            ret = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 根据文件路径获取数据库上传远行
     * @param deviceUploadId 某一个UploadID
     * @param path
     * @return
     */
    public static UploadInfo getUploadInfoByPath(String deviceUploadId, String path) {
        UploadInfo ret = null;
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(deviceUploadId)) {
            return ret;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null) {
            return ret;
        }
        // If several rows share the uploadId and path, the ordering by time makes findFirst return
        // the oldest.
        Selector s = Selector.from(UploadInfo.class).where("uploadId", "=", deviceUploadId).and("path", "=", path).orderBy("time"); //$NON-NLS-1$
        try {
            ret = db.findFirst(s, "UploadInfo");
        } catch (DbException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }


    /**
     * 根据文件粒
     * @param deviceUploadId 某一个UploadID
     * @param dent ID
     * @return
     */
    public static UploadInfo getUploadInfoByDentry(String deviceUploadId, String dent) {
        UploadInfo ret = null;
        if (TextUtils.isEmpty(dent) || TextUtils.isEmpty(deviceUploadId)) {
            return ret;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null) {
            return ret;
        }
        Selector s = Selector.from(UploadInfo.class).where("uploadId", "=", deviceUploadId).and("dentryId", "=", dent).orderBy("time"); //$NON-NLS-1$
        try {
            // Unlike the path lookup, this findFirst call is given no table name and relies on the
            // table mapped for UploadInfo.
            ret = db.findFirst(s);
        } catch (DbException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * 根据文件粒
     * @param deviceUploadId 某一个UploadID
     * @param md5 ID
     * @return
     */
    public static UploadInfo getUploadInfoByMD5(String deviceUploadId, String md5) {
        UploadInfo ret = null;
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(deviceUploadId)) {
            return ret;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null) {
            return ret;
        }
        Selector s = Selector.from(UploadInfo.class).where("uploadId", "=", deviceUploadId).and("md5", "=", md5).orderBy("time"); //$NON-NLS-1$
        try {
            // Returns the earliest row by time whose uploadId and md5 both match, or null when
            // none does.
            ret = db.findFirst(s);
        } catch (DbException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * 删除一个UUid或者某一个uri的所有数据
     * 
     * @param deviceId 设备Id
     */
    public static void deleteAllUploadInfo(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null) {
            return;
        }
        try {
            // Removes every UploadInfo row whose uploadId equals deviceId in one statement; a
            // failure is only printed.
            db.delete(UploadInfo.class, WhereBuilder.b("uploadId", "=", deviceId));

        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
