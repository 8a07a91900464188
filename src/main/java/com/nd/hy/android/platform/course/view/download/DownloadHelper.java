/*
 * Static entry point that turns pairs of course info and platform resource into download-core
 * tasks and finds those tasks again. download merges each pair's persistent extra data.
 * createDownloadTask then serializes the course, the resource and the extras into a JSON
 * repository string and registers a task with description TYPE_resourceId and extraData equal to
 * the current task filter; all the tasks are then started together. getDownloadTask matches on
 * that same description and filter, so the filter in effect at lookup must equal the one used at
 * creation. The shared ObjectMapper ignores unknown properties and accepts unquoted control
 * characters.
 */
package com.nd.hy.android.platform.course.view.download;

import android.database.DatabaseUtils;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.TaskCreator;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.sdp.ele.android.reader.core.model.Document;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHelper {
    /**
     * Keys in the JSON stored as each repository's extra data. createDownloadTask writes the type,
     * course info, target id and resource entries, and the document handler adds the document
     * entry.
     */
    public static final String REPO_EXTRA_DATA_TYPE = "repoExtraDataType";
    public static final String REPO_EXTRA_DATA_PLATFORM_COURSEINFO = "repoExtraDataPlatformCourseInfo";
    public static final String REPO_EXTRA_DATA_TARGET_ID = "repoExtraDataTargetId";
    public static final String REPO_EXTRA_DATA_VIDEO = "repoExtraDataVideo";
    public static final String REPO_EXTRA_DATA_VIDEO_DOC = "repoExtraDataVideoDoc";
    public static final String REPO_EXTRA_DATA_VIDEO_WORD = "repoExtraDataVideoWord";
    public static final String REPO_EXTRA_DATA_VIDEO_RELATION = "repoExtraDataVideoRelation";
    public static final String REPO_EXTRA_DATA_DOWNLOAD_TASK_ID = "repoExtraDataDownloadTaskId";
    public static final String REPO_EXTRA_DATA_PLATFORM_RESOURCE = "repoExtraDataPlatformResource";
    public final static String REPO_EXTRA_DATA_DOCUMENT = "repoExtraDataDocument";

    /**
     * Tags stored as a download resource's extra data: the thread factory checks for
     * RES_TYPE_VIDEO_EXERCISE to pick a thread, and the document handler tags its files with
     * RES_TYPE_DOCUMENT.
     */
    public static final String RES_TYPE_VIDEO = "video";
    public static final String RES_TYPE_DOCUMENT = "document";
    public static final String RES_TYPE_SUBTITLE = "subtitle";
    public static final String RES_TYPE_VIDEO_EXERCISE = "videoExercise";
    public static final String RES_TYPE_EXERCISE = "exercise";
    /**
     * Process-wide mutable settings shared by every caller, so a change affects all later tasks
     * and analyses.
     */
    private static String mVideoDocType = "image";
    private static Document.Type mDocType = Document.Type.IMAGE;
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    /**
     * Read at the moment each call runs, including when the duplicate checker builds its
     * selection, not captured at task creation.
     */
    private static String sTaskFilter = "";

    static {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        OBJECT_MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    public static ObjectMapper getMapperInstance() {
        return OBJECT_MAPPER;
    }

    public static String getVideoDocType() {
        return mVideoDocType;
    }

    public static void setVideoDocType(String docType) {
        mVideoDocType = docType;
    }

    /**
     * Maps the enum to the lowercase type names DocumentAnalyzer compares against. Any type other
     * than IMAGE, PDF or HTML, including null, yields "unknown".
     */
    public static String getDocType() {
        if (mDocType == Document.Type.IMAGE) {
            return "image";
        } else if (mDocType == Document.Type.PDF) {
            return "pdf";
        } else if (mDocType == Document.Type.HTML) {
            return "html";
        } else {
            return "unknown";
        }
    }

    public static void setDocType(Document.Type type) {
        mDocType = type;
    }

    /**
     * 设置过滤器
     */
    public static void setTaskFilter(String filter) {
        // Null is stored as "". The filter is saved as the task's extraData and used in lookups
        // and duplicate checks. Until this setter runs it is "".
        sTaskFilter = filter == null ? "" : filter;
    }

    public static boolean isSupportExercise() {
        // Exercise support depends only on whether a handler is registered under the EXERCISE type
        // name.
        return DownloadManager.getInstance().hasRepositoryHandler(ResourceType.EXERCISE.name());
    }

    /**
     * Returns null when either argument is null or when no row matches; with several matches, the
     * first row returned is used. For example, (VIDEO, "42") under the default filter looks for
     * description "VIDEO_42" and extraData "".
     */
    public static DownloadTask getDownloadTask(@Nullable ResourceType resourceType, @Nullable String resourceId) {
        DownloadTask downloadTask = null;
        if (resourceType == null || resourceId == null) {
            return downloadTask;
        }
        String regex = genResourceDuplicateRule(resourceType, resourceId);
        List<DownloadTask> list = new Select().from(DownloadTask.class)
                .where("description = ? and extraData = ?", new String[]{regex, sTaskFilter}).execute();
        if (list != null && !list.isEmpty()) {
            downloadTask = list.get(0);
        }
        return downloadTask;
    }

    /**
     * Single-pair form of the list version; it wraps the pair in a one-element list.
     */
    public static void download(PlatformCourseInfo courseInfo, PlatformResource platformResource, DownloadListener downloadListener) {
        List<Pair<PlatformCourseInfo, PlatformResource>> pairList = new ArrayList<Pair<PlatformCourseInfo, PlatformResource>>();
                pairList.add(new Pair(courseInfo, platformResource));
        download(pairList, downloadListener);
    }

    /**
     * Registers the listener before creating tasks, creates one task per pair, then starts all
     * task ids in one call. An empty list still registers the listener and calls start with an
     * empty list.
     */
    public static void download(List<Pair<PlatformCourseInfo, PlatformResource>> pairList, DownloadListener downloadListener) {
        if (downloadListener != null) {
            DownloadManager.getInstance().addDownloadListener(downloadListener);
        }

        List<Long> taskIdList = new ArrayList<>();
        for (Pair<PlatformCourseInfo, PlatformResource> pair : pairList) {
            HashMap<String, Serializable> cusRepoExtraData = new HashMap<>();
            cusRepoExtraData.putAll(pair.first.getExData().getPersistentData());
            // Resource entries are added after the course entries, so on a shared key the
            // resource's value wins.
            cusRepoExtraData.putAll(pair.second.getExData().getPersistentData());
            taskIdList.add(createDownloadTask(pair.first, pair.second, cusRepoExtraData));
        }
        DownloadManager.getInstance().start(taskIdList);
    }

    /**
     * Builds the repository extra-data JSON and adds a task that is not started here. A JSON or
     * serialization error is printed, and the task is still added with whatever entries were put
     * before the failure.
     */
    private static long createDownloadTask(PlatformCourseInfo courseInfo, PlatformResource platformResource, HashMap<String, Serializable> cusRepoExtraData) {
        final String resourceDuplicateRule = genResourceDuplicateRule(platformResource.getType(), platformResource.getResourceId());
        JSONObject repoExtraData = new JSONObject();
        try {
            repoExtraData.put(REPO_EXTRA_DATA_TYPE, platformResource.getType().name());
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_COURSEINFO, DownloadHelper.getMapperInstance().writeValueAsString(courseInfo));
            // targetId is copied only when the course's extra data holds that key.
            if (courseInfo.getExData().containsKey("targetId")) {
                repoExtraData.put(REPO_EXTRA_DATA_TARGET_ID, courseInfo.getExData().get("targetId"));
            }
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_RESOURCE, DownloadHelper.getMapperInstance().writeValueAsString(platformResource));

            if (cusRepoExtraData != null) {
                Iterator<String> repoIt = cusRepoExtraData.keySet().iterator();
                while (repoIt.hasNext()) {
                    String tmpKey = repoIt.next();
                    // Strings and boxed primitives are stored as they are; any other value is
                    // stored as its JSON text. For example, Integer 3 stays 3, while a list of 1
                    // and 2 becomes the string "[1,2]".
                    if (cusRepoExtraData.get(tmpKey) instanceof String || isWrapClass(cusRepoExtraData.get(tmpKey).getClass())) {
                        repoExtraData.put(tmpKey, cusRepoExtraData.get(tmpKey));
                    } else {
                        repoExtraData.put(tmpKey, DownloadHelper.getMapperInstance().writeValueAsString(cusRepoExtraData.get(tmpKey)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // The duplicate checker selects rows with the same filter and description. isDuplicated
        // returns true for any pair, so the comparison adds no condition beyond that selection.
        DownloadTask downloadTask = DownloadManager.getInstance().add(
                TaskCreator.creator().setTitle(platformResource.getTitle())
                        .setDescription(resourceDuplicateRule)
                        .setExtraData(sTaskFilter)
                        .addRepository(platformResource.getType().name(), platformResource.getResourceId(), repoExtraData.toString())
                        .setStartDirectly(false)
                        .setDuplicateChecker(new TaskCreator.DuplicateChecker() {
                            @Override
                            public String getSelection() {
                                // Both values are escaped as SQL string literals, giving for
                                // example extraData = '' and description = 'VIDEO_42'.
                                return String.format("%s = %s and %s = %s",
                                        "extraData", DatabaseUtils.sqlEscapeString(String.valueOf(sTaskFilter)),
                                        "description", DatabaseUtils.sqlEscapeString(resourceDuplicateRule));
                            }

                            @Override
                            public boolean isDuplicated(DownloadTask o, DownloadTask o2) {
                                return true;
                            }
                        })
        );

        // download collects this id and passes it to start.
        return downloadTask.getTaskId();
    }

    /**
     * Key shared by task creation and lookup; for example, DOCUMENT with "abc" gives
     * "DOCUMENT_abc".
     */
    public static String genResourceDuplicateRule(@NonNull ResourceType resourceType, @NonNull String resourceId) {
        return resourceType.name() + "_" + resourceId;
    }

    /**
     * True for wrapper classes such as Integer, whose public static TYPE field holds a primitive
     * class. A class without that field, or any exception while reading it, gives false.
     */
    private static boolean isWrapClass(Class clz) {
        try {
            return ((Class) clz.getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scans the task's repositories in order and deserializes the value under key from the first
     * repository whose extra data has that key. If a repository's JSON or value fails to parse,
     * the error is printed and the scan moves on; null is returned when nothing is read.
     */
    public <T> T getExtendDataFromTask(DownloadTask downloadTask, String key, Class clazz) {
        T result = null;
        List<ResourceRepository> resourceRepos = downloadTask.getRepositories();
        if (resourceRepos != null && !resourceRepos.isEmpty()) {
            for (ResourceRepository resourceRepository : resourceRepos) {
                String extraData = resourceRepository.getExtraData();
                try {
                    JSONObject extraDataObject = new JSONObject(extraData);
                    if (extraDataObject.has(key)) {
                        // Values are stored as JSON text by createDownloadTask and read back here
                        // into clazz with the shared mapper.
                        String extrData = extraDataObject.getString(key);
                        result = (T) DownloadHelper.getMapperInstance().readValue(extrData, clazz);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
