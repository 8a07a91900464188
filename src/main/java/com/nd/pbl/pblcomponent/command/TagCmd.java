/*
 * Builds two tag names locally, without any HTTP call: one shared by everyone and one for the
 * given user id. Outside the FORMAL environment both are prefixed with the environment's env value
 * and an underscore, so for user 42 and env X they are "X_tag_pblcomponent_all" and
 * "X_tag_pblcomponent_42".
 */
package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.LifeEnvironment;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashSet;
import java.util.Set;

public class TagCmd extends BaseCmd {

    /**
     * Shared tag, used as is only in FORMAL.
     */
    private static final String TAG_ALL = "tag_pblcomponent_all";
    /**
     * Prefix that the user id is appended to.
     */
    private static final String TAG_CURRENT = "tag_pblcomponent_";
    public static void getTags(StarCallBack<Set<String>> callBack, final long userId){
        doHttpCommand(new BaseRequest<Set<String>>() {
            @Override
            public Set<String> execute() throws Exception {
                Set<String> set = new HashSet<>();
                if(LifeEnvironment.getCurrent() == LifeEnvironment.FORMAL) {
                    set.add(TAG_ALL);
                    set.add(TAG_CURRENT + userId);
                } else {
                    set.add(LifeEnvironment.getCurrent().env + "_" + TAG_ALL);
                    set.add(LifeEnvironment.getCurrent().env + "_" + TAG_CURRENT + userId);
                }
                return set;
            }
        }, callBack);
    }

}
