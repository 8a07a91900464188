/*
 * Lists the contexts the contact navigation is built for, each with an int code. getType maps a
 * code back to its constant and returns null when none matches; for example, 4 gives null.
 */
package com.nd.module_im.viewInterface.contact;

public enum  ContactDisplayType {

    NORMAL(1),
    RECENTLIST(2),
    CLOUD(3);

    private int mValue;

    private ContactDisplayType(int pValue) {
        this.mValue = pValue;
    }

    public int getValue(){
        return this.mValue;
    }

    public static ContactDisplayType getType(int pValue) {
        ContactDisplayType type = null;
        final ContactDisplayType[] array = ContactDisplayType.values();

        for (ContactDisplayType item : array) {
            if (item.mValue == pValue) {
                type = item;
                break;
            }
        }

        return type;
    }
}
