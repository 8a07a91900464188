/*
 * Holds the data for one share action: the ids of the course and the share target, the display
 * name, the share text, an image URL and two type codes. The constructors fill these from a
 * PlatformCourseInfo, branching on its "jump_from" extra, or from a TrainInfo. EleShareManager
 * fills md5, imgResId and shareWeblink later through the setters, once its requests return. The
 * two type codes end up in different places: shareCouseType goes into the web link's sharetype
 * parameter, and courseType goes into the component link's targetType and picks the analytics
 * event.
 */
package com.nd.hy.android.elearning.widget.share;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

/**
 * share info
 */
public class EleShareInfo {
    private String courseId; //课程Id
    private String shareContent;
    private String courseName; //课程名称
    /**
     * Set by EleShareManager only when the share type is 3, and URL-encoded into the weibo compose
     * URI as the image parameter.
     */
    private String imgResId; //图片资源id 类型:string
    /**
     * Sent as the sharetype query value of the web link, next to courseId.
     */
    private int shareCouseType; //分享内容类型
    private String imgUrl; //图片资源全路径 类型:string
    /**
     * Set from the image resource when the share type is 2 (IM); an empty string is later turned
     * into null before the IM content is built.
     */
    private String md5; //im用 类型:string
    private String shareWeblink; //分享地址 类型:string
    private String targetId;
    /**
     * Used as targetType in the component link, and compared with 1 and 2 to choose an analytics
     * event.
     */
    private int courseType; // 分享类型


    public EleShareInfo() {
    }

    /**
     * Starts from the plain course values, with both type codes set to 1, and then overrides them
     * according to the "jump_from" extra.
     */
    public EleShareInfo(Context mContext, PlatformCourseInfo info) {
        // A missing key yields null and keeps the plain course values; a value other than 2, 3 or
        // 5 does the same.
        Integer type = (Integer) info.getExData().get("jump_from");
        setCourseType(1);
        String content = mContext.getString(R.string.ele_share_course_content);
        String format = String.format(content, info.getTitle());
        setShareContent(format);
        setCourseId(info.getCourseId());
        setTargetId(info.getCourseId());
        setCourseName(info.getTitle());
        setImgUrl(info.getImageUrl());
        setShareCouseType(1);
        
        if(type != null){
        	// Example: with jump_from 2 and a train whose title is T, the content template gets T
        	// and the course title, targetId becomes the train's itemId, and both type codes
        	// become 2.
        	if(type == 2){ //参训课程走这儿
	           setCourseType(2);
	           // The title check tolerates a null train, and the itemId and title lines below
	           // run only when it is present.
	           TrainInfo train = (TrainInfo) info.getExData().get("train_info");
	           String templateName = mContext.getString(R.string.ele_train_auth);
	           if (train != null && !TextUtils.isEmpty(train.getTitle())) {
	               templateName = train.getTitle();
	           }
	           content = mContext.getString(R.string.ele_share_train_content);
	           // The train template takes two arguments: the group name first, then the course
	           // title.
	           setShareContent(String.format(content, templateName, info.getTitle()));
	           if (train != null) {
	               setTargetId(String.valueOf(train.getItemId()));
	               setCourseName(train.getTitle());
	           }
               // courseId stays the course's own id while targetId is the train's itemId, so the
               // web link and the component link carry different ids.
               setShareCouseType(2);
	       }else if(type == 3){ //职业规划课程走这儿
	    	    setCourseType(3);
	            ProjectJobInfo info2 = (ProjectJobInfo) info.getExData().get("job_info");
	            String templateName = mContext.getString(R.string.ele_career_planning);
	            if (info2 != null && !TextUtils.isEmpty(info2.getTitle())) {
	            	templateName = info2.getTitle();
	            }
	            content = mContext.getString(R.string.ele_share_train_content);
	            setShareContent(String.format(content, templateName, info.getTitle()));
	            // As in the train branch, these lines run only when info2 is present.
	            if (info2 != null) {
	                setTargetId(String.valueOf(info2.getItemId()));
	                setCourseName(info2.getTitle());
	            }
	            setShareCouseType(3);
	       }else if(type == 5){
	   	    	// jump_from 5 maps to code 6 for both type codes; the lines that follow write the
	   	    	// same course values that were already set above.
	   	    	setCourseType(6);
	   	    	content = mContext.getString(R.string.ele_share_course_content);
	            format = String.format(content, info.getTitle());
	            setShareContent(format);
	            setCourseId(info.getCourseId());
	            setTargetId(info.getCourseId());
	            setCourseName(info.getTitle());
	            setImgUrl(info.getImageUrl());
	            setShareCouseType(6);
	       }
        }
    }

 // 参训课程入口
    public EleShareInfo(Context mContext, TrainInfo mTrain) {
        // Entry for a train itself: courseType is 2, but shareCouseType is 4, unlike the
        // course-based constructor.
        setImgUrl(mTrain.getLogoUrl());
        String templateName = mContext.getString(R.string.ele_share_course_content);
        String format = String.format(templateName, mTrain.getTitle());
        setShareContent(format);
        setCourseType(2);

        templateName = mContext.getString(R.string.ele_train_auth);
        if (mTrain != null && !TextUtils.isEmpty(mTrain.getTitle())) {
            templateName = mTrain.getTitle();
        }
        // The final share text uses the course template filled with the train title.
        format = String.format(mContext.getString(R.string.ele_share_course_content), mTrain.getTitle());
        setShareContent(format);
        // courseId and targetId are both the train's itemId as a string, so the web link and the
        // component link point to the same id.
        setCourseId(String.valueOf(mTrain.getItemId()));
        setTargetId(String.valueOf(mTrain.getItemId()));
        setCourseName(mTrain.getTitle());
        setShareCouseType(4);
    }
    
    

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getShareCouseType() {
        return shareCouseType;
    }

    public void setShareCouseType(int shareCouseType) {
        this.shareCouseType = shareCouseType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getImgResId() {
        return imgResId;
    }

    public void setImgResId(String imgResId) {
        this.imgResId = imgResId;
    }

    public String getShareWeblink() {
        return shareWeblink;
    }

    public void setShareWeblink(String shareWeblink) {
        this.shareWeblink = shareWeblink;
    }
}
