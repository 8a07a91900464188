/*
 * SQLite column types of the frame; toString gives the keyword that Column.getDbType returns.
 */
package nd.sdp.android.im.core.orm.frame.sqlite;

public enum ColumnDbType {
    INTEGER("INTEGER"), REAL("REAL"), TEXT("TEXT"), BLOB("BLOB");

    private final String value;

    ColumnDbType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
