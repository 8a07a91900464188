/*
 * Turns a VR download repository into a single download. The two comma-separated ids in the
 * repository URI load the VR resource. That resource is stored in the repository's extra data and
 * reduced to one URL tagged vr. A repository with another name, or a load that yields nothing,
 * ends in a repository-error DownloadException.
 */
package com.nd.hy.android.platform.course.core.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.VRResource;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler.ResourceCreator;

/**
 * VR下载处理类
 */
public class StudyVRRepositoryHandler extends AbsStudyRepositoryHandler {
    public static final String REPO_NAME = ResourceType.VR.name();

    StudyDataManager mStudyDataManager = new StudyDataManager();

    @Override
    ResourceCreator queryResource(ResourceRepository resourceRepository, long taskId) throws Exception {
        if (resourceRepository.getName()!=null && resourceRepository.getName().equals(REPO_NAME)){
            // The URI needs at least two comma-separated parts, or ids[1] throws; only the first
            // two are used.
            String[] ids = resourceRepository.getUri().split(",");
            // Waits for the observable to finish and takes its last item, or null if it emitted
            // none.
            VRResource vrResource = mStudyDataManager.getVR(ids[0], ids[1]).toBlocking().lastOrDefault(null);
            if (vrResource!=null){
                resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(), "repoExtraDataVR", vrResource));
                return parseVRResource(vrResource);
            }
        }
        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
    }

    private ResourceCreator parseVRResource(VRResource vrResource) throws DownloadException {
        ResourceCreator resourceCreator = ResourceCreator.creator();
        // Only one resource is added, built from the URL that detectUrlValidity picks out of the
        // resource's list.
        String url = detectUrlValidity(vrResource.getUrls(), "");
        resourceCreator.addResource(DownloadResource.Builder(url).extraData("vr"));
        return resourceCreator;
    }

    /**
     * Expects the parcel to hold the handler as a Serializable at the read position.
     */
    public static final Parcelable.Creator<StudyVRRepositoryHandler> CREATOR = new Parcelable.Creator<StudyVRRepositoryHandler>() {
        @Override
        public StudyVRRepositoryHandler createFromParcel(Parcel source) {
            return (StudyVRRepositoryHandler) source.readSerializable();
        }

        @Override
        public StudyVRRepositoryHandler[] newArray(int size) {
            return new StudyVRRepositoryHandler[size];
        }
    };
}
