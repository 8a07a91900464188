/*
 * Wraps a StringBuilder for composing SQL text, starting empty or from given text; selectAll
 * appends "select * from " plus a table name and returns the same builder for chaining.
 */
package nd.sdp.android.im.core.orm;

public final class SqlStringBuilder {

    public static final String SELECT_ALL = "select * from ";
    public static final String WHERE = " where ";
    public static final String OR = " or ";
    public static final String BIGGER = " > ";
    public static final String NOT_EQUAL = " <> ";
    private StringBuilder mBuilder;

    public SqlStringBuilder() {
        mBuilder = new StringBuilder();
    }

    public SqlStringBuilder(String src) {
        // A null source gives an empty builder instead of throwing.
        if (src == null) {
            mBuilder = new StringBuilder();
        } else {
            mBuilder = new StringBuilder(src);
        }
    }

    public SqlStringBuilder selectAll(String tableName) {
        mBuilder.append(SELECT_ALL).append(tableName);
        return this;
    }


}
