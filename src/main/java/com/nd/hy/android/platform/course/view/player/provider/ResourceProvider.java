/*
 * Holds what a course player needs for one resource: the course info, the platform resource, and
 * either a data layer for online use or a download task for offline use. The online constructor
 * stores the objects it is given. The offline constructor rebuilds the course info and resource
 * from JSON kept in the task's first repository. getDownloadTask returns the stored task when
 * offline, and otherwise looks one up from the resource type and id on every call.
 */
package com.nd.hy.android.platform.course.view.player.provider;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceProvider implements Serializable
{

    // 资源数据
    private CourseDataLayer mDataLayer;
    // 课程对象
    private PlatformCourseInfo mPlatformCourseInfo;
    // 平台资源
    private PlatformResource mPlatformResource;
    /**
     * Set to true only by the download-task constructor; getDownloadTask branches on it.
     */
    boolean isOffline = false;
    // 下载任务
    private DownloadTask mDownloadTask;

    /**
     * Online mode: mDownloadTask stays null and isOffline stays false.
     */
    public ResourceProvider(CourseDataLayer dataLayer, PlatformCourseInfo platformCourseInfo, PlatformResource platformResource)
    {
        this.mDataLayer = dataLayer;
        this.mPlatformResource = platformResource;
        this.mPlatformCourseInfo = platformCourseInfo;
    }

    /**
     * Offline mode: mDataLayer is never set, so getDataLayer returns null for providers built
     * here.
     */
    public ResourceProvider(DownloadTask downloadTask)
    {
        isOffline = true;
        mDownloadTask = downloadTask;
        String extraData = null;
        try
        {
            // Assumes the task has at least one repository and that the first one is a
            // ResourceRepository holding the JSON extra data.
            ResourceRepository resourceRepository = (ResourceRepository) mDownloadTask.getRepositories().get(0);
            extraData = resourceRepository.getExtraData();
            // The extra data is a JSON object with two string fields, each itself a JSON document
            // that the shared mapper reads into a model object.
            JSONObject json = new JSONObject(extraData);
            // 获取平台课程信息
            String stringPlatformCourseInfo = json.getString("repoExtraDataPlatformCourseInfo");
            mPlatformCourseInfo = DownloadHelper.getMapperInstance().readValue(stringPlatformCourseInfo, PlatformCourseInfo.class);
            // 获取平台资源
            String stringPlatformResource = json.getString("repoExtraDataPlatformResource");
            mPlatformResource = DownloadHelper.getMapperInstance().readValue(stringPlatformResource, PlatformResource.class);
        } catch (JSONException e)
        {
            // When parsing fails, the stack trace is printed and any field not yet assigned stays
            // null. For example, if the resource string is malformed, mPlatformCourseInfo is set
            // but mPlatformResource is null.
            e.printStackTrace();
        } catch (JsonParseException e)
        {
            e.printStackTrace();
        } catch (JsonMappingException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public CourseDataLayer getDataLayer()
    {
        return mDataLayer;
    }

    public PlatformCourseInfo getPlatformCourseInfo()
    {
        return mPlatformCourseInfo;
    }

    public PlatformResource getPlatformResource()
    {
        return mPlatformResource;
    }

    public DownloadTask getDownloadTask()
    {
        // The online lookup is repeated on each call, so its result can go from null to an
        // in-progress task to a completed one as a download advances; DocContentProvider relies on
        // this.
        return isOffline() ? mDownloadTask : DownloadHelper.getDownloadTask(mPlatformResource.getType(), mPlatformResource.getResourceId());
    }

    public boolean isOffline()
    {
        return isOffline;
    }

}
