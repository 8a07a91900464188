package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends what the service lists with what the screens show: each post as a MicroblogInfoExt with
 * its author (looked up, or gathered for a later batch as the option says) and the post it
 * forwards.
 */
public class ObjectExtProxy {

    /** An option must be given, with its lists. */
    public static void checkOptionIsValid(ObjectExtOption option) {
        if (option == null || option.userIdList == null || option.microblogIdList == null) {
            throw new IllegalArgumentException("ObjectExtOption with its lists is required");
        }
    }

    public static MicroblogInfoExtList extendMicroblogInfoList(MicroblogDetailList list, ObjectExtOption option) {
        checkOptionIsValid(option);
        MicroblogInfoExtList extList = new MicroblogInfoExtList();
        List<MicroblogInfoExt> items = new ArrayList<MicroblogInfoExt>();
        if (list != null) {
            if (list.getItems() != null) {
                for (MicroblogInfo info : list.getItems()) {
                    items.add(extendMicroblogInfo(info, option));
                }
            }
            extList.setCount(list.getCount());
            extList.setIsFinished(list.isFinished());
            extList.setOperRight(list.getOperRight());
            extList.setUseOfficial(list.isUseOfficial());
        }
        extList.setItems(items);
        return extList;
    }

    public static MicroblogInfoExt extendMicroblogInfo(MicroblogInfo info, ObjectExtOption option) {
        if (info == null) {
            return null;
        }
        MicroblogInfoExt ext = new MicroblogInfoExt();
        ext.copyFromSuper(info);
        ext.setUser(UserExt.getMicroblogUserByExtOption(info.getUid(), option));
        if (info.getCreatedAt() != null) {
            ext.setLTimestamp(info.getCreatedAt().getTime());
        }
        if (info.getMicroblogRoot() != null) {
            ext.setMicroblogRootExt(extendMicroblogInfo(info.getMicroblogRoot(), option));
        }
        return ext;
    }
}
