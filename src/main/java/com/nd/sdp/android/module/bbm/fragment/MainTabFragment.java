/*
 * Hosts a two-page ViewPager of MainListFragment lists with a radio-button tab bar and a sliding
 * indicator, and lets the user filter each list through a drop-down popup. The boolean TYPE
 * argument picks between the general and the personal page types; in personal mode the tab arrows
 * are removed and the popups never open. Checking a tab moves the pager, and page scrolls move the
 * indicator and the checked tab. A tap on the already checked tab, while the pager is idle, opens
 * that page's filter, whose keyword list starts with a shared placeholder and is filled by an
 * asynchronous request.
 */
package com.nd.sdp.android.module.bbm.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nd.sdp.android.module.bbm.R;
import com.nd.sdp.android.module.bbm.adapter.ViewPagerAdapter;
import com.nd.sdp.android.module.bbm.bean.BaseBean;
import com.nd.sdp.android.module.bbm.bean.Keyword;
import com.nd.sdp.android.module.bbm.dao.HttpDao;
import com.nd.sdp.android.module.bbm.widget.MainFilterPopupWindow;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTabFragment extends BaseFragment {
    /**
     * Bundle key read as a boolean; true selects the personal help and sell types.
     */
    public static String TYPE = "TYPE";
    
    /**
     * Pages in tab order: index 0 is the help list and index 1 the sell list, and the filter
     * callbacks cast them back to MainListFragment by these indices.
     */
    private ArrayList<BaseFragment> list;
    /**
     * Created on the first qualifying tap of the matching tab and reused afterwards, so later taps
     * reopen the same window.
     */
    private MainFilterPopupWindow filterPopupWindow1;
    private MainFilterPopupWindow filterPopupWindow2;
    /**
     * Set only from the arguments in afterCreate; when true the tab click handlers do nothing.
     */
    private boolean isMyBBM;
    
    /**
     * Written by the page-change listener and read by both tab click handlers so a popup is not
     * opened while the pager moves.
     */
    private int viewPagerScrollState = ViewPager.SCROLL_STATE_IDLE;// 0空闲，1拖动，2惯性滑动
    
    
    /**
     * Backing data for the two popups, each starting with the placeholder from initKeyword and
     * then extended by getKeyword when its request succeeds.
     */
    private List<Keyword> helpKeywordList = new ArrayList<Keyword>();
	private List<Keyword> saleKeywordList = new ArrayList<Keyword>();
    
    @Override
    protected int getViewLayout() {
        return R.layout.bbm_campusbbm;
    }
    
    @Override
    protected void afterCreate(final View root, Bundle savedInstanceState) {
        list = new ArrayList<BaseFragment>();
        MainListFragment fragment1 = new MainListFragment();
        MainListFragment fragment2 = new MainListFragment();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        
        // Without arguments the general help and sell types are used, the same as an explicit
        // false.
        if(getArguments() != null) {
        	isMyBBM = getArguments().getBoolean(TYPE, false);
        	if(isMyBBM) {
        		((RadioButton)root.findViewById(R.id.main_tab1)).setText(R.string.bbm_main_myseekhelp);
        		((RadioButton)root.findViewById(R.id.main_tab2)).setText(R.string.bbm_main_mysell);
        		bundle1.putString(MainListFragment.TYPE, MainListFragment.TYPE_MYSEEKHELP);
        		bundle2.putString(MainListFragment.TYPE, MainListFragment.TYPE_MYSELL);
        		
        		((RadioButton)root.findViewById(R.id.main_tab1)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);  
        		((RadioButton)root.findViewById(R.id.main_tab2)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        	}else {
        		bundle1.putString(MainListFragment.TYPE, MainListFragment.TYPE_SEEKHELP);
        		bundle2.putString(MainListFragment.TYPE, MainListFragment.TYPE_SELL);
			}
        }else {
        	bundle1.putString(MainListFragment.TYPE, MainListFragment.TYPE_SEEKHELP);
        	bundle2.putString(MainListFragment.TYPE, MainListFragment.TYPE_SELL);
		}
        
        fragment1.setArguments(bundle1);
        fragment2.setArguments(bundle2);
        
        list.add(fragment1);
        list.add(fragment2);
        
        DisplayMetrics dm = new DisplayMetrics();  
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		final int width = dm.widthPixels; 
		final int count = list.size();
		// Each tab gets an equal share of the screen width; with 1080 px and two pages the
		// indicator is 540 px wide.
		final int w = width / count;
		
		final View indicateView = root.findViewById(R.id.indicate_view);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) indicateView.getLayoutParams();
		p.width = w;
		indicateView.setLayoutParams(p);
		

        final ViewPager viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        // A limit of 2 keeps both pages alive while off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(10);
        
        final RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.radiogroup);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				viewPagerScrollState = state;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
		        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) indicateView.getLayoutParams();
                // Slides the indicator with the drag: at position 0 with offset 0.5 and w of 540
                // the left margin is 270, half-way to the second tab.
                p.leftMargin = (int) (w * position + w
                		* positionOffset);
                indicateView.setLayoutParams(p);
			}
			// Maps page 0 to radio-group child 1 and page 1 to child 4, so the group's child order
			// must match this stride of three.
			@Override
			public void onPageSelected(int position) {
				((RadioButton)radioGroup.getChildAt(position*3+1)).setChecked(true);
			}
		});
        
        root.findViewById(R.id.main_tab1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a RadioButton checks it before this listener runs, so isChecked holds on
				// every tap; the idle test keeps the popup shut while the pager is dragging or
				// settling, such as when this tap has just switched pages through the group
				// listener.
				if(((RadioButton)v).isChecked() && !isMyBBM && viewPagerScrollState == ViewPager.SCROLL_STATE_IDLE) {
					if(filterPopupWindow1 == null) {
						filterPopupWindow1 = new MainFilterPopupWindow(context, helpKeywordList, new MainFilterPopupWindow.FilterListener() {
							
							@Override
							public void onComplete(int sex, int reward, int grade,
									List<Keyword> keywords) {
								// Joins the chosen keyword ids with commas, skipping entries named
								// like the placeholder: ids -1 (placeholder), 3 and 7 give "3,7",
								// and a null or empty selection gives an empty string.
								String keywordsStr = "";
								if(keywords != null) {
									for (int i = 0; i < keywords.size(); i++) {
										if(!getString(R.string.bbm_buxian).equals(keywords.get(i).name)) {
											if(TextUtils.isEmpty(keywordsStr)) {
												keywordsStr += keywords.get(i).keyword_id;
											}else {
												keywordsStr += "," + keywords.get(i).keyword_id;
											}
										}
									}
								}
								((MainListFragment)list.get(0)).filterData(sex, reward, grade, keywordsStr);
							}
						}, false);
						
						// Restores the normal arrow drawable on close; the click handler swaps in
						// the highlighted one just before showing.
						filterPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
						    @Override
						    public void onDismiss() {
								((RadioButton)root.findViewById(R.id.main_tab1)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bbm_main_drawableright_selector, 0);
                            }
                        });
					}
					
					 ((RadioButton)root.findViewById(R.id.main_tab1)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bbm_index_yellowtop, 0);
					
					 // Anchored below the tab bar container rather than the tapped button.
					 filterPopupWindow1.showAsDropDown(root.findViewById(R.id.main_tab));
				}
			}
		});
        
        root.findViewById(R.id.main_tab2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the first tab, but for the sell page at index 1, with its own keyword
				// list and true as the last constructor argument.
				if(((RadioButton)v).isChecked() && !isMyBBM && viewPagerScrollState == ViewPager.SCROLL_STATE_IDLE) {
					if(filterPopupWindow2 == null) {
						filterPopupWindow2 = new MainFilterPopupWindow(context, saleKeywordList, new MainFilterPopupWindow.FilterListener() {
							
							@Override
							public void onComplete(int sex, int reward, int grade, List<Keyword> keywords) {
								String keywordsStr = "";
								if(keywords != null) {
									for (int i = 0; i < keywords.size(); i++) {
										if(!getString(R.string.bbm_buxian).equals(keywords.get(i).name)) {
											if(TextUtils.isEmpty(keywordsStr)) {
												keywordsStr += keywords.get(i).keyword_id;
											}else {
												keywordsStr += "," + keywords.get(i).keyword_id;
											}
										}
									}
								}
								((MainListFragment)list.get(1)).filterData(sex, reward, grade, keywordsStr);
							}
						}, true);
						
						filterPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
						    @Override
						    public void onDismiss() {
								((RadioButton)root.findViewById(R.id.main_tab2)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bbm_main_drawableright_selector, 0);
                            }
                        });
					}
					
					 ((RadioButton)root.findViewById(R.id.main_tab2)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bbm_index_yellowtop, 0);
	 				
					 filterPopupWindow2.showAsDropDown(root.findViewById(R.id.main_tab));
				}
				
			}
		});
        
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// Only these two ids switch pages; any other id leaves the pager as it is.
				if(id == R.id.main_tab1) {
					viewPager.setCurrentItem(0);
				}else if(id == R.id.main_tab2) {
					viewPager.setCurrentItem(1);
				}
			}
		});
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), list, viewPager));
        
        // The keyword requests finish after this method returns, so the lists hold only the
        // placeholder until then.
        initKeyword();
    }
    
    private void initKeyword() {
    	// One Keyword instance with id -1 sits first in both lists; onComplete drops it by
    	// matching its name, not its id.
    	Keyword keyword = new Keyword();
    	keyword.keyword_id = -1;
    	keyword.name = getString(R.string.bbm_buxian);
    	helpKeywordList.add(keyword);
    	saleKeywordList.add(keyword);
    	
    	// Type "0" fills the help list and "1,2" the sale list, each request writing only into the
    	// list passed with it.
    	getKeyword("0", helpKeywordList);
    	getKeyword("1,2", saleKeywordList);
	}
    
    private void getKeyword(final String type, final List<Keyword> list) {
    	// Hands the request to postCommand, which runs execute and reports to the callback; the
    	// params ask for page 1 with up to 11 keywords.
    	postCommand(new RequestCommand<Object>() {
			@Override
			public Object execute() throws Exception {
		    	Map<Object, Object> params = new HashMap<Object, Object>();
		    	params.put("default_first", 0);
		    	params.put("page", 1);
		    	params.put("size", 11);
				return new HttpDao().getKeyword(type, params);
			}
		}, new CommandCallback<Object>() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				BaseBean<Keyword> data = (BaseBean<Keyword>) result;
				if(data != null && data.items != null) {
					// Appends after the placeholder; a null result or null items adds nothing.
					list.addAll(data.items);
				}
			}
			
			@Override
			public void onFail(Exception e) {
			}
		});
    }
}
