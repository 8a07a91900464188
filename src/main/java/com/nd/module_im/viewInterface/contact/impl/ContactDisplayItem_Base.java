/*
 * Empty abstract base for the contact entries. Most entries extend it, while
 * ContactDisplayItem_Psp implements the interface directly.
 */
package com.nd.module_im.viewInterface.contact.impl;

import com.nd.module_im.viewInterface.contact.IContactDisplayItem;

public abstract class ContactDisplayItem_Base implements IContactDisplayItem {
}
