/*
 * Listens to video player callbacks and reports how far the learner has watched, as intervals of
 * start and current position in seconds. A start or a seek opens a new StudyProgress record
 * through setVideoStart. Pause, seek, finish and each ReportHandler tick send that record through
 * StudyProgressUploadTask. Records that fail to upload are queued in studyProgressInfoList, along
 * with rows read from the local StudyProgress table in onAppStart. That queue is filtered and sent
 * in bulk on another thread at app start and destroy. Each server answer, held in mProgressResult,
 * decides whether the periodic timer runs and how often.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.query.Select;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.platform.course.core.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.tools.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description ：对视频播放行为的监听
 */
public class StudyPlugin extends VideoPlugin {

    public static final String TAG = StudyPlugin.class.getSimpleName();

    @Inject
    public ElearningDataLayer mDataLayer;

    /**
     * Queue for the bulk upload: failed single uploads and rows found at app start are added here,
     * and records returned by the bulk task are appended again for the next flush.
     */
    private List<StudyProgress> studyProgressInfoList = new ArrayList<StudyProgress>();

    /**
     * The interval now being watched; null until setVideoStart first runs, and reportCurProgress
     * does nothing while it is null.
     */
    private StudyProgress studyProgressInfo;

    private String userId;
    private String targetId;
    /**
     * True between onBeforeVideoPlay and the end of onAfterVideoPlay, so the report made there
     * skips the status and duplicate checks.
     */
    private boolean isFirstPlay = false;
    /**
     * Video length in milliseconds, captured once by setMaxSize; while it is 0, filterWatchInfo
     * skips its upper-bound check.
     */
    private long maxSize = 0;
    /**
     * Placeholders so the log in onUnLoad can read ids before onAppStart replaces them from the
     * player arguments.
     */
    private PlatformResource resource = new PlatformResource();
    private PlatformCourseInfo courseInfo = new PlatformCourseInfo();

    @Override
    public void onPause() {
        super.onPause();
        setMaxSize();
    }

    @Deprecated
    private static final int delayTime = 30000;
    /**
     * Replaced by every server answer; its report status and its interval in seconds (multiplied
     * by 1000 for the handler delay) decide whether reports are sent and how often.
     */
    private ProgressResultV2 mProgressResult = new ProgressResultV2(30, 1);
    private ReportHandler handler;

    /**
     * Bounds of the last interval sent, used to skip sending the same pair twice; it starts at 0
     * to 0.
     */
    private PlayInterval lastInterval = new PlayInterval();

