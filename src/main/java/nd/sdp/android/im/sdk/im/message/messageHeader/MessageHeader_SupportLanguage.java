/*
 * Reads the Support-Languages header as a comma-separated list of language codes whose first entry
 * is treated as the default. Both checks split the stored value once on first use and keep that
 * array, then match a locale exactly or by its part before the first hyphen.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 消息头支持的语言列表
 */
public class MessageHeader_SupportLanguage extends BaseMessageHeader {
    private String[] mSupportLanguage;

    public static final String KEY_SUPPORT_LANGUAGE = "Support-Languages";

    public MessageHeader_SupportLanguage() {
        mKey = KEY_SUPPORT_LANGUAGE;
    }

    private void initSupportLanguage(){
        if(mSupportLanguage == null &&! TextUtils.isEmpty(mValue)){
            mSupportLanguage = mValue.split(",");
        }
    }

    /**
     * Example: with "zh,en", "zh" and "zh-CN" are default, "en-US" is not; a null locale or an
     * empty header gives false.
     */
    public boolean isDefaultLocale(String locale){
        boolean isDefault = false;

        initSupportLanguage();

        if(locale != null && mSupportLanguage != null && mSupportLanguage.length != 0){

            if(mSupportLanguage[0].equals(locale)){
                isDefault = true;
            }
            else{
                int index = locale.indexOf("-");
                if(index > -1){
                        String shortLanguage = locale.substring(0,index);

                    isDefault = mSupportLanguage[0].equals(shortLanguage);
                }
            }
        }

        return isDefault;
    }

    /**
     * Exact matches are tried against every entry before the hyphen-stripped form, so "en-US" is
     * supported by an "en-US" entry or by "en".
     */
    public boolean isSupportLocal(String locale){
        initSupportLanguage();

        if(locale != null && mSupportLanguage != null && mSupportLanguage.length != 0){

            for(String language:mSupportLanguage){
                if(language.equals(locale)){
                    return true;
                }
            }

            int index = locale.indexOf("-");
            if(index > -1){
                String shortLanguage = locale.substring(0,index);

                for(String language:mSupportLanguage){
                    if(language.equals(shortLanguage)){
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public String getSupportLanguage() {
        return mValue;
    }
}
