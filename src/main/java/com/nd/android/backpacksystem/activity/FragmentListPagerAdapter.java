/*
 * Feeds a ViewPager from a list of tag-to-fragment maps, one map per page. getItem returns the
 * first fragment that the page's map yields on iteration. putFragment swaps the fragment stored
 * under a tag inside those same maps, so later getItem calls can return the new fragment.
 */
package com.nd.android.backpacksystem.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 每页取 Map 中第一个 fragment 的 FragmentPagerAdapter
 */
class FragmentListPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Stored by reference, so the caller and putFragment both see and change the same maps.
	 */
	private List<Map<String,Fragment>> pageGroups;	
	
    public FragmentListPagerAdapter(FragmentManager fm , List< Map<String,Fragment>> pageGroups) {
        super(fm);
        this.pageGroups = pageGroups;
    }
 
    @Override
    public Fragment getItem(int position)
    {
    	Fragment result = null;
        if (pageGroups != null && !pageGroups.isEmpty())
        {
        	// position must be below getCount or List.get throws; a null or empty map gives a null
        	// page.
        	Map<String,Fragment> fragmentMap = pageGroups.get(position);
        	if (fragmentMap != null)
        	{
        		Iterator<Entry<String, Fragment>> iterator = fragmentMap.entrySet().iterator();
            	while(iterator.hasNext()) {
            		Entry<String, Fragment> entry = iterator.next();
            		result = entry.getValue();
            		break;
            	}
        	}            
        }
        return result;
    }
 
    @Override
    public int getCount()
    {
        return pageGroups.size();
    }

	public void putFragment(String tag, Fragment fragment) {
		if (pageGroups != null)
		{
			Iterator<Map<String,Fragment>> iterator = pageGroups.iterator();
			while(iterator.hasNext()) {
				Map<String,Fragment>  item = iterator.next();
				if (item.containsKey(tag))
				{
					// Only the first map holding the tag is updated; an unknown tag changes
					// nothing.
					item.put(tag, fragment);
					break;
				}
			}
		}
	}
    
}
