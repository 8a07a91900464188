/*
 * Enumerates official-account types, each carrying the string stored as the local table's type
 * value.
 */
package nd.sdp.android.im.contact.psp.enumConst;

/**
 * 公众号类型（本地表的 _type）
 */
public enum OfficialAccountType {
    OfficialAccountAll(""), TYPE_SUB("SUB");

    private final String mValue;

    OfficialAccountType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
