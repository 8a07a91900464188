/*
 * Shared SQL fragments, column type names and a status default, padded with spaces so they can be
 * joined straight into query strings.
 */
package nd.sdp.android.im.core.orm;

/**
 * 常量管理
 */
public class IMDbConst {
	
	// 常量拼接
	public static final String WHERE = " where ";
	public static final String SELECT_ALL = "select * from ";
	public static final String DROP = "drop table ";
	public static final String INT = "INT";
	public static final String BIGINT = "BIGINT";
	public static final String TEXT = "TEXT";
	public static final String DELETE_ALL="delete from ";
	
	// 未设置状态的初始值
	public static final int STATUS_UNSET = -1;
	/**
	 * Leading and trailing spaces let it sit between a column type and a value without extra
	 * padding.
	 */
	public static final String DEFAULT = " default ";
	
	// 查询条件拼接
	public static final String NOT_EQUAL = " <> ";
	public static final String BIGGER = " > ";
	public static final String OR = " or ";
}
