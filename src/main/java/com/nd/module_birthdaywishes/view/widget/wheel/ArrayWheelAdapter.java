/*
 * Adapts an array of any element type to the wheel text adapter, showing each element as text and
 * reporting the array length as the item count.
 */
package com.nd.module_birthdaywishes.view.widget.wheel;

import android.content.Context;

/**
 * The simple Array wheel adapter
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	

	// items
	private T items[];
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		if(items == null)
		{
			this.items = null;
		}else
		{
			// The clone keeps later changes to the caller's array from altering the wheel. Array
			// clones are shallow, so the elements themselves are shared.
			this.items = items.clone();
		}
		
	}

	public void resetArray(T items[]){
        if(items == null)
        {
            this.items = null;
        }else
        {
            this.items = items.clone();
        }
    }
	
    @Override
    public CharSequence getItemText(int index) {
        // A null array or an out-of-range index yields null instead of throwing.
        if (items != null && index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
