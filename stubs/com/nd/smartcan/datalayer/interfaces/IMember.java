// Stand-in for the smartcan datalayer IMember: the signed-in member as the data layer sees it
// (its data is kept apart per member).
package com.nd.smartcan.datalayer.interfaces;

public interface IMember {
    String getId();

    String memberSeq();

    boolean isLogin();
}
