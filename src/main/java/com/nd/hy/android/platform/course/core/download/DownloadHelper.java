/*
 * Static helpers that turn course resources into download tasks and read them back. download
 * merges the course and resource persistent extras. createDownloadTask packs those extras, with
 * the Jackson-serialized course and resource, into the repository extra-data JSON. It then adds a
 * task whose description is type_uuid and whose extra data is the current task filter, and starts
 * it unless it is already completed. The getDownloadTask lookups query by that same description
 * and filter. getExtendDataFromTask and updateTaskExtendData read and rewrite single keys in the
 * repository extra data.
 */
package com.nd.hy.android.platform.course.core.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.sdp.ele.android.download.core.DownloadListener;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.TaskCreator;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载工具
 */
public class DownloadHelper {

    /**
     * These are keys of the repository extra-data JSON; of them, createDownloadTask writes TYPE,
     * PLATFORM_COURSEINFO and PLATFORM_RESOURCE.
     */
    public static final String REPO_EXTRA_DATA_TYPE = "repoExtraDataType";

    public static final String REPO_EXTRA_DATA_VIDEO = "repoExtraDataVideo";

    public static final String REPO_EXTRA_DATA_VR = "repoExtraDataVR";

    public static final String REPO_EXTRA_DATA_DOCUMENT = "repoExtraDataDocument";

    public static final String REPO_EXTRA_DATA_DOWNLOAD_TASK_ID = "repoExtraDataDownloadTaskId";

    public static final String REPO_EXTRA_DATA_PLATFORM_COURSEINFO = "repoExtraDataPlatformCourseInfo";

    public static final String REPO_EXTRA_DATA_PLATFORM_RESOURCE = "repoExtraDataPlatformResource";

    public static final String RES_TYPE_SUBTITLE = "subtitle";
    /**
     * 视频
     */
    public static final String RES_TYPE_VIDEO = "video";
    /**
     * 文档
     */
    public static final String RES_TYPE_DOCUMENT = "document";
    /**
     * 习题
     */
    public static final String RES_TYPE_EXERCISE = "exercise";
    /**
     * 视频习题
     */
    public static final String RES_TYPE_VIDEO_EXERCISE = "videoExercise";
    /** vr */
    public static final String RES_TYPE_VR = "vr";

    /**
     * The default type for video documents is kept as a plain string, while the non-video default
     * is an enum that getDocType maps to text.
     */
    private static String mVideoDocType = "image";
    private static Document.Type mDocType = Document.Type.IMAGE;

    /**
     * This tag is written into each new task's extra data and is required by every lookup and
     * duplicate check here. It starts as null until setTaskFilter stores a value.
     */
    private static String sTaskFilter;

    /**
     * One shared mapper serializes extras and parses them back; unknown JSON properties are
     * ignored, so stored data with extra fields still maps onto the target class.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    static {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Allow including unescaped control characters (ASCII 0-31) in string values
        OBJECT_MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    public static ObjectMapper getMapperInstance() {
        return OBJECT_MAPPER;
    }

    /**
     * 获取视频类型文档下载的默认type
     *
     * @return type
     */
    public static String getVideoDocType() {
        return mVideoDocType;
    }

    /**
     * 设置视频类型文档下载的默认type
     *
     * @param docType 文档类型
     */
    public static void setVideoDocType(String docType) {
        mVideoDocType = docType;
    }

    /**
     * 获取非视频文档下载的默认type
     *
     * @return type
     */
    public static String getDocType() {
        // Only IMAGE, PDF and HTML have names; any other enum value, or null, yields unknown.
        if (mDocType == Document.Type.IMAGE) {
            return "image";
        } else if (mDocType == Document.Type.PDF) {
            return "pdf";
        } else if (mDocType == Document.Type.HTML) {
            return "html";
        }
        return "unknown";
    }

    /**
     * 设置非视频类型文档下载的默认type
     *
     * @param docType 文档类型
     */
    public static void setDocType(Document.Type docType) {
        mDocType = docType;
    }

    /**
     * 设置下载任务的过滤id
     *
     * @param taskFilter 过滤id
     */
    public static void setTaskFilter(String taskFilter) {
        // Normalizing null to an empty string keeps the stored tag and later query conditions
        // non-null.
        sTaskFilter = (taskFilter == null) ? "" : taskFilter;
    }

