/*
 * Describes a picture row in the "pictures" table, keyed by a picture id and indexed on
 * conversation id and time. The fields map to columns through ORM annotations, and the class can
 * also build the same table and index with plain SQL. Instances sort by time, so a list of them
 * orders from oldest to newest. The origin flag is an int holding NO_ORIGIN or HAS_ORIGIN.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.database.sqlite.SQLiteDatabase;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 图片key消息实体类
 * 
 */
@Table(name = PictureKeyMessage.TABLE_NAME, execAfterTableCreated = "CREATE INDEX index_%s ON %s (conversationId,time)")
public class PictureKeyMessage implements Comparable<PictureKeyMessage> {
	/**
	 * Holds NO_ORIGIN (0) or HAS_ORIGIN (1); nothing here checks that other values are kept out.
	 */
	@Column(column = "hasorigin")
	protected int mHasOrigin;

	public static final int NO_ORIGIN = 0;
	public static final int HAS_ORIGIN = 1;

	public static final String TABLE_NAME = "pictures";
	private static final String COLUMN_PICTURE_ID = "pictureId";
	public static final String COLUMN_CONVERSATION_ID = "conversationId";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_PATH = "path";
	private static final String COLUMN_SIZE = "size";
	private static final String COLUMN_THUMB = "thumb";
	private static final String COLUMN_THUMB_PATH = "thumbpath";
	private static final String COLUMN_MD5 = "md5";
	private static final String COLUMN_URL = "url";

	@Id(column = COLUMN_PICTURE_ID)
	@NoAutoIncrement
	@NotNull
	protected String pictureId;

	@Column(column = COLUMN_NAME)
	protected String mName;

	/**
	 * Together with time, this column forms the index, so queries by conversation ordered by time
	 * can use it.
	 */
	@NoAutoIncrement
	@Column(column = COLUMN_CONVERSATION_ID)
	protected String mConversationId;

	/**
	 * Used by compareTo as the only sort key.
	 */
	@Column(column = COLUMN_TIME)
	protected long time;

	@Column(column = COLUMN_PATH)
	protected String mPath;

	@Column(column = COLUMN_SIZE)
	protected long mSize;

	@Column(column = COLUMN_THUMB)
	protected String mThumb;

	@Column(column = COLUMN_THUMB_PATH)
	protected String mThumbPath;

	@Column(column = COLUMN_MD5)
	protected String mMd5;

	@Column(column = COLUMN_URL)
	protected String mUrl;

	public String getConversationId() {
		return mConversationId;
	}

	public void setConversationId(String pConversationId) {
		mConversationId = pConversationId;
	}

	public String getPictureId() {
		return pictureId;
	}

	public void setPictureId(String key) {
		this.pictureId = key;
	}

	/**
	 * 设置图片的url
	 */
	public void setUrl(String pUrl) {
		mUrl = pUrl;
	}

	/**
	 * 获得图片的url
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * 设置图片名称
	 */
	public void setName(String pName) {
		mName = pName;
	}

	/**
	 * 获得图片名称
	 */
	public String getName() {
		return mName;
	}

	/**
	 * 图片发送，接收的时间
	 */
	public long getTime() {
		return time;
	}

	/**
	 * 图片发送，接收的时间
	 */
	public void setTime(long pTime) {
		this.time = pTime;
	}

	/**
	 * 获得图片本地存储的路径
	 */
	public String getPath() {
		return mPath;
	}

	/**
	 * 设置图片本地存储的路径
	 */
	public void setPath(String pPath) {
		mPath = pPath;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long pSize) {
		mSize = pSize;
	}

	/**
	 * Orders by time ascending. Example: 5 compared with 7 gives -1, 7 with 5 gives 1, and equal
	 * times give 0. The explicit comparison avoids the overflow that subtracting two longs could
	 * cause.
	 */
	@Override
	public int compareTo(PictureKeyMessage another) {
		return time > another.time ? 1 : (time == another.time ? 0 : -1);
	}

	public String getThumb() {
		return mThumb;
	}

	public void setThumb(String pThumb) {
		mThumb = pThumb;
	}

	public String getThumbPath() {
		return mThumbPath;
	}

	public void setThumbPath(String pThumbPath) {
		mThumbPath = pThumbPath;
	}

	/**
	 * 获得md5
	 */
	public String getMd5() {
		return mMd5;
	}

	/**
	 * 设置md5
	 */
	public void setMd5(String pMd5) {
		this.mMd5 = pMd5;
	}

	/**
	 * Returns the raw int, not a boolean; compare it with HAS_ORIGIN.
	 */
	public int hasOrigin() {
		return mHasOrigin;
	}

	public void setHasOrigin(int pHasOrigin) {
		mHasOrigin = pHasOrigin;
	}
	
	/**
	 * Both the table and the index are created only when they do not exist yet, so a second call
	 * on a database that already has them succeeds. The index name comes out as
	 * "index_pictures".
	 */
	public static void createTableIfNotExist(SQLiteDatabase db){
		// Column names are written in single quotes, which SQLite accepts as identifiers in a
		// column definition. The primary key needs a non-null pictureId from the caller.
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS "+PictureKeyMessage.TABLE_NAME+" ");
		sql.append("('"+PictureKeyMessage.COLUMN_PICTURE_ID+"'  varchar(50) PRIMARY KEY,");
		sql.append("'"+PictureKeyMessage.COLUMN_NAME+"'  varchar(100),");
		sql.append("'"+PictureKeyMessage.COLUMN_CONVERSATION_ID+"'  varchar(20),");
		sql.append("'"+PictureKeyMessage.COLUMN_TIME+"'  INTEGER,");
		sql.append("'"+PictureKeyMessage.COLUMN_PATH+"'  varchar(200),");
		sql.append("'"+PictureKeyMessage.COLUMN_SIZE+"'  BIGINT,");
		sql.append("'"+PictureKeyMessage.COLUMN_THUMB+"'  varchar(100),");
		// SQLite compares column names without regard to case, so 'thumbPath' here is the same
		// column as the "thumbpath" that mThumbPath maps to.
		sql.append("'thumbPath'  varchar(100),");
		sql.append("'"+PictureKeyMessage.COLUMN_MD5+"'  varchar(100),");
		sql.append("'"+PictureKeyMessage.COLUMN_URL+"'  varchar(100) )");
		db.execSQL(sql.toString());
		
		sql = new StringBuffer();
		sql.append("CREATE INDEX IF NOT EXISTS index_");
		sql.append(PictureKeyMessage.TABLE_NAME);
		sql.append(" ON ");
		sql.append(PictureKeyMessage.TABLE_NAME);
		sql.append(" (");
		sql.append(PictureKeyMessage.COLUMN_CONVERSATION_ID);
		sql.append(",");
		sql.append(PictureKeyMessage.COLUMN_TIME);
		sql.append(")");
		// This index covers the same two columns as the one declared in the annotation. Both use
		// the same name, so only one of them exists.
		db.execSQL(sql.toString());
	}
}
