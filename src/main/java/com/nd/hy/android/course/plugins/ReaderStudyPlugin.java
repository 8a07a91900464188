/*
 * Records how long the user reads each document page and uploads those spans as document progress.
 * A page change opens a record. Leaving the page, a 30-second timer tick or closing the reader
 * ends it and appends it to a shared list, and a tick also opens a fresh record for the same page.
 * A background task polls that list each second, sends each record, and requeues it on failure
 * while the reader is open. A skip rule from the launch arguments can block forward page jumps.
 */
package com.nd.hy.android.course.plugins;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.course.data.StudyProgress;
import com.nd.hy.android.course.model.ReadStudyProgressRecord;
import com.nd.hy.android.course.utils.MethodBrideUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.course.utils.UploadProgressUtil;
import com.nd.hy.android.elearning.course.data.model.CourseDocProgress;
import com.nd.hy.android.elearning.course.data.store.UploadDocProgressStore;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * ReaderStudyPlugin
 *
 * @desc 阅读器学习记录
 */
public class ReaderStudyPlugin extends ReaderPlugin {

    /**
     * Seconds since the epoch, truncated to int, at which the current page record began.
     */
    private int startTime;
    /**
     * When false, a jump may go at most one page past skippablePost. It stays false until
     * onDocLoadingComplete sets it.
     */
    private boolean isSkippable;
    /**
     * Highest page the reader may jump to freely; any allowed move that goes further raises it.
     */
    private int skippablePost;
    //阅读器播放状态
    private boolean isReaderPlay;
    //延时时间
    private static final int delayTime = 1000 * 30;

    /**
     * Created only when null in onAppStart and cleared in onAppDestroy, so repeated starts do not
     * stack timer loops.
     */
    private ProgressHandler handler;

    //时长上传任务
    private UploadTask2 readUploadTask;
    //创建课程信息对象
    private PlatformCourseInfo courseInfo;
    //创建资源对象
    private PlatformResource resource;
    //学习记录
    private ArrayList<ReadStudyProgressRecord> readStudyProgressRecordList;
    //当前学习记录
    private ReadStudyProgressRecord readStudyProgressRecord;

    /**
     * Empty resource and course info objects keep the getters usable if no launch arguments are
     * supplied.
     */
    public ReaderStudyPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        resource = new PlatformResource();
        courseInfo = new PlatformCourseInfo();
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        if (handler == null) {
            // Handler() binds to the looper of the calling thread, so ticks arrive on the thread
            // that started the reader.
            handler = new ProgressHandler();
            handler.sendEmptyMessageDelayed(0, delayTime);
        }

        isReaderPlay = true;
        // A new list is made on each start, and it must exist before resetTask because the upload
        // task reads this field.
        readStudyProgressRecordList = new ArrayList<ReadStudyProgressRecord>();
        resetTask();
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            // The arguments are keyed by each model's simple class name; a missing key sets the
            // field to null.
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        //获取学习约束信息
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            DocumentResource documentResource = (DocumentResource)bundle.getSerializable("repoExtraDataDocument");
            if (documentResource != null) {
                isSkippable = documentResource.isSkippable();
                skippablePost = documentResource.getSkippablePost();
            } else{
                    isSkippable = true;
            }
        }
    }

    @Override
    public void onAppDestroy() {
        // Cleared first so the timer and the upload task see the reader as closed; the upload task
        // exits once the queue drains.
        isReaderPlay = false;

        if (null != handler) {
            handler.stop();
            handler = null;
        }
        //结束当前阅读记录
        if (readStudyProgressRecord != null) {
            // The open record ends now and joins the queue for the upload task.
            int endTime = (int) (System.currentTimeMillis() / 1000);
            readStudyProgressRecord.setEndTime(endTime);
            addRecord(readStudyProgressRecord);
            readStudyProgressRecord = null;
        }
        super.onAppDestroy();
    }

    @Override
    public void onAfterPageChanged(int page) {
        //开始时间
        startTime = (int) (System.currentTimeMillis() / 1000);
        String userId = UCManagerUtil.getUserId();
        String courseId = courseInfo.getCourseId();

        String resourceId = resource.getResourceId();

        // A record covers the span from page-1 to page; for page 3 it stores start 2 and end 3.
        int start = page - 1;
        int en = page;
        //生成阅读开始记录
        readStudyProgressRecord = new ReadStudyProgressRecord();
        readStudyProgressRecord.setStartTime(startTime);
        readStudyProgressRecord.setUserId(userId);
        readStudyProgressRecord.setCourseId(courseId);
        readStudyProgressRecord.setResourceId(resourceId);
        readStudyProgressRecord.setStartPosition(start);
        readStudyProgressRecord.setEndPosition(en);
    }

    @Override
    public boolean onBeforePageChanged(int fromPage, int toPage) {
        // Example: with skippable false and skippablePost 3, toPage 5 gives 3 < 4 and true is
        // returned for the blocked jump. toPage 4 gives 3 < 3, which is false, so the jump goes
        // ahead and skippablePost becomes 4.
        if(!isSkippable&&skippablePost<toPage-1){          //当前一页   不可跳转  且当前skpporable  小于下一页  则不允许跳
            return true;
        }else{
            if(toPage>skippablePost){
                    skippablePost = toPage;
            }
            //结束时间
            if (readStudyProgressRecord != null) {
                int end = (int) (System.currentTimeMillis() / 1000);
                readStudyProgressRecord.setEndTime(end);
                addRecord(readStudyProgressRecord);
                readStudyProgressRecord = null;
            }
        }
           // An allowed move returns false after closing the page record. The new page's record is
           // opened later, in onAfterPageChanged.
           return false;

    }

    /**
     * Starts the uploader only when none is running; the task clears readUploadTask itself when it
     * finishes.
     */
    private void resetTask() {
        if (readUploadTask == null) {
            readUploadTask = new UploadTask2();
            readUploadTask.execute();
        }
    }

    /**
     * Appends at the tail, so records queue in the order they were closed.
     */
    private void addRecord(ReadStudyProgressRecord record) {
        synchronized (readStudyProgressRecordList) {
            readStudyProgressRecordList.add(record);
        }
    }

    private boolean isRecordListEmpty() {
        synchronized (readStudyProgressRecordList) {
            return readStudyProgressRecordList.isEmpty();
        }
    }

    /**
     * Timer loop. Each message closes the running record, starts a new one and schedules the next
     * message 30 seconds later.
     */
    private class ProgressHandler extends Handler {
        private boolean running;

        public ProgressHandler() {
            running = true;
        }

        public void stop() {
            running = false;
        }

        @Override
        public void handleMessage(Message msg) {
            // After stop() or onAppDestroy, the message is dropped here and no further one is
            // scheduled, which ends the loop.
            if (!running || handler == null || !isReaderPlay) {
                return;
            }

            if (readStudyProgressRecord != null) {
                // Close the current record and continue with a fresh one from now
                int end = (int) (System.currentTimeMillis() / 1000);
                readStudyProgressRecord.setEndTime(end);
                addRecord(readStudyProgressRecord);
                // The follow-on record starts at the second the previous one ended, so consecutive
                // spans leave no gap. It keeps the same page positions and ids.
                int start = end ;
                ReadStudyProgressRecord newRStudyProgressRecord = new ReadStudyProgressRecord();
                newRStudyProgressRecord.setStartTime(start);
                newRStudyProgressRecord.setUserId(readStudyProgressRecord.getUserId());
                newRStudyProgressRecord.setCourseId(readStudyProgressRecord.getCourseId());
                newRStudyProgressRecord.setResourceId(readStudyProgressRecord.getResourceId());
                newRStudyProgressRecord.setStartPosition(readStudyProgressRecord.getStartPosition());
                newRStudyProgressRecord.setEndPosition(readStudyProgressRecord.getEndPosition());
                readStudyProgressRecord = newRStudyProgressRecord;
            }
            // Rescheduled even when no record is open, so the loop keeps ticking until the reader
            // is destroyed.
            handler.sendEmptyMessageDelayed(0, delayTime);
        }
    }

