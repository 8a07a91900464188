/*
 * Base for wheel adapters that show text. Subclasses supply the item count and getItemText, and
 * may style rows in configureTextView. getItem builds or reuses a centered TextView, sets its
 * text, then calls that hook. Observers registered by a wheel are told of changes through
 * notifyDataChangedEvent, which subclasses call after changing their data.
 */
package com.nd.module_birthdaywishes.view.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter whose items are plain text rows built from getItemText.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    /**
     * Created on the first registration, so it stays null for an adapter no wheel has used.
     */
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null, which WheelView skips.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Only a TextView can be reused; any other convertView is replaced by a new row.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        CharSequence text = getItemText(index);
        // A null text shows as an empty row.
        view.setText(text == null ? "" : text);
        configureTextView(view, index);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        view.setText("");
        return view;
    }

    /**
     * Lets subclasses style a row after its text is set.
     */
    protected void configureTextView(TextView view, int index) {
    }

    /**
     * Rows are centered, with 12 pixels of padding above and below; setPadding takes pixels, not
     * dp.
     */
    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    protected void notifyDataChangedEvent() {
        if (observers != null) {
            // Observers are told in registration order, and one registered twice hears twice.
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
