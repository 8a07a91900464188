/*
 * Describes one translated template stored as a row in the LanguageTemplate table, keyed by
 * template id and language together. The full constructor checks its inputs and derives the row id
 * from them, and the getters expose the parts. Equality and hashing depend on that derived id
 * alone, so two objects for the same template and language count as equal whatever their template
 * text.
 */
package nd.sdp.android.im.sdk.multiLanguage;

import android.text.TextUtils;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

@Table(name = "LanguageTemplate", execAfterTableCreated = LanguageTemplate.TABLE_INDEX)
public class LanguageTemplate {

    public final static String TABLE_NAME = "LanguageTemplate";

    /**
     * Format string with two %s placeholders, run after the table is created to index the id
     * column.
     */
    public final static String TABLE_INDEX = "create index index_%s on %s (id)";

    public final static String COLUMN_ID = "id";

    public final static String COLUMN_TEMPLATE = "template";

    public final static String COLUMN_LANGUAGE = "language";

    public final static String COLUMN_TEMPLATE_ID = "template_id";

    @Id
    @Column(column = COLUMN_ID)
    @NoAutoIncrement
    @NotNull
    private String mId = null;

    @Column(column = COLUMN_TEMPLATE_ID)
    @NotNull
    private String mTemplateId;

    @Column(column = COLUMN_TEMPLATE)
    @NotNull
    private String mTemplate;

    @Column(column = COLUMN_LANGUAGE)
    @NotNull
    private String mLanguage;

    /**
     * Leaves every field unset, including the id that equals and hashCode read.
     */
    public LanguageTemplate(){

    }

    public LanguageTemplate(String templateId, String template, String language){
        // TextUtils.isEmpty rejects both null and empty strings, so each stored column ends up
        // non-empty.
        if(TextUtils.isEmpty(templateId)
                || TextUtils.isEmpty(template)
                || TextUtils.isEmpty(language)){
            throw new IllegalArgumentException("id or template or language can't be null");
        }
        mTemplateId = templateId;
        mTemplate = template;
        mLanguage = language;
        // Composite key, e.g. template id "greet" and language "en" give "greet_en".
        mId = mTemplateId + "_" + mLanguage;

    }

    public String getTemplate(){
        return mTemplate;
    }

    public String getTemplateId(){
        return mTemplateId;
    }

    public String getLanguage(){
        return mLanguage;
    }

    @Override
    public boolean equals(Object object) {
        if(this == object){
            return true;
        }
        if(object == null || getClass() != object.getClass()){
            return false;
        }
        LanguageTemplate languagetemplate = (LanguageTemplate) object;
        return this.mId.equals(languagetemplate.mId);
    }


    @Override
    public int hashCode() {
        return mId.hashCode();
    }
}
