/*
 * Parses and rebuilds the Content-At message header, which names the users mentioned in a message
 * as a comma-separated list or the keyword all. setValue or setAtUids fills the uid array and the
 * at-me flag, and getHeaderString turns the array back into header text.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;


public class MessageHeader_At extends BaseMessageHeader {

    private static final String KEY = "Content-At";
    /** 当前用户是否被@到 */
    private boolean mIsAtMe = false;

    private String[] mAtUids;

    public MessageHeader_At() {
        mKey = KEY;
    }

    @Override
    public void setValue(String value) {

        super.setValue(value);

        // Matching is case-insensitive: any casing of all marks the current user as mentioned and
        // stores a single all entry; otherwise, for "u1,u2" with current uri "u2", the split gives
        // two uids and the flag becomes true.
        if (!TextUtils.isEmpty(value)) {
            if(value.equalsIgnoreCase(ISDPMessage.AT_ALL)){
                mIsAtMe = true;
                mAtUids = new String[1];
                mAtUids[0] = ISDPMessage.AT_ALL;
            }
            else {
                mAtUids = value.split(",");

                for(String uid:mAtUids){
                    if (uid != null && uid.equalsIgnoreCase(IMSDKGlobalVariable.getCurrentUri())) {
                        mIsAtMe = true;
                        break;
                    }
                }
            }
        }
    }

    public String[] getAtUids() {
        return mAtUids;
    }

    public void setAtUids(String[] atUids){
        mAtUids = atUids;

        if(mAtUids.length >0 && ISDPMessage.AT_ALL.equalsIgnoreCase(mAtUids[0])){
            mIsAtMe = true;
        }

    }

    public String getHeaderString() {
        if(mAtUids == null || mAtUids.length <= 0){
            return null;
        }
        else{
            // An all entry in first position wins over any other entries, so the header text is
            // just all.
            if(ISDPMessage.AT_ALL.equalsIgnoreCase(mAtUids[0])) {
                return ISDPMessage.AT_ALL;
            }
            else {

                StringBuilder result = new StringBuilder();

                for(int i =0;i< mAtUids.length;i++){

                    if(i > 0){
                        result.append(",");
                    }

                    result.append(mAtUids[i]);
                }

                return result.toString();
            }
        }
    }

    public boolean isAtMe() {
        return mIsAtMe;
    }
}
