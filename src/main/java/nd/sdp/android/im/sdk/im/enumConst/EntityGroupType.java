/*
 * Encodes conversation scope as a numeric code and a string form, with lookups that fall back
 * instead of failing.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 实体组类型
 * 
 */
@SuppressWarnings("javadoc")
public enum EntityGroupType {
	/**
	 * 个人
	 * 
	 */
    P2P(0),
    /**
     * 普通群组
     */
	GROUP(1),
    /**
     * 临时会话
     */
    CNF(2);

	private int mValue;

	EntityGroupType(int itype) {
		mValue = itype;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return mValue;
	}
	
	/**
	 * Unknown codes give P2P.
	 */
	public static EntityGroupType getType(int itype) {
		for (EntityGroupType type : EntityGroupType.values()) {
			if (type.mValue == itype) {
				return type;
			}
		}
		return EntityGroupType.P2P;
	}

	public String getTypeString() {
		// CNF also yields "GRP", which getType(String) turns into GROUP.
		return mValue == EntityGroupType.P2P.getValue() ? "P2P" : "GRP";
	}
	
	public static EntityGroupType getType(String type) {
        if (type == null) {
		    return null;
        } else {
            // Only exactly "P2P" gives P2P; any other non-null string, even "p2p", gives GROUP.
            return type.equals("P2P") ? EntityGroupType.P2P : EntityGroupType.GROUP;
        }
	}
}
