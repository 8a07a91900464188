/*
 * Shared constants for activity queries and local storage: filter operators, a sort-order enum
 * with its request text, object types, activity scopes, table names and interaction actions.
 */
package com.nd.sdf.activity.common.constant;

public class ActivityConst {

    public final static class  FILTER_KEY   {
        /**
         * The operators carry spaces on both sides, so "name" + EQ + "x" yields "name eq x"
         * without extra spacing.
         */
        public static final String EQ = " eq ";
        public static final String LIKE = " like ";
    }
    
    public static enum ORDERBY
    {
    	/**
    	 * getStrValue returns the lowercase text used as the sort direction, e.g. DESC gives
    	 * "desc".
    	 */
    	ASC("asc"),DESC("desc");
    	
    	private final String strValue;
    	private ORDERBY(String value)
    	{
    		strValue = value;
    	}
		public String getStrValue() {
			return strValue;
		}
    }
    
    public final static class OBJECT {
        public final static String ACTIVITY = "activity";
        public final static String COMMENT = "comment";
    }
    
    public final static class ACTIVITY {
        public final static String MY = "my"; 
        public final static String ALL = "all";
    }
  
    public final static class TABLE_NAME{
        public static final String TABLE_ACTIVITY_INFO = "active_info";
        public static final String TABLE_AREA_INFO = "active_area_info";
    }
    
    public final static class ACTION {
    	public final static String PRAISE = "praise";
        public final static String FAVORITE = "favorite";
    }
}
