/*
 * Converts course data models into the platform course core models: catalogs with their resources
 * and children, course info with extra fields, videos with files, subtitles and linked documents
 * or exercises, documents, URLs and VR items. Source lists that are null-checked produce empty
 * result lists when absent. mapVideoResource also loads linked two-screen document and exercise
 * data from stores, waiting until that data arrives. Catalog child titles are rebuilt with a
 * position prefix, produced by NumUtil.ToCH when the locale language ends with zh.
 */
package com.nd.hy.android.course.utils;

import android.text.TextUtils;

import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseDoc;
import com.nd.hy.android.elearning.course.data.model.CourseDocTwoScreen;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseUrl;
import com.nd.hy.android.elearning.course.data.model.CourseVR;
import com.nd.hy.android.elearning.course.data.model.CourseVideo;
import com.nd.hy.android.elearning.course.data.model.VideoExerciseInfo;
import com.nd.hy.android.elearning.course.data.store.CourseDocTwoScreenStore;
import com.nd.hy.android.elearning.course.data.store.CourseVideoExerciseStore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.UrlResource;
import com.nd.hy.android.platform.course.core.model.resource.VRResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoDocRelation;
import com.nd.hy.android.platform.course.core.model.resource.VideoDocument;
import com.nd.hy.android.platform.course.core.model.resource.VideoFileItem;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoSubtitleItem;
import com.nd.hy.android.platform.course.core.model.resource.VideoWord;
import com.nd.hy.android.platform.course.core.model.resource.VideoWordRelation;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MapPlatformUtil {
    /**
     * Compared against a video's linkWordId; an id equal to this value is handled like an empty
     * one, so no exercise data is fetched.
     */
    public static final String NO__LINK_WORLD_ID = "00000000-0000-0000-0000-000000000000";
    /**
     * Plays the same role for linkDocumentId: an id matching it skips the two-screen document
     * fetch.
     */
    public static final String NO_TWO_SCREEN_LINK_DOCUMENT_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * Builds the root catalog in two passes, first the top-level resources and then the child
     * catalogs, each converted by ConvertPlatformUtil. The root always receives non-null resource
     * and children lists, which are empty when the source has none.
     */
    public static PlatformCatalog mapPlatformCatalog(CourseCatalog courseCatalog) {
        PlatformCatalog rootPlatformCatalog = new PlatformCatalog();
        // This one ExtendData instance of the root, together with the last studied resource, is
        // passed to every conversion below.
        ExtendData extData = rootPlatformCatalog.getExtData();
        String lastStudyResource = courseCatalog.getLast_study_resource();
        List<PlatformResource> rootList = new ArrayList<>();
        List<CourseCatalog.ResourceListEntity> rootCourseStudyResoures = courseCatalog.getResourceList();
        if (rootCourseStudyResoures != null && !rootCourseStudyResoures.isEmpty()) {
            int resourceSize = rootCourseStudyResoures.size();
            for (int i = 0; i < resourceSize; i++) {
                CourseCatalog.ResourceListEntity courseStudyResource = rootCourseStudyResoures.get(i);
                PlatformResource platformResource = ConvertPlatformUtil.convertRootResource(extData, lastStudyResource, courseStudyResource);
                rootList.add(platformResource);
            }
        }
        rootPlatformCatalog.setResources(rootList);

        List<CourseCatalog.ChildrenEntity> childrenEntitys = courseCatalog.getChildren();
        List<PlatformCatalog> childrenList = new ArrayList<>();
        if (childrenEntitys != null && !childrenEntitys.isEmpty()) {
            int catlogSize = childrenEntitys.size();
            for (int i = 0; i < catlogSize; i++) {
                // Child positions are 1-based; the first child gets index 1, which is used both
                // for the conversion and for its title prefix.
                int index = i + 1;
                CourseCatalog.ChildrenEntity childrenEntity = childrenEntitys.get(i);
                PlatformCatalog platformCatalog = ConvertPlatformUtil.convertRootCatalog(extData, lastStudyResource, childrenEntity, index);
                // Replaces the converted title with the course_catalog_title format filled with
                // the index text and that title. For the third child the index text is 3, or
                // NumUtil.ToCH(3) when the locale language ends with zh.
                platformCatalog.setTitle(getCatalogTitle(index, platformCatalog.getTitle()));

                childrenList.add(platformCatalog);
            }
        }
        rootPlatformCatalog.setChildren(childrenList);
        return rootPlatformCatalog;
    }

    /**
     * Copies course info fields and a resized cover image URL into a new PlatformCourseInfo, and
     * stores the remaining fields in its ExtendData under fixed string keys. courseId comes from
     * the caller, not from courseInfo.
     */
    public static PlatformCourseInfo mapPlatformCourseInfo(CourseInfo courseInfo, String courseId) {
        PlatformCourseInfo platformCourseInfo = new PlatformCourseInfo();
        int width = DimensUtil.getWindowWidth(AppContextUtils.getContext());
        // Height is 9/16 of the window width, truncated; a width of 1080 gives 1080 / 16 * 9 =
        // 607.5, stored as 607.
        int height = (int) ((double) width / 16 * 9);
        // getSizeImageUrl returns an empty string for an empty URL or for one whose last path
        // segment has no extension, so the image URL can be empty.
        String itemImageUrl = ImageSizeUtil.getSizeImageUrl(courseInfo.getPicUrl(), width, height);
        platformCourseInfo.setTitle(courseInfo.getTitle());
        platformCourseInfo.setCourseId(courseId);
        platformCourseInfo.setImageUrl(itemImageUrl);
        // 单一资源
        platformCourseInfo.setSingleResource((courseInfo.getSingleResource()));
        List<CourseInfo.ModulSetting> moduleSetting =   courseInfo.getModulSettings() ;
        // 扩展数据
        ExtendData extendData = platformCourseInfo.getExData();
        // These keys, spelling included, are how the values are found again in the ExtendData, so
        // changing one means changing any code that reads it.
        extendData.put ("courseInfo_effective_period", courseInfo.getEffectivePeriod());
        extendData.put ("courseInfo_total_period", courseInfo.getTotalPeriod());
        extendData.put ("courseInfo_prpgress_status", courseInfo.getProgressStatus());
        extendData.put ("course_regist_type", courseInfo.getCourseRegistType());
        extendData.put ("user_regist_status", courseInfo.getStatusCode());
        extendData.put ("limit_access_count", courseInfo.getLimitAccessCount());
        extendData.put ("avaliable_access_count", courseInfo.getAvailableAccessCount());
        extendData.put ("courseinfo_course_start_time", courseInfo.getCourseStartTime());
        extendData.put ("courseinfo_regist_start_time", courseInfo.getRegistStartTime());
        extendData.put ("courseinfo_share_weblink", courseInfo.getShareWebLink());
        extendData.put ("courseinfo_sequential", courseInfo.getSequential());
        extendData.put ("courseinfo_unlocktype", courseInfo.getUnlockType());
        extendData.put ("courseinfo_pass_all_prior_course", courseInfo.getPassAllPriorCourse());
        extendData.put("courseinfo_custom_id",courseInfo.getCustomId());
        extendData.put("courseinfo_description",courseInfo.getDescription());
        extendData.put("courseInfo_effective_period_raw",courseInfo.getEffectivePeriodRaw());
        extendData.put("courseInfo_total_period_raw",courseInfo.getTotalPeriodRaw());
        extendData.put("courseInfo_fav_id",courseInfo.getFavId());
        extendData.put("courseInfo_is_fav",courseInfo.getIsFav());
        extendData.put("courseInfo_period_unit",courseInfo.getPeriodUnit());
        // The list is stored only when present and is cast to Serializable, so the list type that
        // getModulSettings returns must implement it or the cast throws ClassCastException.
        if (null != moduleSetting) {
            extendData.put ("courseinfo_module_settings", (Serializable) moduleSetting);
        }
        return platformCourseInfo;
    }

    /**
     * Builds a VideoResource with resourceId as the video id and pairs each file entry with the
     * URL entry of the same type and quality. Linked document and exercise data are loaded
     * synchronously, so this method can block and can throw when those loads fail.
     */
    public static VideoResource mapVideoResource(CourseVideo courseVideo, String courseId, String resourceId) {
        VideoResource videoResource = new VideoResource();
        videoResource.setVideoId(resourceId);
        videoResource.setTitle(courseVideo.getTitle());
        videoResource.setDuration(courseVideo.getDuration());
        videoResource.setVideoType(courseVideo.getType());
        List<VideoFileItem> fileItems = new ArrayList<>();
        List<CourseVideo.FilesEntity> filesEntities = courseVideo.getFiles();
        List<CourseVideo.UrlsEntity> urlsEntityList = courseVideo.getUrls();
        // Indexing the URL entries by their type and quality key lets each file find its URLs with
        // one lookup; if two entries share a key, the later one wins.
        HashMap<String, CourseVideo.UrlsEntity> urlsEntityMap = new HashMap<>();
        if (urlsEntityList != null) {
            for (CourseVideo.UrlsEntity urlsEntity : urlsEntityList) {
                String key = StringKeyUtil.getUrlsEntityKey(urlsEntity.getType(), urlsEntity.getQuality());
                urlsEntityMap.put(key, urlsEntity);
            }
        }

        if (filesEntities != null) {
            for (CourseVideo.FilesEntity fileEntity : filesEntities) {
                VideoFileItem videoFileItem = new VideoFileItem();
                videoFileItem.setType(String.valueOf(fileEntity.getType()));
                videoFileItem.setQuality(fileEntity.getQuality());
                String key = StringKeyUtil.getUrlsEntityKey(fileEntity.getType(), fileEntity.getQuality());
                CourseVideo.UrlsEntity urlsEntity = urlsEntityMap.get(key);
                // A file with no URL entry for its key is still added, just without URLs.
                if (urlsEntity != null) {
                    videoFileItem.setUrls(urlsEntity.getUrls());
                }
                fileItems.add(videoFileItem);
            }
        }
        videoResource.setFileItems(fileItems);

        List<VideoSubtitleItem> subtitleItems = new ArrayList<>();
        List<CourseVideo.SubtitlesEntity> subtitlesEntitys = courseVideo.getSubtitles();
        if (subtitlesEntitys != null) {
            for (CourseVideo.SubtitlesEntity subtitlesEntity : subtitlesEntitys) {
                // Each subtitle is copied as its default flag, title and URL, in source order.
                VideoSubtitleItem videoSubtitleItem = new VideoSubtitleItem(subtitlesEntity.isIsDefault(), subtitlesEntity.getTitle(), subtitlesEntity.getUrl());
                subtitleItems.add(videoSubtitleItem);
            }
        }
        videoResource.setSubtitleItems(subtitleItems);

        // 视频双屏
        String linkDocumentId = courseVideo.getLinkDocumentId();
        // Only a non-empty id that differs from the all-zero constant triggers the two-screen
        // fetch.
        if (!TextUtils.isEmpty(linkDocumentId) && !linkDocumentId.equals(NO_TWO_SCREEN_LINK_DOCUMENT_ID)) {
            // The store is keyed by courseId and resourceId, not by linkDocumentId.
            // toBlocking().first() waits on the calling thread for the first emitted value and
            // throws if the stream errors or completes empty.
            CourseDocTwoScreen courseDocTwoScreen = CourseDocTwoScreenStore.get(courseId, resourceId).network().toBlocking().first();
            VideoDocument videoDocument = mapVideoDocument(courseDocTwoScreen, resourceId);
            videoResource.setVideoDocument(videoDocument);
        }

        String linkWordId=courseVideo.getLinkWordId();
        if (!TextUtils.isEmpty(linkWordId) && !linkWordId.equals(NO__LINK_WORLD_ID)) {
            // Uses the same blocking pattern for exercise data; linkWordId is passed on so each
            // relation carries it.
            VideoExerciseInfo exerciseInfo = CourseVideoExerciseStore.get(courseId, resourceId).network().toBlocking().first();
            VideoWord videoWorld = mapVideoWorld(exerciseInfo, resourceId, linkWordId);
            videoResource.setVideoWord(videoWorld);
        }

        ExtendData extendData = videoResource.getExData();
        extendData.put("videoresource_drawable", courseVideo.isDrawable());
        extendData.put("videoresource_drawable_pos", courseVideo.getDrawablePos());

        return videoResource;
    }

    /**
     * Copies document fields and file entries. Unlike the other list mappings here, getFiles is
     * iterated without a null check, so it must return a list.
     */
    public static DocumentResource mapDocumentResource(CourseDoc courseDoc, String resourceId) {
        DocumentResource documentResource = new DocumentResource();
        documentResource.setDocumentId(resourceId);
        documentResource.setTitle(courseDoc.getTitle());
        documentResource.setPageCount(courseDoc.getPageCount());
        documentResource.setDocumentType(convertPlayFormat2DocumentType(courseDoc.getPlayFormat()));
        documentResource.setHosts(courseDoc.getHosts());
        documentResource.setSkippable(courseDoc.getSkippable());
        documentResource.setSkippablePost(courseDoc.getSkippablePos());
        List<DocumentFileItem> resultItems = new ArrayList<>();
        List<CourseDoc.FilesEntity> filesEntity = courseDoc.getFiles();
        for (CourseDoc.FilesEntity entity : filesEntity) {
            DocumentFileItem documentFileItem = new DocumentFileItem(entity.getType(), entity.getPath(), entity.getFileNames(), entity.getFileSize());
            resultItems.add(documentFileItem);
        }

        documentResource.setFileItems(resultItems);

        return documentResource;
    }


    /**
     * Maps a play format name case-sensitively: three_screen gives 1, image_group gives 2, and
     * null, empty or any other text gives 0.
     */
    private static int convertPlayFormat2DocumentType(String playFormat) {
        //课件默认类型
        int type = 0;
        //三分屏课件
        if (!TextUtils.isEmpty(playFormat)) {
            if (playFormat.equals("three_screen")) {
                type = 1;
            } else if (playFormat.equals("image_group")) {
                type = 2;
            }
        }

        return type;
    }

    /**
     * Builds the document shown beside a video. The nested DocumentResource takes the uuid, show
     * type, title, hosts and files, and each relation pairs a duration with a page number. The
     * resulting VideoDocument links resourceId, as the video, to that uuid.
     */
    private static VideoDocument mapVideoDocument(CourseDocTwoScreen courseDocThreeScreen, String resourceId) {

        DocumentResource documentResource = new DocumentResource();
        documentResource.setDocumentId(courseDocThreeScreen.getUuid());
        // getShowType calls equals on the value, so a null show type throws here.
        documentResource.setShowType(getShowType(courseDocThreeScreen.getShowType()));

        documentResource.setTitle(courseDocThreeScreen.getTitle());
        documentResource.setHosts(courseDocThreeScreen.getHosts());
        List<CourseDocTwoScreen.FilesEntity> filesEntitys = courseDocThreeScreen.getFiles();
        List<DocumentFileItem> fileitems = new ArrayList<>();
        if (filesEntitys != null) {
            for (CourseDocTwoScreen.FilesEntity filesEntity : filesEntitys) {
                DocumentFileItem documentFileItem = new DocumentFileItem();
                documentFileItem.setFilePath(filesEntity.getPath());
                documentFileItem.setType(filesEntity.getType());
                documentFileItem.setFileSize(filesEntity.getFileSize());
                documentFileItem.setFileNames(filesEntity.getFileNames());
                fileitems.add(documentFileItem);
            }

        }

        documentResource.setFileItems(fileitems);

        List<VideoDocRelation> relations = new ArrayList<>();
        List<CourseDocTwoScreen.RelationsEntity> relationsEntitys = courseDocThreeScreen.getRelations();
        if (relationsEntitys != null) {
            for (CourseDocTwoScreen.RelationsEntity relationsEntity : relationsEntitys) {
                VideoDocRelation videoDocRelation = new VideoDocRelation(relationsEntity.getDuration(), relationsEntity.getPageNumber());
                relations.add(videoDocRelation);
            }
        }
        VideoDocument videoDocument = new VideoDocument(resourceId, courseDocThreeScreen.getUuid(), documentResource, relations);
        return videoDocument;
    }

    /**
     * Plain field copies; the uuid becomes the URL id.
     */
    public static UrlResource mapUrlResource(CourseUrl courseUrl) {
        UrlResource urlResource = new UrlResource();
        urlResource.setAlias(courseUrl.getAlias());
        urlResource.setRemark(courseUrl.getRemark());
        urlResource.setUrl(courseUrl.getUrl());
        urlResource.setUrlId(courseUrl.getUuid());
        return urlResource;
    }

    /**
     * Plain field copies from the VR model.
     */
    public static VRResource mapVRResource(CourseVR courseVR) {
        VRResource vrResource = new VRResource();
        vrResource.setVRId(courseVR.getVrId());
        vrResource.setTitle(courseVR.getTitle());
        vrResource.setSourceFileName(courseVR.getSourceFileName());
        vrResource.setUrls(courseVR.getUrls());
        return vrResource;
    }

    /**
     * 根据type返回模块设置是否隐藏
     *
     * @param type 模块类型
     * @return true-显示  false-隐藏
     */
    public static boolean isModulSettingEnabled(List<CourseInfo.ModulSetting> moduleSetting, String type) {
        boolean isShow = false;
        if (null != moduleSetting) {
            for (CourseInfo.ModulSetting entity : moduleSetting) {
                String entityType = entity.getType ();
                if (entityType. equals (type)) {
                    int status = entity.getStatus ();
                    if (status == 1) {
                        isShow = true;
                    } else {
                        isShow = false;
                    }

                    break;
                }
            }
        }
        return isShow;
    }

    /**
     * Builds the exercise overlay for a video: each relation's position becomes its duration, and
     * every relation gets linkWordId along with its question ids and answer statuses.
     */
    private static VideoWord mapVideoWorld(VideoExerciseInfo exerciseInfo, String resourceId, String linkWordId) {
        VideoWord videoWord = new VideoWord();
        videoWord.setVideoId(resourceId);
        videoWord.setWordId(linkWordId);
        List<VideoExerciseInfo.RelationsEntity> relationsEntitys = exerciseInfo.getRelations();
        List<VideoWordRelation> videoWordRelations = new ArrayList<>();
        if (relationsEntitys != null) {
            for (VideoExerciseInfo.RelationsEntity relation : relationsEntitys) {
                VideoWordRelation videoWordRelation = new VideoWordRelation();
                videoWordRelation.setDuration(relation.getPosition());
                videoWordRelation.setWordId(linkWordId);
                videoWordRelation.setQuestionIds(relation.getQuestionIds());
                videoWordRelation.setQuestionAnswerStatus(relation.getQuestionAnswerStatus());
                videoWordRelations.add(videoWordRelation);
            }
        }

        videoWord.setRelations(videoWordRelations);
        return videoWord;
    }

    /**
     * 转化双屏类型
     */
    private static int getShowType(String showType) {
        int type;
        if (showType.equals("vertical")) {
            type = 0;
        } else if (showType.equals("horizontal")) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    private static String getCatalogTitle(int index, String title) {
        // The format takes the index text first and the title second.
        String formatter = AppContextUtil.getContext().getResources().getString(R.string.course_catalog_title);
        return String.format(formatter, getIndexString(index), title);
    }

    private static String getIndexString(int index) {
        return isZh() ? NumUtil.ToCH(index) : String.valueOf(index);
    }

    private static boolean isZh() {
        // Reads the language of the current resource configuration; the check passes for any
        // language code ending in zh.
        Locale locale = AppContextUtil.getContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

}