    public StudyPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        ElearningComponent.Instance.get().inject(this);
    }

    @Override
    public void onLoad() {
        // allProgressSpace adds up in postStudyProgressList and is written to the log in onUnLoad.
        allProgressSpace = 0;
    }

    @Override
    public void onUnLoad() {
        StringBuilder allLog = new StringBuilder();
        allLog.append("用户id=");
        allLog.append(userId);
        allLog.append("，targetId=");
        allLog.append(targetId);
        allLog.append("，课程id=");
        allLog.append(courseInfo.getCourseId());
        allLog.append(",资源id=");
        allLog.append(resource.getResourceId());
        allLog.append("，资源长度=");
        allLog.append(getLength());
        allLog.append(",总时长=");
        allLog.append(allProgressSpace);
        LogUtil.outputLog(allLog.toString());
    }

    @Override
    public void onVideoPrepare(VideoState videoState) {
        Logger.d(TAG, "onVideoPrepare()");
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long position) {
        Logger.d(TAG, "onBeforeVideoPlay()");
        isFirstPlay = true;
        return super.onBeforeVideoPlay(video, position);
    }

    @Override
    public void onAfterVideoPlay(Video video, long position) {
        Logger.d(TAG, "onAfterVideoPlay()");
        // On the first play only, open an interval at the play position and report it at once;
        // since start equals current here, only the isFirstPlay flag lets it through.
        if (isFirstPlay) {
            setVideoStart(position);
            reportCurProgress(position);
        }
        isFirstPlay = false;
    }

    @Override
    public boolean onBeforeVideoPlayStart() {
        Logger.d(TAG, "onBeforeVideoPlayStart()");
        return super.onBeforeVideoPlayStart();
    }

    @Override
    public void onVideoPlayStart() {
        Logger.d(TAG, "onVideoPlayStart()");
        // Length is captured before the timer starts, so a later filter can bound positions.
        setMaxSize();
        super.onVideoPlayStart();
        startCount();
    }

    /**
     * Starts the timer only when reporting is on (status 1), the interval is positive and no
     * handler already exists; for an interval of 30 the first tick comes after 30000 ms.
     */
    private void startCount() {
        if (mProgressResult.getReportStatus() == 1 && mProgressResult.getReportInterval() > 0
            && handler == null) {
            handler = new ReportHandler();
            if (mProgressResult.getReportInterval() > 0) {
                handler.sendEmptyMessageDelayed(0, mProgressResult.getReportInterval() * 1000);
            }
        }
    }

    /**
     * Marks the handler stopped and drops the field, so a pending tick is ignored and startCount
     * may build a new handler.
     */
    private void stopCount() {
        if (handler != null) {
            handler.stop();
            handler = null;
        }
    }

    @Override
    public void onVideoPause() {
        Logger.d(TAG, "onVideoPause()");
        // Sends the interval up to the pause point when an interval is set, then stops the timer
        // until play starts again.
        if (mProgressResult != null && mProgressResult.getReportInterval() > 0) {
            reportCurProgress(getVideoPlayer().getTime());
        }
        stopCount();
    }

    private void reportCurProgress(long time) {
        Log.d(TAG, "reportCurProgress()");
        if (studyProgressInfo == null) {
            return;
        }
        // The position arrives in milliseconds and is stored in seconds, e.g. 45500 becomes 45.
        studyProgressInfo.setCurPlayPosition(time / 1000);
        // 上报条件：
        // 首次上传
        // 或可进行上传，起始位置不大于暂停位置，并且不重复上报
        if (isFirstPlay || ((mProgressResult.getReportStatus() != 0) && studyProgressInfo.getStartPlayPosition() <= studyProgressInfo.getCurPlayPosition()
                && (studyProgressInfo.getStartPlayPosition() != lastInterval.getFrom() || studyProgressInfo.getCurPlayPosition() != lastInterval.getTo()))) {
            // Example: start 10 and current 40 with last sent (10, 40) is skipped; a later tick at
            // 70 sends (10, 70), so each report covers the range from the start, not only what was
            // added since.
            Log.d(TAG, "upload studyprogress: from " + studyProgressInfo.getStartPlayPosition() + " to " + studyProgressInfo.getCurPlayPosition());
            lastInterval.setFrom(studyProgressInfo.getStartPlayPosition());
            lastInterval.setTo(studyProgressInfo.getCurPlayPosition());

            //获取视频是从哪里点击播放的信息
            getDownloadInfo();
            // Success keeps the new result and restarts the timer with its interval; failure
            // queues the record once, using equals; cancel keeps the result and stops the timer.
            new StudyProgressUploadTask(mDataLayer, studyProgressInfo, (String) resource.getExData().get("unit_id"), getTargetType(), new StudyProgressUploadTask.OnProgressUploadListener() {
                @Override
                public void onSuccess(ProgressResultV2 progressResult) {
                    mProgressResult = progressResult;
                    stopCount();
                    //success 后才开启定时器
                    startCount();
                }

                @Override
                public void onFail(StudyProgress studyProgress) {
                    if (!studyProgressInfoList.contains(studyProgress)) {
                        studyProgressInfoList.add(studyProgress);
                    }
                }

                @Override
                public void cancleUploadTask(ProgressResultV2 progressResult) {
                    mProgressResult = progressResult;
                    stopCount();
                }
            }).execute();
        }
    }

    /**
     * targetId 或 unit_id 为空时，从下载任务保存的JSON中补全
     */
    private void getDownloadInfo() {
        // Runs only when either id is missing, and uses the download JSON only if it has both
        // targetId and unit_id.
        String tempTargetId = studyProgressInfo.getTargetId();
        String tempUnit_id = (String) resource.getExData().get("unit_id");
        if (tempTargetId == null || tempUnit_id == null) {
            JSONObject json = getDownloadExtraJson();
            if (json != null && courseInfo != null) {
                if (!(json.isNull("targetId") || json.isNull("unit_id"))) {
                    if (courseInfo.getExData() == null) {
                        courseInfo.setExData(new ExtendData());
                    }
                    try {
                        // If jump_from is missing, getInt throws before channel_type is stored,
                        // but the two ids below are still applied.
                        courseInfo.getExData().put("jump_from", json.getInt("jump_from"));
                        courseInfo.getExData().put("channel_type", json.getString("channel_type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tempTargetId = json.optString("targetId");
                    tempUnit_id = json.optString("unit_id");
                    studyProgressInfo.setTargetId(tempTargetId);
                    resource.getExData().put("unit_id", tempUnit_id);
                }
            }
        }
    }

    /**
     * 根据入口类型确定上报的 targetType，默认为 train
     */
    private String getTargetType() {
        // Maps jump_from to a target type: 1 other, 2 train, 3 job, 5 cloudcourse. Any other
        // value, such as 4, takes channel_type from the plugin context's course info. A missing
        // jump_from, or an empty result, gives "train".
        String ret = "";
        if (courseInfo == null || courseInfo.getExData() == null) {
            return "train";
        }
        Integer jump = (Integer) courseInfo.getExData().get("jump_from");
        if (jump != null) {
            switch (jump) {
                case 1:
                    ret = "other";
                    break;
                case 2:
                    ret = "train";
                    break;
                case 3:
                    ret = "job";
                    break;
                case 5:
                    ret = "cloudcourse";
                    break;
                default: {
                    CourseStudyExpander platformCourseInfoProvider = (CourseStudyExpander) getPluginContext().get();
                    ret = (String) platformCourseInfoProvider.getPlatformCourseInfo().getExData().get("channel_type");
                    break;
                }
            }
        }
        return TextUtils.isEmpty(ret) ? "train" : ret;
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        Logger.d(TAG, "onVideoFinish()");
        // Sends the final interval at the finish position, then ends the timer.
        reportCurProgress(getVideoPlayer().getTime());
        stopCount();
    }

    @Override
    public boolean onBeforeVideoSeek(long seekTo) {
        Logger.d(TAG, "onBeforeVideoSeek()");
        // Sends the interval up to the point left by the seek before onVideoSeek opens a new one.
        if (mProgressResult != null && mProgressResult.getReportInterval() > 0) {
            reportCurProgress(getVideoPlayer().getTime());
        }
        return false;
    }

    @Override
    public void onVideoSeek(long seekTo) {
        Logger.d(TAG, "onVideoSeek()");
        // A seek starts a fresh record at the target, so ranges on either side of a seek are
        // reported apart.
        setVideoStart(seekTo);
    }

    @Override
    public boolean onBeforeVideoPause() {
        setMaxSize();
        return super.onBeforeVideoPause();
    }

    @Override
    public void onAppStart() {
        Logger.d(TAG, "onAppStart()");
        super.onAppStart();
        // When the bundle is null, the placeholder resource and course stay in use; targetId is
        // read from the resource only when course info came with it.
        Bundle bundle = this.getVideoPlayer().getArguments();
        userId = BaseEleDataManager.getUserId();
        if (bundle != null) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
            if (courseInfo != null) targetId = (String) resource.getExData().get("targetId");
        }

        // String.valueOf turns a missing id into the text "null", as the "" + id in setVideoStart
        // does, so the query keys match those records; Integer.valueOf throws if the resource id
        // is not a number.
        ProviderCriteria pc = ProviderCriteriaFactory.createStudyProgressCriteria(String.valueOf(userId), String.valueOf(targetId), courseInfo.getCourseId(), resource.getCatalogId(), Integer.valueOf(resource.getResourceId()));
        List<StudyProgress> list = new Select().from(StudyProgress.class).where(pc.getWhereClause(), pc.getWhereParams()).execute();
        if (list != null && !list.isEmpty()) {
            // Leftover records found for this resource are queued and sent in bulk at once.
            studyProgressInfoList.addAll(list);
            reportVideo();
        }

    }

    @Override
    public void onAppDestroy() {
        if (getVideo() != null) {
            Logger.d(TAG, "onAppDestroy()", "Video last position: " + getVideo().getLastPosition());
            // The last position is sent as a single upload first, then whatever is queued is
            // flushed.
            reportCurProgress(getVideo().getLastPosition());
            reportVideo();
        }
    }

    /**
     * 上报视频
     */
    private void reportVideo() {
        filterWatchInfo(studyProgressInfoList);
        postStudyProgressList();

    }

    /**
     * 设置视频播放器最大值
     */
    private void setMaxSize() {
        // Only the first positive length is kept; a length of 0 leaves maxSize at 0, so the next
        // call tries again.
        if (maxSize <= 0) {
            maxSize = getLength();
            Logger.d(TAG, "setMaxSize()", "maxSize = " + maxSize);
        }
    }

    private long allProgressSpace;

    /**
     * 做一些错误检查，上报多个视频观看进度
     */
    private void postStudyProgressList() {
        // Ids are checked only on the first queued record; if they are still missing after the
        // download JSON, nothing is sent and the queue is kept.
        if (studyProgressInfoList == null || studyProgressInfoList.size() == 0) {
            return;
        }
        StudyProgress unitData = studyProgressInfoList.get(0);
        String targetId = unitData.getTargetId();
        String unit_id = (String) resource.getExData().get("unit_id");
        if (targetId == null || unit_id == null) {
            JSONObject json = getDownloadExtraJson();
            if (json == null || json.isNull("targetId") || json.isNull("unit_id")) {
                return;
            }
            targetId = json.optString("targetId");
            unit_id = json.optString("unit_id");
            unitData.setTargetId(targetId);
            resource.getExData().put("unit_id", unit_id);

        }

        for (StudyProgress unit : studyProgressInfoList) {
            allProgressSpace = allProgressSpace + unit.getProgressSpace();
            LogUtil.outputLog("准备上报视频进度:" + unit.getLogStr());
        }
        // The bulk task gets the queue and runs on a new thread; the list is cleared here, and any
        // records it returns are added for a later flush.
        Thread uploadProgressThread = new Thread(new MultiStudyProgressUploadTask(studyProgressInfoList, resource, mDataLayer, new MultiStudyProgressUploadTask.OnProgressEnd() {
            @Override
            public void OnProgressEnd(List<StudyProgress> returnList) {
                studyProgressInfoList.addAll(returnList);
            }
        }));
        uploadProgressThread.start();
        studyProgressInfoList.clear();
    }

    /**
     * Each call builds a new record with the video length and a start in whole seconds, e.g. 12900
     * ms becomes 12.
     */
    private void setVideoStart(long time) {
        String catalogId = resource.getCatalogId();
        studyProgressInfo = new StudyProgress("" + userId, "" + targetId, courseInfo.getCourseId(), catalogId, Integer.valueOf(resource.getResourceId()), ResourceType.VIDEO.getResLevel(), getLength());
        studyProgressInfo.setStartPlayPosition((int) (time / 1000));
        Logger.v(TAG, "setVideoStart()", "Video start position = " + studyProgressInfo.getStartPlayPosition() + ", max = " + maxSize);
    }


    /**
     * 过滤观看记录
     */
    private void filterWatchInfo(List<StudyProgress> studyProgressInfoList) {
        // Drops records whose end lies past a known length or before their start, e.g. length
        // 120000 ms and end 125 s gives 125000 > 120000, so it is removed; dropped records are not
        // kept anywhere.
        Iterator<StudyProgress> iterator = studyProgressInfoList.iterator();
        while (iterator.hasNext()) {
            StudyProgress studyProgressInfo = iterator.next();
            if ((maxSize > 0 && studyProgressInfo.getCurPlayPosition() * 1000 > maxSize) ||
                    studyProgressInfo.getCurPlayPosition() < studyProgressInfo.getStartPlayPosition()) {
                iterator.remove();
                Logger.e(TAG, "filterWatchInfo()", "Video start position = " + studyProgressInfo.getStartPlayPosition() + ", pause position = " + studyProgressInfo.getCurPlayPosition() + ", max = " + maxSize);
            }
        }
    }


    /**
     * 获取下载文件时保存的JSON
     * unit_id    单元id
     * targetId   目标id
     */
    private JSONObject getDownloadExtraJson() {
        // The task id defaults to 0 when the arguments lack it; only the first repository's extra
        // data is parsed, and a parse error returns null.
        long taskId = getVideoPlayer().getArguments().getLong("repoExtraDataDownloadTaskId", 0);
        DownloadTask task = DownloadManager.getInstance().getDownloadTask(taskId);
        if (task != null) {
            List<ResourceRepository> resourceRepositorys = task.getRepositories();
            String exdata = resourceRepositorys.get(0).getExtraData();
            try {
                return new JSONObject(exdata);
            } catch (JSONException e) {
                Logger.e(e, TAG, "getDownloadExtraJson()", "JSONException occurs.");
            }
        }
        return null;
    }

    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that calls startCount;
     * each tick reports, then schedules the next one from the current interval.
     */
    private class ReportHandler extends Handler {

        private boolean running = true;

        public ReportHandler() {
        }

        public void stop() {
            running = false;
        }

        @Override
        public void handleMessage(Message msg) {
            // The running flag and the outer handler field both end the chain once stopCount has
            // run.
            if (running && handler != null && getVideoPlayer() != null) {
                reportCurProgress(getVideoPlayer().getTime());
                handler.sendEmptyMessageDelayed(0, mProgressResult.getReportInterval() * 1000);
            }
        }
    }

    static class PlayInterval {
        long from;
        long to;

        public long getFrom() {
            return from;
        }

        public long getTo() {
            return to;
        }

        public void setFrom(long from) {
            this.from = from;
        }

        public void setTo(long to) {
            this.to = to;
        }
    }

}
