/*
 * Converts a CourseCatalog tree from the data layer into PlatformCatalog and PlatformResource
 * objects. The public entry points take an ExtendData and a last-studied resource id, which are
 * threaded through every recursive call. Conversion goes depth first, with a catalog's resources
 * converted before its children. Each converted resource records itself in that shared ExtendData
 * as the first-studied resource if none is set yet, and as the last-studied one if its id matches.
 * convertType and convertStatus turn the store's integer codes into platform enums.
 */
package com.nd.hy.android.course.utils;

import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceStatus;
import com.nd.hy.android.platform.course.core.model.ResourceType;

import java.util.ArrayList;
import java.util.List;

public class ConvertPlatformUtil {

    /**
     * Key under which each resource's own ExtendData holds getTotalLength as a string.
     */
    public static final String DURATION = "duration";

    /**
     * Top-level resources belong to no catalog, so catalogId and parentTitle are passed as empty
     * strings.
     */
    public static PlatformResource convertRootResource(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ResourceListEntity resourceListEntity) {
        return convertResource(PlatformCatalogExtend, lastStudyReource, resourceListEntity , "", "");
    }

    /**
     * Top-level chapters start at level 1. index is stored on the chapter and is also the chapter
     * number used in its sections' titles.
     */
    public static PlatformCatalog convertRootCatalog(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ChildrenEntity childrenEntity, int index) {
        return convertCatalog(PlatformCatalogExtend, lastStudyReource, childrenEntity, 1, index);
    }

    /**
     * Top-level overload. The chapter's own id and title are stamped onto its direct resources,
     * and its children go to the seven-argument overload one level deeper.
     */
    private static PlatformCatalog convertCatalog(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ChildrenEntity childrenEntity, int level, int index) {
        String title = childrenEntity.getTitle();
        String catalogId = childrenEntity.getId();

        PlatformCatalog platformCatalog = new PlatformCatalog();
        platformCatalog.setTitle(title);
        platformCatalog.setLevel(level);
        platformCatalog.setIndex(index);
        platformCatalog.setCatalogId(catalogId);

        List<CourseCatalog.ResourceListEntity> resources = childrenEntity.getResourceList();
        // A null or empty list leaves setResources uncalled instead of setting an empty list.
        if (resources != null && !resources.isEmpty()) {
            List<PlatformResource> platformResources = new ArrayList<>();
            for (CourseCatalog.ResourceListEntity courseStudyResource : resources) {
                platformResources.add(convertResource(PlatformCatalogExtend, lastStudyReource, courseStudyResource, String.valueOf(catalogId), title));
            }
            platformCatalog.setResources(platformResources);
        }


        List<CourseCatalog.ChildrenEntity> childrens = childrenEntity.getChildren();
        if (childrens != null && !childrens.isEmpty()) {
            List<PlatformCatalog> catalogs = new ArrayList<>();
            int childIndex = 0;
            for (CourseCatalog.ChildrenEntity child : childrens) {
                // childIndex++ passes the 0-based position as the stored index, but by the next
                // line childIndex is already one higher. For example, the first section of a
                // chapter with index 2 is stored with index 0 and titled with the numbers 2 and 1.
                PlatformCatalog childPlatformCatalog = convertCatalog(PlatformCatalogExtend, lastStudyReource, child, level+1, childIndex++, String.valueOf(catalogId), title);
                // Only second-level catalogs are retitled; deeper levels keep their raw titles.
                // The pattern comes from R.string.course_section_title.
                childPlatformCatalog.setTitle(getSectionTitle(index, childIndex, childPlatformCatalog.getTitle()));
                catalogs.add(childPlatformCatalog);
            }

            platformCatalog.setChildren(catalogs);
        }

        return platformCatalog;
    }

    private static String getSectionTitle(int catalogIndex, int sectionIndex, String title) {
        return String.format(AppContextUtil.getContext().getResources().getString(R.string.course_section_title)
                , catalogIndex, sectionIndex, title);
    }

    /**
     * Builds one resource. A locked entry gets LOCK whatever its status code, and both title and
     * subTitle come from getName.
     */
    private static PlatformResource convertResource(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ResourceListEntity resourceListEntity, String catalogId, String parentTitle) {
        String id  = resourceListEntity.getResourceId();
        int status = resourceListEntity.getStatus();
        String title = resourceListEntity.getName();
        int type = resourceListEntity.getResourceType();
        String subTitle = resourceListEntity.getName();
        int duration = resourceListEntity.getDuration();
        int size = resourceListEntity.getFileSize();
        boolean isLocked = resourceListEntity.getLocked();

        PlatformResource platformResource = new PlatformResource();
        platformResource.setResourceId(id);
        platformResource.setUuid(resourceListEntity.getUuid());
        if (isLocked) {
            platformResource.setStatus(ResourceStatus.LOCK);
        } else {
            platformResource.setStatus(convertStatus(status));
        }
        platformResource.setTitle(title);
        platformResource.setFileSize(size);
        platformResource.setType(convertType(type));
        platformResource.setSubTitle(subTitle);
        platformResource.setCatalogId(catalogId);
        platformResource.setParentTitle(parentTitle);
        platformResource.setDuration(duration);

        // getExData belongs to the new resource, so these entries stay with it, while putLastStudy
        // writes to the catalog-wide ExtendData.
        ExtendData extendData = platformResource.getExData();
        extendData.put(DURATION, String.valueOf(getTotalLength(resourceListEntity)), true);
        extendData.put("courseResource_isallowed_download", resourceListEntity.isDownloadable());

        putLastStudy(PlatformCatalogExtend, lastStudyReource, platformResource);

        return platformResource;
    }

