/*
 * Plain holder of a dentry id plus used and total capacity figures.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.bean;

import java.util.UUID;

public class NetDishkCapcity {

    public UUID dentryId;
    public long used_size;
    public long capcity;


}
