/*
 * Turns a list of study progress segments into a JSON array of objects with the short keys ps, pe,
 * ts and te. It encodes the array text through DesUtils with a fixed key and wraps the result in a
 * ProgressData. An empty list encodes "[]", and any JSON or encoding error is thrown to the
 * caller.
 */
package com.nd.hy.android.course.utils;

import com.nd.hy.android.course.data.StudyProgress;
import com.nd.hy.android.elearning.course.data.model.ProgressData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadProgressUtil {
    public static ProgressData getProgressData(List<StudyProgress> studyProgressList) throws Exception {
        JSONArray jsonArray = new JSONArray();
        for (StudyProgress progress : studyProgressList) {
            JSONObject jsonObject = new JSONObject();
            // ps and pe carry the start and end position, and ts and te carry the start and end
            // time; segments keep the order of the list.
            jsonObject.put("ps", progress.getStartPosition());
            jsonObject.put("pe", progress.getEndPosition());
            jsonObject.put("ts", progress.getStartTime());
            jsonObject.put("te", progress.getEndTime());
            jsonArray.put(jsonObject);
        }
        String encode = DesUtils.encode(jsonArray.toString(), "YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4");
        ProgressData progressData = new ProgressData();
        progressData.setEncode(encode);
        return progressData;
    }
}