    /**
     * Recursive overload for level 2 and deeper. The catalogId and parentTitle given by the caller
     * are set on this catalog and copied onto each direct resource, and each child gets its own id
     * and this catalog's title.
     */
    private static PlatformCatalog convertCatalog(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ChildrenEntity childrenEntity, int level, int index, String catalogId, String parentTitle) {
        String title = childrenEntity.getTitle();

        PlatformCatalog platformCatalog = new PlatformCatalog();
        platformCatalog.setTitle(title);
        platformCatalog.setLevel(level);
        platformCatalog.setIndex(index);
        platformCatalog.setCatalogId(String.valueOf(catalogId));

        List<CourseCatalog.ResourceListEntity> resources = childrenEntity.getResourceList();
        if (resources != null && !resources.isEmpty()) {
            List<PlatformResource> platformResource = new ArrayList<>();
            for (CourseCatalog.ResourceListEntity resource : resources) {
                platformResource.add(convertResource(PlatformCatalogExtend, lastStudyReource, resource, catalogId, parentTitle));
            }
            platformCatalog.setResources(platformResource);
        }

        List<CourseCatalog.ChildrenEntity> children = childrenEntity.getChildren();
        if (children != null && !children.isEmpty()) {
            List<PlatformCatalog> catalogs = new ArrayList<>();
            int childIndex = 0;
            for (CourseCatalog.ChildrenEntity child : children) {
                catalogs.add(convertCatalog(PlatformCatalogExtend, lastStudyReource, child, level+1, childIndex++, String.valueOf(child.getId()), title));
            }
            platformCatalog.setChildren(catalogs);
        }

        return platformCatalog;
    }


    /**
     * With a null lastStudyReource, nothing is marked last-studied. If several resources share the
     * matching id, the last one converted wins. The first-studied entry is set once, by the first
     * resource converted with this ExtendData, and is never replaced here.
     */
    private static void putLastStudy(ExtendData extendData, String lastStudyReource, PlatformResource platformResource) {
        if (lastStudyReource != null && lastStudyReource.equals(platformResource.getResourceId())) {
            extendData.put("courseCatalog_last_study_resource", platformResource);
        }

        Object firstStudy = extendData.get("courseCatalog_first_study_resource");
        if (firstStudy == null) {
            extendData.put("courseCatalog_first_study_resource", platformResource);
        }
    }

    /**
     * 总时长
     * 未知类型和习题取文件大小，其余类型取时长
     */
    public static long getTotalLength(CourseCatalog.ResourceListEntity resourceListEntity) {
        // Example: type 0 (video) with duration 300 and size 5000 returns 300, while type 2
        // (exercise) or an unmapped code such as 9 returns the size, 5000. The int result is
        // widened to long.
        int resourceType = resourceListEntity.getResourceType();
        int duration = resourceListEntity.getDuration();
        int size = resourceListEntity.getFileSize();
        int type = convertType(resourceType).getResLevel();

        return (type != ResourceType.UNKNOWN.getResLevel() && type != ResourceType.EXERCISE.getResLevel()) ? duration : size;
    }

    /**
     * Codes outside 0 to 4, negatives included, fall to UNKNOWN, which getTotalLength then
     * measures by file size.
     */
    public static ResourceType convertType(int type) {
        ResourceType relsultType;
        switch (type) {
            case 0: // 视频
                relsultType = ResourceType.VIDEO;
                break;
            case 1: // 文档
                relsultType = ResourceType.DOCUMENT;
                break;
            case 2: // 习题
                relsultType = ResourceType.EXERCISE;
                break;
            case 3: // url
                relsultType = ResourceType.URL;
                break;
            case 4: // vr
                relsultType = ResourceType.VR;
                break;
            default:
                relsultType = ResourceType.UNKNOWN;
        }
        return relsultType;
    }

    /**
     * Status 0 and any unrecognized code both map to UNDO, so a status of 7 reads the same as 0.
     */
    public static ResourceStatus convertStatus(int status) {
        ResourceStatus result;
        switch (status) {
            case 0:
                result = ResourceStatus.UNDO;
                break;
            case 1:
                result = ResourceStatus.STUDYING;
                break;
            case 2:
                result = ResourceStatus.FINISH;
                break;
            default:
                result = ResourceStatus.UNDO;
        }

        return result;
    }
}
