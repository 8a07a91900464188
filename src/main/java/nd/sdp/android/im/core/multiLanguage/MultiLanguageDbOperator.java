/*
 * Static helpers that read and write language resource entries and language templates in the IM
 * database, each kind in its own named table. Every method opens the default IM DbUtils itself. On
 * DbException it prints the trace and reports failure through an empty list, zero, false or null
 * rather than throwing. Resource lookups filter by language and a set of resIds; template lookups
 * filter by language and, for a single template, by template id.
 */
package nd.sdp.android.im.core.multiLanguage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.multiLanguage.LanguageResourceInfo;
import nd.sdp.android.im.sdk.multiLanguage.LanguageTemplate;

/**
 * sqlite存储在线Db读取类
 */
public class MultiLanguageDbOperator {
    /**
     * The table names are passed explicitly with every DbUtils call, so each entity class is bound
     * to its named table.
     */
    protected static final String LANGUAGE_RESOURCE_INFO_TABLE_NAME = "LanguageResourceInfo";
    protected static final String LANGUAGE_TEMPLATE_TABLE_NAME = "LanguageTemplate";

    /**
     * Returns the count reported by saveAllAndReturnSuccess; it is 0 for null or empty input, when
     * no DbUtils is available, or after an exception.
     */
    public static int saveOrUpdate(List<LanguageResourceInfo> infoList) {
        if (null == infoList || infoList.size() == 0) {
            return 0;
        }

        int successCount = 0;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                successCount = dbUtils.saveAllAndReturnSuccess(infoList, LANGUAGE_RESOURCE_INFO_TABLE_NAME);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return successCount;
    }


    @NonNull
    public static List<LanguageResourceInfo> getLanguageResourceInfo(String language, String[] resId) {
        List<LanguageResourceInfo> result = new ArrayList<>();
        // An empty language or no ids gives an empty list without touching the database.
        if (TextUtils.isEmpty(language) || null == resId || resId.length == 0) {
            return result;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // The "in" operator matches any of the given ids, e.g. resId in {a, b} returns
                // rows for a and for b in that language.
                Selector selector = Selector.from(LanguageResourceInfo.class)
                        .where("language", "=", language)
                        .and("resId", "in", resId);
                result = dbUtils.findAll(selector, LANGUAGE_RESOURCE_INFO_TABLE_NAME);
                // A null from findAll is replaced, and an exception leaves the initial empty list,
                // so callers always get a non-null list as @NonNull promises.
                if (null == result) {
                    result = new ArrayList<>();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static List<LanguageTemplate> getAllLanguageTemplate(String language) {
        List<LanguageTemplate> result = new ArrayList<>();
        // With no language, no templates are loaded and the empty list is returned.
        if (TextUtils.isEmpty(language)) {
            return result;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                WhereBuilder builder = WhereBuilder.b("language", "=", language);
                result = dbUtils.findAll(Selector.from(LanguageTemplate.class).where(builder), LANGUAGE_TEMPLATE_TABLE_NAME);
                if (null == result) {
                    result = new ArrayList<>();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Only null input returns false; an empty list is still passed to saveOrUpdateAll.
     */
    public static boolean saveOrUpdateTemplate(List<LanguageTemplate> templateList) {
        if (null == templateList) {
            return false;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                dbUtils.saveOrUpdateAll(templateList, LANGUAGE_TEMPLATE_TABLE_NAME);
                // True means only that saveOrUpdateAll raised no DbException.
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static LanguageTemplate getLanguageTemplate(String templateId, String language) {
        if (TextUtils.isEmpty(templateId) || TextUtils.isEmpty(language)) {
            // Both a template id and a language are required; null is also returned when no
            // DbUtils is available or on error.
            return null;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Matching on both template_id and language picks the template in one language;
                // findFirst returns a single row.
                WhereBuilder builder = WhereBuilder.b("template_id", "=", templateId)
                        .and("language", "=", language);
                return dbUtils.findFirst(Selector.from(LanguageTemplate.class).where(builder), LANGUAGE_TEMPLATE_TABLE_NAME);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
