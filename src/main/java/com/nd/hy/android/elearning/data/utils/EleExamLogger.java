/*
 * Collects exam operation records in memory in the order they are saved and, when asked, writes
 * the whole list as one JSON string through the video log utility.
 */
package com.nd.hy.android.elearning.data.utils;

import com.nd.hy.android.elearning.data.model.exam.EleExamOptInfo;
import com.nd.hy.android.error.log.util.JsonUtils;
import com.nd.sdp.ele.android.video.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试操作 打印工具
 */
public class EleExamLogger {
    private List<EleExamOptInfo> examLogs = new ArrayList<>();

    public void saveOptLog(EleExamOptInfo eleExamOptInfo) {
        examLogs.add(eleExamOptInfo);
    }

    public List<EleExamOptInfo> getExamLogs() {
        // Returns the live list, so changes made by the caller show up in later logLocal output.
        return examLogs;
    }

    public void logLocal(){
        LogUtil.outputLog(JsonUtils.toJson(examLogs), true);
    }
}
