/*
 * Gives the UI layer one shared instance of each activity-module service. The factory is a
 * singleton held in a nested holder class. Each getter builds its concrete implementation on its
 * first call, stores it in a field and returns that same object afterwards. The getters do not
 * depend on each other and can be called in any order.
 */
package com.nd.sdf.activity;

import com.nd.sdf.activity.service.activity.IActActivityService;
import com.nd.sdf.activity.service.activity.impl.ActActivityService;
import com.nd.sdf.activity.service.apply.IActApplyService;
import com.nd.sdf.activity.service.apply.impl.ActApplyService;
import com.nd.sdf.activity.service.area.IActAreaService;
import com.nd.sdf.activity.service.area.impl.ActAreaService;
import com.nd.sdf.activity.service.comment.IActCommentService;
import com.nd.sdf.activity.service.comment.impl.ActCommentService;
import com.nd.sdf.activity.service.image.IActImageService;
import com.nd.sdf.activity.service.image.impl.ActImageService;
import com.nd.sdf.activity.service.interactions.IActInteractionsService;
import com.nd.sdf.activity.service.interactions.impl.ActInteractionsService;
import com.nd.sdf.activity.service.invitations.IActInvitationsService;
import com.nd.sdf.activity.service.invitations.impl.ActInvitationsService;
import com.nd.sdf.activity.service.model.IActivityModelService;
import com.nd.sdf.activity.service.model.impl.ActivityModelService;

/** 
 * 
 * (活动模块中所面向UI层提供的工厂)
 */
public final class ActivitySdkFactory {
    
    /**
     * The nested class is initialized only when getInstance first touches it, and the JVM
     * guarantees a single factory instance.
     */
    private static class ActivitySdkFactoryHolder {  
        private static final ActivitySdkFactory  instance = new ActivitySdkFactory();  
    }  
    
    public static ActivitySdkFactory getInstance() {
        return ActivitySdkFactoryHolder.instance;  
    }
    
    /**
     * Each service field stays null until its getter first runs; after that, every later call
     * returns the cached object.
     */
    private IActCommentService mActCommentService;
    private IActActivityService mIActActivityService;
    private IActApplyService mIActApplyService;
    private IActInvitationsService mIActInvitationsService;
    private IActInteractionsService mIActInteractionsService;
    private IActAreaService mIAreaService;
    private IActImageService mIActImageService;
    private IActivityModelService mIActivityModelService;

    
    public IActCommentService getActCommentService()
    {
        // Only the first call constructs ActCommentService; the other getters below follow the
        // same create-once pattern.
        if (mActCommentService == null)
        {
        	mActCommentService = new ActCommentService();
        }
        return mActCommentService;
    }
    
    public IActActivityService getActActivityService()
    {
        if (mIActActivityService == null)
        {
        	mIActActivityService = new ActActivityService();
        }
        return mIActActivityService;
    }
    public IActApplyService getIActApplyService(){
        if(mIActApplyService == null){
            mIActApplyService = new ActApplyService();
        }

        return mIActApplyService;
    }

    public IActInvitationsService getActInvitationsService(){
        if(mIActInvitationsService == null){
            mIActInvitationsService = new ActInvitationsService();
        }
        return mIActInvitationsService;

    }

    public IActInteractionsService getActInteractionsService()
    {
        if (mIActInteractionsService == null)
        {
        	mIActInteractionsService = new ActInteractionsService();
        }
        return mIActInteractionsService;
    }
    
    public IActAreaService getAreaService()
    {
        if (mIAreaService == null)
        {
        	mIAreaService = new ActAreaService();
        }
        return mIAreaService;
    }

    public IActImageService getActImageService()
    {
        if (mIActImageService == null)
        {
            mIActImageService = new ActImageService();
        }
        return mIActImageService;
    }

    /**
     * The model service follows the same lazy pattern, so repeated calls return the same
     * ActivityModelService.
     */
    public IActivityModelService getActivityModelService(){
        if(mIActivityModelService == null){
            mIActivityModelService = new ActivityModelService();
        }
        return mIActivityModelService;
    }

}
