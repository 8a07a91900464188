/*
 * Package-private IUploadDbOperator that forwards each call to UploadDentryDbOperator and adds
 * only null handling: the list query gives an empty list instead of null, and saving a null record
 * does nothing. Upload.getDbOperator hands out its shared instance.
 */
package com.nd.module_im.chatfilelist.interfaces.impl;

import com.nd.module_im.chatfilelist.bean.UploadDentry;
import com.nd.module_im.chatfilelist.db.UploadDentryDbOperator;
import com.nd.module_im.chatfilelist.interfaces.IUploadDbOperator;

import java.util.ArrayList;
import java.util.List;

class UploadDbOperator implements IUploadDbOperator {

    private static volatile UploadDbOperator instance = null;

    /**
     * Returns the shared instance, creating it when none exists yet.
     */
    public static UploadDbOperator getInstance() {
        if (null == instance) {
            synchronized (UploadDbOperator.class) {
                instance = new UploadDbOperator();
            }
        }
        return instance;
    }

    private UploadDbOperator() {

    }

    @Override
    public List<UploadDentry> dbGetUploadDentry(int fontType, long fontId) throws Exception {
        List<UploadDentry> uploadDentries = UploadDentryDbOperator.getInstance().getUploadDentry(fontType, fontId);
        return uploadDentries==null?new ArrayList<UploadDentry>():uploadDentries;
    }

    @Override
    public UploadDentry dbGetUploadDentry(int fontType, long fontId, String localPath) throws Exception {
        // Returns whatever the underlying lookup gives for this contact and path; Upload.upload
        // treats null as no earlier record.
        return UploadDentryDbOperator.getInstance().getUploadDentry(fontType, fontId, localPath);
    }

    @Override
    public UploadDentry dbGetUploadDentryByMsgId(String msgId) throws Exception {
        return UploadDentryDbOperator.getInstance().getUploadDentryByMsgId(msgId);
    }

    @Override
    public void dbSaveOrUpdate(UploadDentry dentry) throws Exception {
        if(dentry != null)
        {
            UploadDentryDbOperator.getInstance().updateOrSave(dentry);
        }

    }

    @Override
    public void dbDelete(UploadDentry dentry) throws Exception {
        // Deletes by upload id only, so dentry must be non-null and its other fields are not
        // consulted.
        UploadDentryDbOperator.getInstance().delete(dentry.getUploadId());
    }
}
