/*
 * Declares the file-list operations for one chat contact, identified by a fontType and fontId
 * pair, plus the constants callers pass to them. In FileList, the Net methods fetch through
 * FileDentryDaoManager and write what they get into the local store, while the Local methods only
 * read that store. ALL_SIZE as a size means no limit, and the updateAt strings are sort orders or
 * filter prefixes ending in a space so a value can be appended.
 */
package com.nd.module_im.chatfilelist.interfaces;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.Session;

import java.util.List;
import java.util.UUID;

public interface IFileList {
    /**
     * 全部大小
     */
    int ALL_SIZE = -1;

    /**
     * 按更新时间升序
     */
    String UPDATEAT_ASC = "updateAt asc";
    /**
     * 按更新时间降序
     */
    String UPDATEAT_DESC = "updateAt desc";

    /**
     * 更新时间大于: "updateAt gt "
     */
    String UPDATEAT_GT = "updateAt gt ";
    /**
     * 更新时间小于: "updateAt lt "
     */
    String UPDATEAT_LT = "updateAt lt ";



    List<FileDentry> getFileDentryListNet(String filter, int size, String beginTag, int fontType, long fontId) throws Exception;

    List<FileDentry> getFileDentryAllListNet(int fontType, long fontId) throws Exception;

    List<FileDentry> getFileDentryAllListLocal(int fontType, long fontId) throws Exception;

    FileDentry getFileDentryNet(UUID id, String seesion, int fontType, long fontId) throws Exception;

    boolean deleteFileDentry(FileDentry dentry, int fontType, long fontId) throws Exception;

    Session getSession(int fontType, long fontId, boolean isFlash) throws Exception;

    List<FileDentry> search(String key, String filter, int size, String sort, int fontType, long fontId) throws Exception;

    List<FileDentry> searchAllLocal(String key, int fontType, long fontId) throws Exception;
}
