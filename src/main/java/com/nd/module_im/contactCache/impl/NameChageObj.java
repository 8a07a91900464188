/*
 * Immutable record of one rename, with its cache type, key and new name, sent by
 * GroupCacheImpl.updateName and matched by getKeepActionDisplayName.
 */
package com.nd.module_im.contactCache.impl;

import com.nd.module_im.contactCache.ContactCacheType;

/**
 *  标记导致名字变化的对象，为了区分导致些是那种类型的变化
 */

class NameChageObj {
    public final ContactCacheType type;
    public final String key;
    public final CharSequence name;

    public NameChageObj(ContactCacheType pType,String pKey,CharSequence pName){
        this.type = pType;
        this.key = pKey;
        this.name = pName;
    }

}
