/*
 * Jackson body for a group approval patch, carrying a single "agree" integer.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PatchGroupApproveCont {
    @JsonProperty("agree")
    private int agree;

    public int getAgree() {
        return agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }
}
