package nd.sdp.android.im.core.policy.noDisturb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The request/response shape of one conversation's no-disturb flag: the conversation id and the
 * flag as 1 (on) or 0 (off), under the JSON names the policy service uses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoDisturbSimple {
    public String convid;
    public int no_disturb;
}
