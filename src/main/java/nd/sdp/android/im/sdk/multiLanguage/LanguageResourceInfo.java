/*
 * Database row for one translated string: its language, its resource id and its text. The primary
 * key is the language joined directly to the resource id, and an index on the language column is
 * created once the table exists. equals and hashCode follow that key.
 */
package nd.sdp.android.im.sdk.multiLanguage;

import android.text.TextUtils;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

@Table(execAfterTableCreated = LanguageResourceInfo.TABLE_INDEX, name = LanguageResourceInfo.TABLE_NAME)
public class LanguageResourceInfo {
    public static final String TABLE_NAME = "LanguageResourceInfo";
    public static final String TABLE_INDEX = "create index index_%s on %s (" + LanguageResourceInfo.COLUMN_LANGUAGE + ")";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LANGUAGE = "language";
    public static final String COLUMN_RES_ID = "resId";
    public static final String COLUMN_SRC = "src";

    @Column(column = COLUMN_ID)
    @Id
    @NoAutoIncrement
    @NotNull
    private String mId = null;

    @Column(column = COLUMN_LANGUAGE)
    @NotNull
	private String mLanguage;

    @Column(column = COLUMN_RES_ID)
    @NotNull
	private String mResId;

    @Column(column = COLUMN_SRC)
	private String mSrc;

    public LanguageResourceInfo() {

    }

    /**
     * The key is set only when language and resId are both non-empty; "en" and "title" give
     * "entitle".
     */
    public LanguageResourceInfo(String language, String resId, String src) {
		mLanguage = language;
		mResId = resId;
		mSrc = src;
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(resId)) {
            mId = mLanguage + mResId;
        }
	}
	public String getLanguage() {
		return mLanguage;
	}
	public String getResId() {
		return mResId;
	}
	public String getSrc() {
		return mSrc;
	}

    /**
     * Records without an id are never equal to anything; otherwise the ids decide.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof LanguageResourceInfo) {
            if (((LanguageResourceInfo) o).mId != null && mId != null) {
                return mId.equals(((LanguageResourceInfo) o).mId);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Matches equals: the id's hash, or the identity hash when there is no id.
     */
    @Override
    public int hashCode() {
        if (mId == null) {
            return super.hashCode();
        } else {
            return mId.hashCode();
        }
    }

    public String getId() {
        return mId;
    }
}