    /**
     * 题目功能是否支持
     */
    public static boolean isSupportExercise() {
        // Exercise support depends only on whether a handler was registered under the EXERCISE
        // type name; initMore registers none.
        return DownloadManager.getInstance().hasRepositoryHandler(ResourceType.EXERCISE.name());
    }

    /**
     * Finds the single task for a resource by its type_uuid description within the current task
     * filter; null input returns null without querying.
     */
    public static DownloadTask getDownloadTask(@Nullable ResourceType resourceType, @Nullable String platformResourceUuid) {
        if (resourceType == null || platformResourceUuid == null) {
            return null;
        }
        String resourceDescription = genResourceDuplicateRule(resourceType, platformResourceUuid);
        return SQLite.select(new IProperty[0])
                .from(DownloadTask.class)
                .where(DownloadTask_Table.description.eq(resourceDescription), DownloadTask_Table.extraData.eq(sTaskFilter))
                .querySingle();
    }

    /**
     * Batch form: every pair becomes a description, and tasks matching any of them under the
     * current filter are returned. A null or empty list returns null, not an empty list.
     */
    public static List<DownloadTask> getDownloadTask(@Nullable List<Pair<ResourceType, String>> resourceTypeUuidPairs) {
        if (resourceTypeUuidPairs == null || resourceTypeUuidPairs.isEmpty()) {
            return null;
        }
        String[] resourceDescriptions = new String[resourceTypeUuidPairs.size()];
        for (int i = 0; i < resourceTypeUuidPairs.size(); i++) {
            resourceDescriptions[i] = genResourceDuplicateRule(resourceTypeUuidPairs.get(i).first, resourceTypeUuidPairs.get(i).second);
        }
        return SQLite.select(new IProperty[0])
                .from(DownloadTask.class)
                .where(DownloadTask_Table.description.in(resourceDescriptions[0], resourceDescriptions), DownloadTask_Table.extraData.eq(sTaskFilter))
                .queryList();
    }

    /**
     * 下载
     */
    public static void download(PlatformCourseInfo courseInfo, PlatformResource resource, DownloadListener downloadListener) {
        List<Pair<PlatformCourseInfo, PlatformResource>> courseResourcePairs = new ArrayList<>();
        courseResourcePairs.add(new Pair<>(courseInfo, resource));
        download(courseResourcePairs, downloadListener);
    }

    /**
     * A non-null listener is added to the manager on each call, before any task in the list is
     * created; tasks are then created in list order.
     */
    public static void download(List<Pair<PlatformCourseInfo, PlatformResource>> courseResourcePairs, DownloadListener downloadListener) {
        if (downloadListener != null) {
            DownloadManager.getInstance().addDownloadListener(downloadListener);
        }
        for (Pair<PlatformCourseInfo, PlatformResource> courseResourcePair : courseResourcePairs) {
            HashMap<String, Serializable> cusRepoExtraData = new HashMap<>();
            // Resource extras are put after course extras, so on a shared key the resource's value
            // wins.
            cusRepoExtraData.putAll(courseResourcePair.first.getExData().getPersistentData());
            cusRepoExtraData.putAll(courseResourcePair.second.getExData().getPersistentData());
            createDownloadTask(courseResourcePair.first, courseResourcePair.second, cusRepoExtraData);
        }
    }

