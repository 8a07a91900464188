package com.nd.hy.android.elearning.view.download.dao;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-learning download tasks: those whose extra data holds the filter (the user's id), all of
 * them without one.
 */
public class EleDownloadTaskDao {

    public static List<DownloadTask> getTasks(String filter) {
        List<DownloadTask> all = DownloadTaskDao.getTasks((String) null);
        if (filter == null) {
            return all;
        }
        List<DownloadTask> tasks = new ArrayList<>();
        for (DownloadTask task : all) {
            if (task.getExtraData() != null && task.getExtraData().contains(filter)) {
                tasks.add(task);
            }
        }
        return tasks;
    }
}
