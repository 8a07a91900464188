/*
 * Maps the gender enum to its integer code, with GenderUnKnow as the fallback for any unmatched
 * code.
 */
package nd.sdp.android.im.sdk.friend.enumConst;

/**
 * 性别
 */

public enum Gender {
    GenderMale(1), GenderFemale(2), GenderUnKnow(0);

    private int intValue;

    private Gender(int value) {
        this.intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    /**
     * Scans all constants for a match; an unknown code such as 7 returns GenderUnKnow rather than
     * null.
     */
    public static Gender getGenderByValue(int value) {
        Gender ret = GenderUnKnow;
        for (Gender tGender : Gender.values()) {
            if (tGender.getIntValue() == value) {
                ret = tGender;
                break;
            }
        }
        return ret;
    }
}
