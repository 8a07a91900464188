/*
 * Maps the integer codes for the outcome of a group join request to enum constants and back,
 * falling back to pending approval for codes it does not know.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 加入群组申请的返回结果
 * 
 */
public enum GroupJoinResult {
    GroupJoinPendingApprove(2),//申请成功，等待审批
    GroupJoinAccepted(1),//申请成功
    GroupJoinRejected(3);//申请被拒绝
    private int intValue;
    GroupJoinResult(int intValue){
        this.intValue=intValue;
    }
    public int getIntValue() {
        return intValue;
    }

    /**
     * Scans values() in order, so an unmatched code such as 0 or 4 yields GroupJoinPendingApprove
     * rather than null.
     */
    public static  GroupJoinResult getGroupJoinResultByValue(int value){
        for(GroupJoinResult resultAuthor:values())
        {
            if(resultAuthor.getIntValue()==value)
            {
                return  resultAuthor;
            }
        }
        return  GroupJoinPendingApprove;
    }
}
