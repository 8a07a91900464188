/*
 * Generic serializable base, so every bean in this package inherits count, items, size and page,
 * with items typed by T.
 */
package com.nd.sdp.android.module.bbm.bean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings({"unused", "Convert2Diamond", "unchecked"})
public class BaseBean<T> implements Serializable {
    public int count;
    public ArrayList<T> items;
    public int size;
    public int page;

}
