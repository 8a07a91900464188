/*
 * String keys and URL path fragments used to build requests to the activity service and read its
 * fields, with nested classes grouping those for sessions, files, sign-ins, activity list queries
 * and applications, plus a few integer codes for upload progress messages.
 */
package com.nd.sdf.activity.common.constant;

public class ActUrlRequestConst {

	/**
	 * These separators are concatenated to build query strings, e.g. "activities" + "?" + "limit"
	 * + "=" + "20" gives "activities?limit=20".
	 */
	public static final String URL_EQUAL_SIGN = "=";

	public static final String URL_SEPERATOR = "/";

	public static final String URL_AND = "&";

	public static final String URL_QUESTION_MARK = "?";

	public static final String UrlUpload = "upload";

	public static final String Url_DOWNLOAD = "download";

	public static final String MODELS_URL = "models";

	/**
	 * A relative path that already carries a fixed query string, so any further parameters must be
	 * joined with "&", not "?".
	 */
	public final static String URL_GUEST_USER = "pages/users/actions/query?realm=xxx";

	/**
	 * Unlike the other fragments, this path starts with a slash.
	 */
	public static final String URL_AVATAR_PATH = "/cscommon/avatar/";
	
	public static final String UrlSigns = "signs";
	
	public static final String UID = "uid";

	/**
	 * Keys for session data: lowercase ones name request parts, while ACT_ prefixed ones are used
	 * as keys for the stored session values.
	 */
	public final static class SESSION {

		public final static String SESSION = "session";
		public static final String SESSIONS = "sessions";
		public static final String ACT_SESSION = "ACT_SESSION";
		public static final String ACT_SESSION_ID = "ACT_SESSION_ID";
		public static final String ACT_SESSION_UID = "ACT_SESSION_UID";
		public static final String ACT_SESSION_PATH = "ACT_SESSION_PATH";
		public static final String CSESSION = "csession";
	}

	public static final String NAME = "name";
	public static final String UrlUsers = "users";
	public static final String UrlGetActList = "activities";
	public static final String UrlUser = "user";
	
	public static final String UrlImages = "images";
	public static final String UrlPreComment = "comments";
	public static final String UrlPreInteractions = "interactions";
	public static final String UrlActivity = "activity";
	public static final String UrlAreas = "areas";
	
	public static final String PAGE_SIZE = "size";
	public static final String PAGE = "page";
	public static final String COUNT = "count";
	public static final String OFFSET = "offset";
	public static final String LIMIT = "limit";
	public static final String BEGIN_DATE = "begin_date";
	public static final String END_DATE = "end_date";
	public static final String FILTER = "filter";
	public static final String SELECT = "select";
	public static final String ORDER_BY = "orderby";
	public static final String DESCRIPTION = "description";
	
	public static final String EXPIRED_AT = "expired_at";
	public static final String GEO_ADDRESS = "geo_name";
	public static final String REQUIRE_APPROVE ="require_approve";
	public static final String STATUS = "status";
	/**
	 * The SING_IN names map to the apply_ date fields.
	 */
	public static final String SING_IN_BEGIN_DATE = "apply_begin_date";
	public static final String SING_IN_END_DATE = "apply_end_date";
	
	public static final String ACTIVITY_ID = "activity_id";
	public static final String MODEL_ID = "model_id";
	
	/**
	 * Same text as ACT_INVITE_ID, so either constant yields the key "id".
	 */
	public static final String ID = "id";
	public static final String APPLIES = "applies";
	public static final String APPLY_ID = "apply_id";
	public static final String APPROVE = "approve";
	
	
	public static final String COMMENT_PARAM_CONTENT = "content";
	public static final String COMMENT_PARAM_OBJECT = "object";
	public static final String COMMENT_PARAM_OBJECT_ID = "object_id";
	
	
	/**
	 * A String.format template: String.format(URL_ACTIVITY_PARTAKE_USER, "42") gives
	 * "activities/42/users".
	 */
	public static final String URL_ACTIVITY_PARTAKE_USER = "activities/%s/users";
	
	public static final String ACT_INVITE_ID  = "id";
	
	public static final String ACTIVITY_INVITATIONS = "activityInvitations";
	public static final String SENDER = "sender";
	public static final String RECEIVER = "receiver";
	
	public static final String MODEL_FIELDS = "model_fields";
	
	public static final class  FILES {
        public static final String DENTRYID = "dentryId";
        public static final String SIZE = "size";
        public static final String PATH = "path";
        public static final String IMAGE_ID = "image_id";
        public static final String ATTACHMENT = "attachment";
        public static final String CREATED_AT = "created_at";
        /**
         * These uppercase keys differ in style from the lowercase field names above them.
         */
        public static final String FAILED_MSG = "FAILED_MSG";
        public static final String PROGRESS = "PROGRESS";
        public static final String RANGE = "RANGE";
        public static final String TOTAL = "TOTAL";
        /**
         * Four distinct integer codes; REFRESH is listed first but has the highest value.
         */
        public static final int REFRESH = 0x104;
        public static final int UPLOAD_PROGRESS = 0x101;
        public static final int UPLOAD_SUCCESS = 0x102;
        public static final int UPLOAD_FAILED = 0x103;
	}
	/**
	 * Parameters for a sign-in request, including the lat and lng coordinates.
	 */
	public static final class PARAM_SINGS {
		public static final String ACTIVITY_ID = "activity_id";
		public static final String LAT = "lat";
		public static final String LNG = "lng";
		public static final String SIGN_TYPE = "sign_type";
        public static final String UID = "uid";
        public static final String WARNING_IGNORE ="warning_ignore";
	}
	
	/**
	 * List query keys in camelCase, e.g. BEGINDATE "beginDate", which differ from the outer
	 * BEGIN_DATE "begin_date", so pick the set the target endpoint expects.
	 */
	public static final class PARAM_GETACTS {
		public static final String CREATOR = "creator";
		public static final String LASTUPDATER = "lastUpdater";
		public static final String ROLE = "role";
		
		public static final String STATUS = "status";
		public static final String REQUIREAPPROVE = "requireApprove";
		public static final String NAME = "name";
		
		public static final String AREA0_ID = "area0_id";
		public static final String AREA1_ID = "area1_id";
		public static final String AREA2_ID = "area2_id";
		public static final String AREA3_ID = "area3_id";
		
		public static final String BEGINDATE = "beginDate";
		public static final String ENDDATE = "endDate";
		
		public static final String COUNT = "count";
		public static final String OFFSET = "offset";
		public static final String LIMIT = "limit";
	    public static final String SCOPE_TYPE = "scope_type";
        public static final String SCOPE_ID = "scope_id";
        public static final String UID = "uid";
	}
	
	public static final class Apply {
		/**
		 * Format template whose %s is replaced by an application id, e.g.
		 * "applications/7/approve".
		 */
		public static final String URL_APPROVE_APPLY = "applications/%s/approve";
		public static final String URL_PRE = "applications";
		public static final String URL_QUIT = "quit";
		public static final class PARAM_APPROVE_APPLY {
			public static final String STATUS = "status";
		}
	}

}
