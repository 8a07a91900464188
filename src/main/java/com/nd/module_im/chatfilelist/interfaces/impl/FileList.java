/*
 * Serves a contact's file list by combining remote fetches through FileDentryDaoManager with a
 * local copy kept by FileDentryDbOperator. Fetching methods write their result into the local
 * store before returning it, so later local reads and searchAllLocal see the last fetched data.
 * Deletion removes the entry remotely first, then locally. The instance holds no state of its own,
 * so every call goes straight to those two static helpers.
 */
package com.nd.module_im.chatfilelist.interfaces.impl;

import android.text.TextUtils;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.dao.FileDentryDaoManager;
import com.nd.module_im.chatfilelist.db.FileDentryDbOperator;
import com.nd.module_im.chatfilelist.interfaces.IFileList;
import com.nd.smartcan.content.model.Dentry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileList implements IFileList {
    private static volatile FileList instance = null;

    /**
     * Returns the shared instance, creating it when none exists yet.
     */
    public static FileList getInstance() {
        if (null == instance) {
            synchronized (FileList.class) {
                instance = new FileList();
            }
        }
        return instance;
    }

    private FileList() {

    }

    private List<FileDentry> getFileDentryListNetBase(String key, int size, String sort, int fontType, long fontId) throws Exception {
        return FileDentryDaoManager.getFileDentries(fontType, fontId, key, size, sort);
    }

    /**
     * 获取文件列表
     * @param key 过滤字符串，为空且不限数量时清空本地后保存
     * @param size 返回数量 -1为不限制
     * @param sort 排序
     * @param fontType 存放文件会话
     * @param fontId 存放文件会话ID
     */
    @Override
    public List<FileDentry> getFileDentryListNet(String key, int size, String sort, int fontType, long fontId) throws Exception {
        List<FileDentry> dentries = getFileDentryListNetBase(key, size, sort, fontType, fontId);
        // A null fetch returns null without touching the local store.
        if(dentries == null)
        {
            return null;
        }
        // An unfiltered, unlimited result is treated as the full list and replaces local data. A
        // filtered or limited result is only a subset, so it is merged in to keep entries it does
        // not contain.
        if (TextUtils.isEmpty(key) && size == IFileList.ALL_SIZE) {
            FileDentryDbOperator.getInstance().clearAndSave(dentries);
        } else {
            FileDentryDbOperator.getInstance().saveOrUpdate(dentries);
        }
        return dentries;
    }

    @Override
    public List<FileDentry> getFileDentryAllListNet(int fontType, long fontId) throws Exception {
        // This is the same fetch as getFileDentryListNet with no key and ALL_SIZE, so a non-null
        // result always goes through clearAndSave.
        List<FileDentry> dentries = getFileDentryListNetBase(null, IFileList.ALL_SIZE, null, fontType, fontId);
        if (dentries == null) {
            return null;
        }
        FileDentryDbOperator.getInstance().clearAndSave(dentries);
        return dentries;
    }


    /**
     * 获取本地所有文件
     * @param fontType 存放文件会话
     * @param fontId 存放文件会话ID
     */
    @Override
    public List<FileDentry> getFileDentryAllListLocal(int fontType, long fontId) throws Exception {
        return FileDentryDbOperator.getInstance().getList(fontType, fontId);
    }

    @Override
    public FileDentry getFileDentryNet(UUID id, String session, int fontType, long fontId) throws Exception {
        Dentry dentry = FileDentryDaoManager.getFileDentry(id, session, fontType, fontId);

        // A null Dentry yields null and nothing is stored; otherwise the copy is tagged with
        // fontId as contact id and fontType as contact type before saving, so the stored entry
        // carries the contact it was fetched for.
        FileDentry fileDentry = dentry==null?null:new FileDentry();
        if(fileDentry!=null)
        {
            fileDentry.setFromDentry(dentry);
            fileDentry.setContactId(fontId);
            fileDentry.setContactType(fontType);
            FileDentryDbOperator.getInstance().saveOrUpdate(fileDentry);
        }

        return fileDentry;
    }

    @Override
    public boolean deleteFileDentry(FileDentry dentry, int fontType, long fontId) throws Exception {
        // The remote delete runs first; if it throws, the exception propagates and the local entry
        // stays. dentry must be non-null because its id is read for the local removal. Returns
        // true whenever no exception is thrown.
        FileDentryDaoManager.delete(dentry, fontType, fontId);
        FileDentryDbOperator.getInstance().remove(dentry.getDentryId());
        return true;
    }

    @Override
    public Session getSession(int fontType, long fontId, boolean isFlash) throws Exception {
        // isFlash is passed through unchanged; Upload_Cnf passes true only when its upload session
        // needs resetting.
        return FileDentryDaoManager.getSession(fontType, fontId, isFlash);
    }

    @Override
    public List<FileDentry> search(String key, String filter, int size, String sort, int fontType, long fontId) throws Exception {
        // The DAO takes sort before size, the reverse of this method's parameter order.
        return FileDentryDaoManager.searchDentry(key, filter, sort, size, fontType, fontId);
    }

    /**
     * 在本地所有文件中按文件名搜索关键字（不区分大小写）
     */
    @Override
    public List<FileDentry> searchAllLocal(String key, int fontType, long fontId) throws Exception {
        List<FileDentry> fileDentries = getFileDentryAllListLocal(fontType, fontId);
        List<FileDentry> returnDentris;

        // A null or empty local list gives an empty result without reading key, so key must be
        // non-null only when entries exist, and then every entry's name must be non-null too.
        if(fileDentries != null && !fileDentries.isEmpty())
        {
            // Both sides are lower-cased so the match ignores case, and an empty key matches every
            // entry. Example: key "Rep" becomes "rep" and matches an entry named "Q3_Report.pdf"
            // through "q3_report.pdf".
            String lowerKey = key.toLowerCase();
            returnDentris = new ArrayList<>();

            for (FileDentry dentry : fileDentries) {
                String name = dentry.getName().toLowerCase();
                if(name.contains(lowerKey))
                {
                    returnDentris.add(dentry);
                }

            }
        }
        else
        {
            returnDentris = new ArrayList<>();
        }
        return returnDentris;
    }
}