    private static void createDownloadTask(PlatformCourseInfo courseInfo, PlatformResource resource, HashMap<String, Serializable> cusRepoExtraData) {
        // The description doubles as the duplicate key; for example, VIDEO with uuid abc gives
        // VIDEO_abc. The repository id below is courseId,resourceId.
        final String resourceDuplicateRule = genResourceDuplicateRule(resource.getType(), resource.getUuid());
        JSONObject repoExtraData = new JSONObject();
        try {
            repoExtraData.put(REPO_EXTRA_DATA_TYPE, resource.getType().name());
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_COURSEINFO, DownloadHelper.getMapperInstance().writeValueAsString(courseInfo));
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_RESOURCE, DownloadHelper.getMapperInstance().writeValueAsString(resource));
            if (null != cusRepoExtraData) {
                Iterator<String> keyIt = cusRepoExtraData.keySet().iterator();
                while (keyIt.hasNext()) {
                    String key = keyIt.next();
                    // Strings and boxed primitives are put as JSON values; anything else is stored
                    // as its Jackson JSON text.
                    if (cusRepoExtraData.get(key) instanceof String || isWrapClass(cusRepoExtraData.get(key).getClass())) {
                        repoExtraData.put(key, cusRepoExtraData.get(key));
                    } else {
                        repoExtraData.put(key, DownloadHelper.getMapperInstance().writeValueAsString(cusRepoExtraData.get(key)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        //具体资源信息
        DownloadTask downloadTask = DownloadManager.getInstance().add(
                TaskCreator.creator()
                        .setTitle(resource.getTitle())
                        .setDescription(resourceDuplicateRule)
                        .setExtraData(sTaskFilter)
                        .addRepository(resource.getType().name(),
                                courseInfo.getCourseId() + "," + resource.getResourceId(),
                                repoExtraData.toString())
                        .setDuplicateChecker(new TaskCreator.DuplicateChecker() {
                            // Existing tasks with the same filter and description are the
                            // duplicate candidates.
                            @Override
                            public List<SQLCondition> getConditions() {
                                List<SQLCondition> duplicateConditions = new ArrayList<>();
                                duplicateConditions.add(DownloadTask_Table.extraData.eq(sTaskFilter));
                                duplicateConditions.add(DownloadTask_Table.description.eq(resourceDuplicateRule));
                                return duplicateConditions;
                            }

                            @Override
                            public boolean isDuplicated(DownloadTask newTask, DownloadTask oldTask) {
                                // Answering true treats every candidate found by getConditions as
                                // the same task.
                                return true;
                            }
                        }));

        // A returned task that is already completed is not restarted; any other returned task is
        // started by its id.
        if (downloadTask != null && downloadTask.getStatus() != DownloadStatus.STATUS_COMPLETED) {
            DownloadManager.getInstance().start(downloadTask.getTaskId());
        }
    }

    /**
     * Joins the enum name and the uuid with an underscore. Storing, lookup and duplicate checks
     * all use this one rule.
     */
    public static String genResourceDuplicateRule(@NonNull ResourceType resourceType, @NonNull String platformResourceUuid) {
        return resourceType.name() + "_" + platformResourceUuid;
    }

    /**
     * 判断给定类是否为基本类型的包装类
     */
    private static boolean isWrapClass(Class clz) {
        try {
            // Wrapper classes such as Integer expose a public static TYPE field holding their
            // primitive class, so Integer.TYPE is int. Classes without that field throw here and
            // yield false.
            return ((Class) clz.getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the value from the first repository whose extra data has the key, deserialized from
     * its stored JSON string into clazz, or as stored when clazz is String. Returns null if no
     * repository has it or every attempt fails.
     */
    public static <T> T getExtendDataFromTask(DownloadTask downloadTask, String extendDataKey, Class clazz) {
        T extendData = null;
        List<ResourceRepository> repositoryList = downloadTask.getRepositories();
        if (repositoryList == null || repositoryList.isEmpty()) {
            return extendData;
        }
        for (ResourceRepository repository : repositoryList) {
            String repoExtraData = repository.getExtraData();
            try {
                // A repository whose extra data fails to parse is skipped and the search goes on;
                // a failure to map the found value also falls through to the later repositories.
                JSONObject extraDataJson = new JSONObject(repoExtraData);
                if (extraDataJson.has(extendDataKey)) {
                    String jsData = extraDataJson.getString(extendDataKey);
                    if (clazz == String.class) {
                        return (T) jsData;
                    }
                    // The stored value is itself JSON text, so Jackson parses it a second time
                    // into clazz.
                    return (T) getMapperInstance().readValue(jsData, clazz);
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
        return extendData;
    }


    /**
     * Writes the value, as a JSON string, under the key in the first repository that has it and
     * saves that repository; returns false if no repository has the key.
     */
    public static boolean updateTaskExtendData(DownloadTask downloadTask, String extendDataKey, Object value) {
        boolean isSuccess = false;
        List<ResourceRepository> repositoryList = downloadTask.getRepositories();
        if (repositoryList == null || repositoryList.isEmpty()) {
            return isSuccess;
        }
        for (ResourceRepository repository : repositoryList) {
            String repoExtraData = repository.getExtraData();
            try {
                JSONObject extraDataJson = new JSONObject(repoExtraData);
                if (extraDataJson.has(extendDataKey)) {
                    // The value is always written as JSON text, so a String is stored with its
                    // quote marks: abc becomes "abc".
                    extraDataJson.put(extendDataKey, getMapperInstance().writeValueAsString(value));
                    repository.setExtraData(extraDataJson.toString());
                    // Only the first repository holding the key is changed and saved; the task
                    // record itself is not saved here.
                    repository.save();
                    return true;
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
        return isSuccess;
    }
}
