/*
 * Runs each stretch of a copied list through StudyProgressUploadTask in turn, all under the unit
 * id read from the resource's extra data. A stretch counts as taken when the result reports
 * success or a report status of 0. A taken stretch with a database id is deleted. Any other
 * stretch, including one whose upload threw, is saved and collected. At the end the listener, if
 * there is one, receives the collected list exactly once, even when it is empty.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;
import com.nd.hy.android.platform.course.core.model.PlatformResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads, one after the other on the thread that runs it, the study stretches that are still
 * waiting; each one the service takes is deleted from the cache, the others are saved there and
 * handed back to be tried again.
 */
public class MultiStudyProgressUploadTask implements Runnable {

    private final List<StudyProgress> studyProgressList;
    private final PlatformResource resource;
    private final ElearningDataLayer dataLayer;
    private final OnProgressEnd listener;

    public MultiStudyProgressUploadTask(List<StudyProgress> studyProgressList, PlatformResource resource,
                                        ElearningDataLayer dataLayer, OnProgressEnd listener) {
        // Copied, so that later changes to the caller's list do not change which stretches run.
        this.studyProgressList = new ArrayList<StudyProgress>(studyProgressList);
        this.resource = resource;
        this.dataLayer = dataLayer;
        this.listener = listener;
    }

    @Override
    public void run() {
        final List<StudyProgress> failed = new ArrayList<StudyProgress>();
        // Missing extra data, or extra data without unit_id, leaves the unit id null.
        String unitId = resource.getExData() == null ? null : (String) resource.getExData().get("unit_id");
        for (final StudyProgress progress : studyProgressList) {
            boolean taken;
            try {
                ProgressResultV2 result = new StudyProgressUploadTask(dataLayer, progress, unitId, "train", null).call();
                taken = result != null && (result.isSuccess() || result.getReportStatus() == 0);
            } catch (Exception e) {
                taken = false;
            }
            if (taken) {
                // A stretch that was never saved has no id and so no row to delete.
                if (progress.getId() != null) {
                    progress.delete();
                }
            } else {
                progress.save();
                failed.add(progress);
            }
        }
        if (listener != null) {
            listener.OnProgressEnd(failed);
        }
    }

    public interface OnProgressEnd {
        void OnProgressEnd(List<StudyProgress> returnList);
    }
}
