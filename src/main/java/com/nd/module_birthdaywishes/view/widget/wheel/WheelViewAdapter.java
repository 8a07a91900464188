package com.nd.module_birthdaywishes.view.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data set
     * @param index the item index
     * @param parent the parent ViewGroup that is used for inflation
     * @param convertView the old view to reuse if possible
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    /**
     * Get a View that displays an empty wheel item placed before the first or after
     * the last wheel item.
     * @param convertView the old view to reuse if possible
     * @param parent the parent ViewGroup that is used for inflation
     * @return the empty item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