/**
 * Polling uploader: call() takes at most one record per pass and loops until the queue is empty
 * and the reader is closed.
 */
private class UploadTask2 extends SafeAsyncTask {
    @Override
    public Object call() throws Exception {
        while (true) {
            // Both conditions are needed to exit, so records queued before closing are still sent.
            if (isRecordListEmpty() && !isReaderPlay) {
                break;
            }

            if (!isRecordListEmpty()) {
                // The list is a plain ArrayList shared with the main thread and Rx callbacks; access
                // is locked on the list.
                final ReadStudyProgressRecord readStudyProgressRecord;
                synchronized (readStudyProgressRecordList) {
                    // Takes the oldest record first.
                    readStudyProgressRecord = readStudyProgressRecordList.remove(0);
                }
                List<StudyProgress> studyProgressList = new  ArrayList<StudyProgress>();
                final StudyProgress sp = new StudyProgress();
                sp.setStartPosition(readStudyProgressRecord.getStartPosition());
                sp.setEndPosition(readStudyProgressRecord.getEndPosition());
                sp.setStartTime(readStudyProgressRecord.getStartTime());
                sp.setEndTime(readStudyProgressRecord.getEndTime());
                studyProgressList.add(sp);
                CourseDocProgress docProgress = new CourseDocProgress();
                docProgress.setUserId(readStudyProgressRecord.getUserId());
                docProgress.setCourseId(readStudyProgressRecord.getCourseId());
                docProgress.setDocId(readStudyProgressRecord.getResourceId());
                // Each upload carries exactly one span, which UploadProgressUtil converts into the
                // progress payload.
                docProgress.setProgressData(UploadProgressUtil.getProgressData(studyProgressList));

                // On success the course views are asked to refresh through MethodBrideUtil. On
                // error the record goes back to the end of the queue while the reader is open, to
                // be retried on a later pass.
                UploadDocProgressStore.get(docProgress).network().subscribe(new Action1<String>() {
                    @Override
                    public void call(String objectString) {
                        onProgressUploaded(objectString);
                    }

                    public void onProgressUploaded(String progress) {
                        MethodBrideUtil.refreshAfterProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onUploadFailed(throwable);
                    }

                    public void onUploadFailed(Throwable throwable) {
                        // Requeue the record while the reader is still open
                        if (isReaderPlay) {
                            addRecord(readStudyProgressRecord);
                        }
                    }
                });
            }

            // One-second pause between passes, including passes where the queue is empty.
            Thread.sleep(1000);
        }

        // Cleared so that the next onAppStart can start a fresh task.
        readUploadTask = null;
        return null;
    }
}

}
