/*
 * Fetches, searches and deletes a chat contact's files on the remote content service, first
 * turning the contact into a session token and storage path. Each public method follows the same
 * flow: getSession without an update, then with an update if that gave null, then one remote call.
 * A DaoException whose status code is SESSION_AUTH_ERROR causes one more session refresh and a
 * single retry, and any other DaoException is rethrown. Remote Dentry results are wrapped in
 * FileDentry objects tagged with the contact type and id, and no state is kept between calls.
 */
package com.nd.module_im.chatfilelist.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.smartcan.content.dao.DentryDao;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class FileDentryDaoManager {
    /**
     * Compared with a DaoException's status code. On a match the caller refreshes the session once
     * and retries only once, so a second 403 from the retry reaches the caller.
     */
    public static final int SESSION_AUTH_ERROR = 403;
    /** 获取会话对应的 Session 及其路径，未知的会话类型返回 null */
    public static Session getSession(int contactType, long contactId, boolean update) throws Exception {
        // Filled only when a session is found and replaced by null otherwise, so callers only ever
        // get a Session with both fields copied from the ISession.
        Session info = new Session();
        ISession session = null;
        // Types 1 and 2 look up a person or group conversation first and return null when it
        // doesn't exist. Types 3 and 4 ask the provider by the id string directly. Any other value
        // leaves session null, which gives a null result. The update flag is passed through to the
        // provider.
        switch (contactType) {
            case 1:
                // The empty-string concatenation turns the numeric id into the lookup key, e.g.
                // 10086 becomes "10086".
                IConversation convPerson = MessageEntity.PERSON.getConversation("" + contactId);
                if (convPerson == null) {
                    return null;
                }
                session = SessionProvider.instance.getSessionByConversationId(convPerson.getConversationId(), update, ContentType.FILE);
                break;
            case 2:
                IConversation convGroup = MessageEntity.GROUP.getConversation("" + contactId);
                if (convGroup == null) {
                    return null;
                }
                session = SessionProvider.instance.getSessionByConversationId(convGroup.getConversationId(), update, ContentType.FILE);
                break;
            case 3:
                session = SessionProvider.instance.getSessionForCNF("" + contactId, update);
                break;
            case 4:
                session = SessionProvider.instance.getSessionForPsp("" + contactId, update);
                break;
        }
        if (session == null) {
            info = null;
        } else {
            info.session = session.getSession();
            info.path = session.getPath();
        }
        return info;
    }

    /**
     * size is handed to getListNet, where -1 means fetch everything page by page. In that mode
     * where is ignored and orderBy only picks the paging direction. Returns null when no session
     * can be obtained or the remote list is null; otherwise returns a LinkedList, possibly empty.
     */
    public static List<FileDentry> getFileDentries(int contactType, long contactId, final String where, int size, final String orderBy) throws Exception {
        // The first lookup does not force an update; a forced update is requested only when it
        // yields null.
        Session info = getSession(contactType, contactId, false);
        if (info == null) {
            info = getSession(contactType, contactId, true);
        }

        if (info == null) {
            return null;
        }

        String vfsPath = info.path;
        String session = info.session;

        List<Dentry> dentries;
        try{
            dentries = FileDentryDaoManager.getListNet(null, vfsPath, where, size, orderBy, session);
        }catch(DaoException e1){
            // Only an auth failure is retried, using a freshly fetched session token. If the
            // refresh yields no session the method returns null, and if the retry throws, that
            // exception propagates.
            if(e1.getStatus().getCode() == SESSION_AUTH_ERROR){
                info = getSession(contactType,contactId,true);
                if(info == null){
                    return null;
                }
                dentries = FileDentryDaoManager.getListNet(null, vfsPath, where, size, orderBy, info.session);
            }else{
                throw e1;
            }
        }

        if (dentries == null) {
            return null;
        }
        List<FileDentry> fileDentries = new LinkedList<>();
        // Each Dentry is copied into a FileDentry and stamped with the contact, the same
        // contact_type/contact_id pair that FileDentryDbOperator.getList(int, long) filters on
        // locally.
        for (Dentry dentry : dentries) {
            FileDentry fDentry = new FileDentry();
            fDentry.setFromDentry(dentry);
            fDentry.setContactType(contactType);
            fDentry.setContactId(contactId);
            fileDentries.add(fDentry);
        }
        return fileDentries;
    }

    /**
     * The template Dentry is narrowed by dentryId and vfsPath only when they are given. session
     * must be a UUID string, or UUID.fromString throws IllegalArgumentException.
     */
    private static List<Dentry> getListNet(final UUID dentryId, final String vfsPath, final String where, int size, final String oreder, final String session) throws DaoException {
        int pageSize = size;

        final Dentry dentry = new Dentry();
        if(dentryId != null) {
            dentry.setDentryId(dentryId);
        }

        if(!TextUtils.isEmpty(vfsPath)) {
            dentry.setPath(vfsPath);
        }

        List<Dentry> dentries = null;

        if(pageSize == -1){ //如果查询结果需要全量循环查询
            // A full fetch uses pages of 1000 and moves forward on updateAt rather than on where.
            // Each later request asks for entries strictly older (descending) or newer (ascending)
            // than the last entry received. Any orderBy other than the two recognised strings
            // falls back to descending.
            pageSize = 1000;
            String whereCondition; //where
            String order; //order
            //设置表达式
            if("updateAt desc".equals(oreder)){
                order = oreder;
                whereCondition = "updateAt lt ";
            }else if("updateAt asc".equals(oreder)){
                order = oreder;
                whereCondition = "updateAt gt ";
            }else{
                order = "updateAt desc";
                whereCondition = "updateAt lt ";
            }
            DentryDao dentryDao = new DentryDao();
            dentries = new LinkedList<>();
            DentryList dentryList = dentryDao.list(dentry, null, pageSize, order, UUID.fromString(session));
            // A null first response or a null first page returns null, not an empty list.
            if(dentryList == null) {
                return null;
            }
            List<Dentry> dentriesPage = dentryList.getDentries();
            if(dentriesPage == null) {
                return null;
            }
            dentries.addAll(dentriesPage);
            // A page shorter than 1000 means the end was reached. Example with 2300 descending
            // entries: pages of 1000, 1000 and 300. The second request uses "updateAt lt T", where
            // T is the updateAt of the 1000th entry, and the loop stops after the third page. A
            // null page also ends the loop but keeps what was gathered.
            while(dentriesPage.size() >= pageSize){
                long time = dentriesPage.get(dentriesPage.size() - 1).getUpdateAt();
                dentryList = dentryDao.list(dentry, whereCondition + time, pageSize, order, UUID.fromString(session));
                if(dentryList == null) {
                    break;
                }
                dentriesPage = dentryList.getDentries();
                if(dentriesPage == null) {
                    break;
                }
                dentries.addAll(dentriesPage);
            }
        }else{
            // Single request that uses the caller's where and order as given, with size as the
            // page size.
            DentryDao dentryDao = new DentryDao();
            DentryList dentryList = dentryDao.list(dentry, where, pageSize, oreder, UUID.fromString(session));
            dentries = dentryList.getDentries();
        }
        return dentries;
    }

    /**
     * Deletes one remote entry by id; getDentryId must be a UUID string. It returns silently when
     * no session is found up front, but rethrows the original auth error when the refresh after a
     * 403 finds no session.
     */
    public static void delete(FileDentry fileDentry,int contactType, long contactId) throws Exception{
        Session info = getSession(contactType, contactId, false);
        if (info == null) {
            info = getSession(contactType, contactId, true);
        }

        if (info == null) {
            return;
        }

        try{
            delete(UUID.fromString(fileDentry.getDentryId()), info.session);
        }catch (DaoException e1){
            if(e1.getStatus().getCode() == SESSION_AUTH_ERROR){
                info = getSession(contactType, contactId, true);
                if(info == null){
                    throw e1;
                }
                delete(UUID.fromString(fileDentry.getDentryId()), info.session);
            }else{
                throw e1;
            }
        }
    }

    /**
     * The template Dentry carries only the id, and the session string must parse as a UUID.
     */
    private static void delete(final UUID dentryId, final String session) throws DaoException{
        Dentry dentry = new Dentry();
        dentry.setDentryId(dentryId);
        DentryDao dentryDao = new DentryDao();
        dentryDao.delete(dentry, UUID.fromString(session));
    }

    /**
     * Looks up one entry by id, by path, or both; a null id or empty path is sent as a null list.
     * The matches are ordered newest updateAt first and only the first is returned. Returns null
     * when there is no session or no match.
     */
    public static Dentry getFileDentry(UUID dentryId, final String vfsPath, int contactType, long contactId)
            throws Exception{
        Dentry dentry = null;
        Session info = getSession(contactType, contactId, false);
        if (info == null) {
            info = getSession(contactType, contactId, true);
        }

        if (info == null) {
            return dentry;
        }

        DentryList dentryList;
        DentryDao dentryDao = new DentryDao();
        List<String> strList = null;
        if (!android.text.TextUtils.isEmpty(vfsPath)) {
            strList = new LinkedList<>();
            strList.add(vfsPath);
        }
        List<UUID> idList = null;
        if (dentryId != null) {
            idList = new LinkedList<>();
            idList.add(dentryId);
        }
        try{
            dentryList = dentryDao.multiGet(idList, strList, "updateAt desc", UUID.fromString(info.session));
        }catch (DaoException e1){
            if(e1.getStatus().getCode() == SESSION_AUTH_ERROR){
                info = getSession(contactType,contactId,true);
                if(info == null){
                    return dentry;
                }
                dentryList = dentryDao.multiGet(idList, strList, "updateAt desc", UUID.fromString(info.session));
            }else{
                throw e1;
            }
        }

        if (dentryList == null || dentryList.getDentries() == null || dentryList.getDentries().size() == 0) {
            return dentry;
        }

        dentry = dentryList.getDentries().get(0);

        return dentry;
    }

    /**
     * Same session lookup and single auth retry as getFileDentries, but over a name search.
     * Returns null when no session is available or the search gives a null list.
     */
    public static List<FileDentry> searchDentry(String name, String where, String order, int limit, int contactType, long contactId)
            throws Exception{
        Session info = getSession(contactType, contactId, false);
        if (info == null) {
            info = getSession(contactType, contactId, true);
        }

        if (info == null) {
            return null;
        }

        String vfsPath = info.path;
        String session = info.session;

        List<Dentry> dentryList;
        try{
            dentryList = searchDentryNet(name, null, vfsPath, where, limit, order, session);
        }catch (DaoException e1){
            if(e1.getStatus().getCode() == SESSION_AUTH_ERROR){
                info = getSession(contactType,contactId,true);
                if(info == null){
                    return null;
                }
                dentryList = searchDentryNet(name, null, vfsPath, where, limit, order, info.session);
            }else{
                throw e1;
            }
        }
        if(dentryList == null){
            return null;
        }
        List<FileDentry> dentries = new LinkedList<>();
        for (Dentry dentry : dentryList) {
            FileDentry fileDentry = new FileDentry();
            fileDentry.setFromDentry(dentry);
            fileDentry.setContactType(contactType);
            fileDentry.setContactId(contactId);
            dentries.add(fileDentry);
        }
        return dentries;
    }

    private static List<Dentry> searchDentryNet(String name, final String namespace, final String vfsPath, final String where,
                                                int limit, final String orderBy, final String session) throws DaoException {
        // The name is percent-encoded before being sent as the search key, e.g. "a b" becomes
        // "a%20b"; searchDentry always passes a null namespace.
        String key = Uri.encode(name);
        DentryList list = Dentry.search(vfsPath, namespace, key, where, orderBy, limit, UUID.fromString(session), null);
        return list.getDentries();
    }
}
