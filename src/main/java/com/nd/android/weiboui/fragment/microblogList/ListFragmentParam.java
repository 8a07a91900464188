/*
 * Carries a list's settings from a fragment's factory into its arguments; being Serializable lets
 * getInstance store it with Bundle.putSerializable. Each create method fills the scope, the view
 * config and the flags for one kind of list. Each one throws IllegalArgumentException when
 * viewConfig is null. Fields a method leaves alone keep the declared defaults:
 * createHotWeiboParam, for one, leaves needCacheNewList and needHandleLocalMicroblog false.
 */
package com.nd.android.weiboui.fragment.microblogList;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

import java.io.Serializable;

/**
 * 列表Fragment的参数
 */

public class ListFragmentParam implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /**
     * 是否要在加载之中自动请求网络数据（由父类处理）
     */
    public boolean isNeedAutoRequestData = true;
    /**
     * 是否需要处理本地资源
     */
    public boolean needHandleLocalMicroblog = false;
    /**
     * 是否要缓存新的列表(由父类处理)
     */
    public boolean needCacheNewList = false;
    
    public MicroblogScope scope;
    
    public ViewConfig viewConfig;
    
    /**
     * No factory here sets this, so it stays false unless a caller changes it.
     */
    public boolean isPageMode = false; 

    
    
    
    public static ListFragmentParam createMainParam(MicroblogScope scope, ViewConfig viewConfig) {
        
        // Of the factories, only this one also rejects a null scope; the topic and virtual-org
        // factories take theirs as given.
        if (scope == null) {
            throw new IllegalArgumentException("MicroblogScope不能为null");
        }
        
        if (viewConfig == null) {
            throw new IllegalArgumentException("ViewConfig不能为null");
        }
        
        ListFragmentParam obj = new ListFragmentParam();
        obj.scope = scope;
        obj.needCacheNewList = true;
        obj.needHandleLocalMicroblog = true;
        obj.viewConfig = viewConfig;
        obj.isNeedAutoRequestData = true;
        
        return obj;
    }
    
    public static ListFragmentParam createHomePageParam(ViewConfig viewConfig, boolean needHandleLocalMicroblog) {
        
        if (viewConfig == null) {
            throw new IllegalArgumentException("ViewConfig不能为null");
        }
        
        ListFragmentParam obj = new ListFragmentParam();
        obj.scope = MicroblogScopeHelper.getPublicScope();
        // Branch 3 is what ListTaskParam.getUid requires before it reads the uid from extObj. Only
        // local handling varies with the caller.
        obj.scope.branch = 3;
        obj.needCacheNewList = true;
        obj.needHandleLocalMicroblog = needHandleLocalMicroblog;
        obj.viewConfig = viewConfig;
        obj.isNeedAutoRequestData = true;
        
        return obj;
    }
    
    
    public static ListFragmentParam createTopicParam(ViewConfig viewConfig, MicroblogScope scope) {
        
        if (viewConfig == null) {
            throw new IllegalArgumentException("ViewConfig不能为null");
        }
        
        ListFragmentParam obj = new ListFragmentParam();
        // The scope may be null here. Topic lists both cache new lists and handle local
        // microblogs.
        obj.scope = scope;
        obj.needCacheNewList = true;
        obj.needHandleLocalMicroblog = true;
        obj.viewConfig = viewConfig;
        obj.isNeedAutoRequestData = true;
        return obj;
    }
    
    
    
    public static ListFragmentParam createVirtualOrgParam(ViewConfig viewConfig, MicroblogScope scope) {
        
        if (viewConfig == null) {
            throw new IllegalArgumentException("ViewConfig不能为null");
        }
        
        ListFragmentParam obj = new ListFragmentParam();
        obj.scope = scope;
        obj.viewConfig = viewConfig;
        // Same as the topic factory, except that new lists are not cached.
        obj.needCacheNewList = false;
        obj.needHandleLocalMicroblog = true;
        obj.isNeedAutoRequestData = true;
        
        return obj;
    }
    
    public static ListFragmentParam createHotWeiboParam(ViewConfig viewConfig, int hotType) {
        
        if (viewConfig == null) {
            throw new IllegalArgumentException("ViewConfig不能为null");
        }
        
        ListFragmentParam obj = new ListFragmentParam();
        obj.scope = MicroblogScopeHelper.getPublicScope();

        // 热门类型对应的branch
        switch (hotType) {
            case 0:
                obj.scope.branch = 6;
                break;
            case 1:
                obj.scope.branch = 7;
                break;
            case 2:
                obj.scope.branch = 11;
                break;
            case 3:
                obj.scope.branch = 12;
                break;
            case 5:
                obj.scope.branch = 8;
                break;
            default:
                obj.scope.branch = 6;
        }

        obj.viewConfig = viewConfig;
        // With auto request off, HotMicroblogListFragment starts its first load from
        // setUserVisibleHint.
        obj.isNeedAutoRequestData = false;
        
        return obj;
    }

}
