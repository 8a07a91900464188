/*
 * Stores the do-not-disturb setting of one conversation under the key "NO_DISTURB", together with
 * a uri and a modify time. setNoDisturb stores the flag as 1 or 0 and stamps the device clock.
 * initData and the setters restore values as given. The extension stays when its conversation is
 * removed.
 */
package nd.sdp.android.im.core.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_NoDisturb;

/**
 * @Description 免打扰扩展字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationExt_NoDisturb extends AbstractConversationExt implements IConversationExt_NoDisturb{
    private static final String KEY_URI = "uri";
    private static final String KEY_NO_DISTURB = "no_disturb";
    private static final String KEY_TIME = "modify_time";

	@JsonProperty(KEY_URI)
    @Transient
	private String mUri;

	@JsonProperty(KEY_NO_DISTURB)
    @Transient
	private int mNoDisturb;
	
	@JsonProperty(KEY_TIME)
    @Transient
	private long mModifyTime;
	
	public ConversationExt_NoDisturb(){
		mKey = "NO_DISTURB";
	}

	@Override
	public boolean isValid() {
		return mNoDisturb == 1;
	}

	@Override
	public boolean isNoDisturb() {
		return mNoDisturb == 1;
	}

	@Override
	public void setNoDisturb(boolean isNoDisturb) {
		mNoDisturb = isNoDisturb ? 1 : 0;
		// The device clock is used here, while initData and setModifyTime take their time from the
		// caller.
		mModifyTime = System.currentTimeMillis();
	}

    public void initData(String uri, int noDisturb, long modifyTime){
        mUri = uri;
        mNoDisturb = noDisturb;
        mModifyTime = modifyTime;
    }

    public void setModifyTime(long modifyTime){
        mModifyTime = modifyTime;
    }

    public void setUri(String uri){
        mUri = uri;
    }
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null || !(o instanceof ConversationExt_NoDisturb) || !this.isSaveConversationIdTo(o)) {
		    result = false;
        } else {
            // Only the flag is compared; a different uri or modify time does not make two
            // instances unequal.
            result = this.mNoDisturb == ((ConversationExt_NoDisturb) o).mNoDisturb;
        }
		
		return result;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean isNeedDeleteOnConversationRemoved() {
		return false;
	}
	
	@Override
	public String toString() {
		return "ConversationExt_NoDisturb:id=" + mConversationId + ",value=" + mNoDisturb;
	}
}
