/*
 * Runs one upload of a stored UploadTask and records its progress and outcome in the database row.
 * doUpload loads the task by id, or for a new id builds it from the CsContext and local path and
 * inserts it. It then checks the cancel and working flags and the network, and starts a Dentry
 * upload. The upload's callbacks write the progress, the dentry id and the final state back to the
 * row. State 5 marks tasks for NetStateHandler to restart, 2 a success with a dentry, and 3 a
 * failure.
 */
package com.nd.hy.android.cs.wrap;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.thread.BackgroundThreadExecutor;
import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.cs.wrap.model.UploadTask_Table;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.SafeAsyncTask;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.io.IOException;
import java.util.concurrent.Executor;

class UploadTaskWorker extends SafeAsyncTask {

    /**
     * current upload task
     */
    private UploadTask task;

    private String taskId;

    /**
     * Set only by the three-argument constructor; doUpload needs them when the id has no stored
     * row yet.
     */
    private CsContext csContext;
    private String localFile;

    /**
     * Passed as upload extra data on every call; each task's own extend data is kept on its row.
     */
    private static final ExtendUploadData defaultExtendData = new ExtendUploadData();


    private static Executor executor = new BackgroundThreadExecutor(1, "ContentService Upload Threads");

    @Override
    public Object call() throws Exception {
        return doUpload();
    }

    /**
     * For tasks that are already stored, such as when NetStateHandler restarts a waiting task.
     */
    public UploadTaskWorker(String taskId) {
        super(executor);
        this.taskId = taskId;
    }

    public UploadTaskWorker(String taskId, CsContext csContext, String localFile) {
        super(executor);
        this.taskId = taskId;
        this.csContext = csContext;
        this.localFile = localFile;
    }

    private static void fillTaskFields(UploadTask task, CsContext papp, String localFile) {
        String otherName = buildFileName(localFile);
        String remotePath = papp.getPath() + "/" + otherName;
        // The remote path and built name are kept in the extend data, from which doUpload later
        // reads the Dentry path and name. Example: context path "/docs" and built name N give
        // "/docs/N".
        ExtendUploadData extData = new ExtendUploadData(null, remotePath, null, null, otherName, 0, null);
        task.setExtendUploadData(extData);
        task.setLocalFile(localFile);
        task.setSession(papp.getSession());
    }

    public void loadTask() {
        UploadTask task = new Select().from(UploadTask.class)
                .where(((Property)UploadTask_Table.mTaskId).eq(taskId)).querySingle();
        this.task = task;
    }

    private static String buildFileName(String filePath) {
        // The name is the Base64 of the full local path, with '/' turned into '_', and ".jpg"
        // added, whatever the file's real type.
        return Base64Coder.encodeString(filePath).replace('/', '_') + ".jpg";
    }

    /**
     * do upload process
     */
    public Void doUpload() throws Exception {
        // This instance only tests whether a row with the id exists; the work then uses this.task,
        // set by loading or inserting.
        UploadTask task = new UploadTask(taskId);
        if (task.exists()) {
            loadTask();
        } else {
            prepareTask(task);
        }
        // A cancelled task, or one already working, is left as it is, so a restart of a running
        // task returns without starting a second upload.
        if (this.task.isCancel() || this.task.isWorking()) {
            return null;
        }
        // Saving state 5 lets NetStateHandler find this task and run it again when the network
        // returns.
        if (!NetStateManager.onNet2()) {
            // state 5: waiting for the network
            this.task.setState(5);
            this.task.update();
            return null;
        }
        this.task.setProgress(0l);
        this.task.setState(1);
        this.task.update();
        Dentry dentry = new Dentry.DentryBuilder()
                .setName(this.task.getExtendUploadData().getOtherName())
                .setScope(1)
                .setPath(this.task.getExtendUploadData().getFilePath())
                .build();
        dentry.upload(this.task.getLocalFile(), defaultExtendData, ContextUtil.getContext(), this.task.getUuid(), new IDataProcessListener() {

            @Override
            public void onNotifyPostExecute(String fileUrl, String localUrl, boolean down, Object data) {
                Dentry dentry = parseDentry(data);
                // A null result, from missing data or unparsable JSON, is recorded as state 3.
                if (dentry == null) {
                    UploadTaskWorker.this.task.setState(3);
                } else {
                    UploadTaskWorker.this.task.setDentryId(dentry.getDentryId().toString());
                    UploadTaskWorker.this.task.setState(2);
                }
                UploadTaskWorker.this.task.update();
            }

            @Override
            public void onNotifyPostFail(String fileUrl, String localUrl, boolean down, Exception e) {
                // I/O and DAO failures go to state 5, so the task is retried on the next network
                // change; any other error ends in state 3.
                if(e instanceof IOException || e instanceof DaoException) {
                    UploadTaskWorker.this.task.setState(5);
                } else {
                    UploadTaskWorker.this.task.setState(3);
                    e.printStackTrace();
                }
                UploadTaskWorker.this.task.update();
            }

            @Override
            public void onNotifyBeginExecute(String fileUrl, String localUrl, boolean down) {
            }

            @Override
            public void onNotifyProgress(String fileUrl, String localUrl, boolean down, long progress, long total) {
                // A total of 0 or less is skipped, which avoids dividing by it. Example: 512 of
                // 2048 gives 25, and the clamp keeps the value within 0 to 100.
                if (total > 0) {
                    int pt = (int)(progress * 100 / total);
                    pt = Math.min(100, Math.max(0, pt));
                    UploadTaskWorker.this.task.setProgress(pt);
                    UploadTaskWorker.this.task.update();
                }
            }
        });
        return null;
    }

    private void prepareTask(UploadTask task) {
        fillTaskFields(task, csContext, localFile);
        task.insert();
        this.task = task;
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        e.printStackTrace();
        // task is still null if the failure came before it was loaded or inserted; otherwise its
        // row is marked state 3.
        if (task != null) {
            task.setState(3);
            task.update();
        }
    }

    /**
     * Reads the data's string form as JSON into a Dentry. Returns null when data is null, or when
     * parsing throws IOException, after printing the trace.
     */
    public static Dentry parseDentry(Object data) {
        Dentry dentry = null;
        if (data != null) {
            String jsonEntry = data.toString();
            try {
                dentry = ObjectMapperUtils.getMapperInstance().readValue(jsonEntry, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dentry;
    }

}
