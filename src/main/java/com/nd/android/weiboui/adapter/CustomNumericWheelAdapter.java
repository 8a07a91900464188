package com.nd.android.weiboui.adapter;

import android.content.Context;

import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The numeric wheel adapter.
 */
public class CustomNumericWheelAdapter extends AbstractWheelTextAdapter {
	
	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;
	
	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;
	
	// Values
	private int minValue;
	private int maxValue;
	
	// format
	private String format;
	List<Integer> list;
	
	//判断list是正向还是倒序显示
	private boolean isback;
	
	/**
	 * Constructor
	 * @param context the current context
	 */
	public CustomNumericWheelAdapter(Context context) {
	    this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public CustomNumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public CustomNumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
	    // The chained constructor already assigns these fields; the repeated assignments change
	    // nothing.
	    this(context, minValue, maxValue, format, false);
	    this.minValue=minValue;
        this.maxValue=maxValue;
        this.format=format;
	}
	
	public CustomNumericWheelAdapter(Context context, int minValue, int maxValue, String format, boolean isback){
	    super(context);
	    
	    this.minValue=minValue;
        this.maxValue=maxValue;
        this.format=format;
        this.isback=isback;
        
        list=new ArrayList<Integer>();
        // Holds every value from minValue to maxValue, e.g. 0..9 gives ten entries; empty when
        // minValue > maxValue.
        for(int i=minValue;i<=maxValue;i++){
            list.add(i);
        }
        
	}

	@Override
    public CharSequence getItemText(int index) {
	    int num=getitemNum(index);
        if (index >= 0 && index < getItemsCount()) {
            int value =num;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Count follows the bounds, not list, e.g. min 2 and max 5 gives 4.
        return maxValue - minValue + 1;
    }
    
    
    /*
     *获取num的方法
     *@param index 
     */
    public int getitemNum(int index){
        // Out-of-range index returns 0, which cannot be told apart from a real value 0.
        if (index >= 0 && index < getItemsCount()) {
            int value =0;
            // Reversed order counts down from maxValue: with 0..9, index 0 gives 9 and index 9
            // gives 0.
            if(isback){
                value =maxValue-index;
            }else{
                value = minValue + index;
            }
            return value;
        }
        return 0;
    }
    
    public  int getIndex(int num){
        if(isback){
            // Mirrors the forward index: with 0..9 reversed, num 9 gives 10-9-1 = 0.
            int pos = list.indexOf(num);
            return pos < 0 ? pos : getItemsCount()-pos-1;
        }else{
            return list.indexOf(num);
        }
        
    }

}
