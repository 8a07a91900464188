package com.nd.hy.android.elearning.data.provider;

import com.nd.hy.android.elearning.data.base.DbColumn;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

/**
 * The selections of the e-learning cache: which rows belong to a user (and to what).
 */
public class ProviderCriteriaFactory {

    /** The rows of one user. */
    public static ProviderCriteria createUserCriteria(String userId) {
        return new ProviderCriteria(DbColumn.USER_ID, userId);
    }
}
