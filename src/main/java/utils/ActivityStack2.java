/*
 * Keeps a process-wide list of weak references to activities so callers can finish all of them, or
 * all but one, at once. Activities are added with push and dropped with remove or by either finish
 * call, which empties the list. Weak references let a finished activity be garbage collected even
 * if remove is never called. The list is static and has no locking.
 */
package utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 维护App的所有Activity， 并根据需要关闭全部或者自己
 * 
 */
public class ActivityStack2 {
	/**
	 * Entries whose activity was collected stay in the list until it is cleared; every loop skips
	 * them through the null check on get().
	 */
	private static List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	
	public static void push(Activity activity){
		
		if(activity == null){
			return;
		}
	
		try {
			// Duplicate pushes are ignored, so an activity is listed at most once and one remove
			// call is enough to drop it.
			for(WeakReference<Activity> weak:activities){
				
				if(weak!=null){
					Activity aty = weak.get();
				
					if(aty!=null &&aty.equals(activity)){
						return;
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activities.add(new WeakReference<Activity>(activity));		
		
	}
	
	public static void finishAll(){
		
		try {
			for(WeakReference<Activity> weak:activities){
				
				if(weak != null){
					Activity aty = weak.get();
					if(aty!=null){
						aty.finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		activities.clear();
	}
	
	public static void finishAllExcept(Activity except){	
		try {
			for(WeakReference<Activity> weak:activities){
				
				if(weak != null){
					Activity aty = weak.get();
					if(aty!=null && (except == null|| !aty.equals(except)) ){
						aty.finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// The excepted activity is not finished but is still dropped from the list, so it must be
		// pushed again to be tracked.
		activities.clear();
		
	}
	
	public static void remove(Activity thisone){	
		if(thisone == null){
			return;
		}
		try {
			for(WeakReference<Activity> weak:activities){
				
				if(weak != null){
					Activity aty = weak.get();
					if(aty!=null&&aty.equals(thisone)){
						// Returning right after the removal stops the for-each from continuing
						// over the list it just changed.
						activities.remove(weak);
						weak.clear();
						return ;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
}
