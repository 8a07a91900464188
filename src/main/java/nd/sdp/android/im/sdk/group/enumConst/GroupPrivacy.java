/*
 * Converts group join privacy codes 1 to 3 to enum constants and back.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 群隐私设置
 *
 */
public enum GroupPrivacy {
    AllApprove(1),//所有人可申请并直接加入
    ManualApprove(2),//需要群管理员审批
    AllReject(3);//拒绝一切申请

    private int intValue;

    GroupPrivacy(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
    /**
     * An unmatched code such as 0 falls back to ManualApprove, the constant that requires an
     * admin's approval.
     */
    public static GroupPrivacy getGroupPrivacyByValue(int value){
        for(GroupPrivacy privacy:values())
        {
            if(value==privacy.getIntValue())
            {
                return  privacy;
            }
        }
        return ManualApprove;
    }

}
