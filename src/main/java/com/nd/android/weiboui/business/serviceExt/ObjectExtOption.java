package com.nd.android.weiboui.business.serviceExt;

import java.util.ArrayList;
import java.util.List;

/**
 * How a list read from the service is extended with what the screens show: whether it is a single
 * object or a list, whether the authors are fetched later in one batch (their uids gathered in
 * userIdList), whether the posts an interaction is about are fetched (their ids gathered in
 * microblogIdList).
 */
public class ObjectExtOption {
    public boolean isSingle = false;
    public boolean isAsyncGetUser = false;
    public boolean isNeedGetRootObj = true;
    public List<Long> userIdList = new ArrayList<Long>();
    public List<String> microblogIdList = new ArrayList<String>();

    /** A list, its authors looked up at once, the posts it is about fetched. */
    public static ObjectExtOption buildDefaultOption() {
        return new ObjectExtOption();
    }
}
