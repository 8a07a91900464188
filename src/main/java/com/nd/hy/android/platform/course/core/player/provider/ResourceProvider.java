/*
 * Carries the course info and resource a player needs, built in one of two modes. The online
 * constructor takes both objects directly and creates a StudyDataManager. The offline constructor
 * rebuilds both from JSON stored with a DownloadTask. getDownloadTask hides the difference between
 * the modes. The class is Serializable so it can be placed in a fragment's Bundle.
 */
package com.nd.hy.android.platform.course.core.player.provider;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceProvider implements Serializable{

    private PlatformResource mPlatformResource;
    private PlatformCourseInfo mPlatformCourseInfo;
    private DownloadTask mDownloadTask;
    /**
     * Set only by the online constructor, so getDataManager returns null for offline instances.
     */
    private StudyDataManager mDataManager;

    /**
     * Package-visible flag that only the DownloadTask constructor sets to true.
     */
    boolean isOffline = false;

    public ResourceProvider(PlatformCourseInfo courseInfo, PlatformResource platformResource){
        mDataManager = new StudyDataManager();
        mPlatformResource = platformResource;
        mPlatformCourseInfo = courseInfo;
    }

    /**
     * The first repository's extra data is a JSON object whose two string fields each hold JSON
     * text, one for the course info and one for the resource. Both are parsed with
     * DownloadHelper's mapper.
     */
    public ResourceProvider(DownloadTask downloadTask){
        isOffline = true;
        mDownloadTask = downloadTask;
        // Every caught parse error is only printed, so the fields assigned after it stay null. For
        // example, a bad resource string leaves the course info set and the resource null. An
        // empty repository list makes get(0) throw out of the constructor, because that exception
        // is not caught.
        try {
            ResourceRepository resourceRepository = mDownloadTask.getRepositories()
                    .get(0);
            String jsonString = resourceRepository.getExtraData();


            JSONObject extraDataJson = new JSONObject(jsonString);

            String platformCourseInfoStr = extraDataJson.getString("repoExtraDataPlatformCourseInfo");
            mPlatformCourseInfo = DownloadHelper.getMapperInstance().readValue(platformCourseInfoStr, PlatformCourseInfo.class);

            String platformResourceStr = extraDataJson.getString("repoExtraDataPlatformResource");
            mPlatformResource = DownloadHelper.getMapperInstance().readValue(platformResourceStr, PlatformResource.class);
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

    public StudyDataManager getDataManager() {
        return mDataManager;
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        return mPlatformCourseInfo;
    }

    public PlatformResource getPlatformResource() {
        return mPlatformResource;
    }

    public DownloadTask getDownloadTask() {
        // Offline mode returns the stored task. Online mode looks the task up on every call by the
        // resource's type and uuid, so a download started after construction is found; the lookup
        // may return null.
        return isOffline()?mDownloadTask:DownloadHelper.getDownloadTask(mPlatformResource.getType(),mPlatformResource.getUuid());
    }

    public boolean isOffline(){
        return isOffline;
    }
}
