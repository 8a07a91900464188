/*
 * Names the shared preferences file and the key for advert removal.
 */
package com.nd.android.social.advert.config;

public class AdConst {

    public static final String SP_NAME_ADVERT = "sp_name_advert";
    public static final String SP_KEY_MODULE_AD_REMOVED = "sp_advert_key_is_removed";

}
