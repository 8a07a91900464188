// Stand-in for the smartcan datalayer MemberWrapper: holds the IMember the account module sets.
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IMember;

public final class MemberWrapper {

    private static final MemberWrapper INSTANCE = new MemberWrapper();

    private volatile IMember mImplement;

    private MemberWrapper() {
    }

    public static MemberWrapper instance() {
        return INSTANCE;
    }

    public void setImplement(IMember member) {
        mImplement = member;
    }

    /**
     * The member sequence keying per-member data; "" when nobody is signed in.
     */
    public String memberSeq() {
        IMember member = mImplement;
        if (member == null || !member.isLogin()) {
            return "";
        }
        String seq = member.memberSeq();
        return seq == null ? "" : seq;
    }
}
