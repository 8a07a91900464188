package com.nd.android.backpacksystem.sdk.bean;

/**
 * Anything that names an item type (items, item logs), so the item types it needs can be fetched.
 */
public interface ItemTypeIdentifiable {

    int getItemTypeId();
}
