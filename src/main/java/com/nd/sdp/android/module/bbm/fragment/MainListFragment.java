/*
 * A pull-to-refresh list screen that loads posts page by page and shows one of five kinds, chosen
 * by the TYPE argument: sell, seek-help, the current user's own sell or seek-help posts, or posts
 * similar to a given id. afterCreate wires the list and starts the first load. getData builds
 * query parameters from the filter fields and the page counter, then posts a RequestCommand whose
 * callback replaces or extends the shared list that BBMInfoAdapter renders. The fragment also
 * observes BBMObservable and reloads when a matching type is announced. afterCreate must run
 * before filterData or update, because both reach listView and adapter through getData.
 */
package com.nd.sdp.android.module.bbm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.sdp.android.module.bbm.R;
import com.nd.sdp.android.module.bbm.activity.BBMDetailActivity;
import com.nd.sdp.android.module.bbm.bean.BBMInfo;
import com.nd.sdp.android.module.bbm.bean.BaseBean;
import com.nd.sdp.android.module.bbm.config.Component;
import com.nd.sdp.android.module.bbm.dao.HttpDao;
import com.nd.sdp.android.module.bbm.utils.BBMObservable;
import com.nd.sdp.android.module.bbm.utils.SimpleImageLoader;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MainListFragment extends BaseFragment implements Observer {

	/**
	 * TYPE is the argument key. The other constants are the values it may hold, and update also
	 * receives them as notification payloads.
	 */
	public static String TYPE = "TYPE";
	public static String TYPE_SEEKHELP = "TYPE_SEEKHELP";
	public static String TYPE_SELL = "TYPE_SELL";
	public static String TYPE_MYSEEKHELP = "TYPE_MYSEEKHELP";
	public static String TYPE_MYSELL = "TYPE_MYSELL";
	public static String TYPE_SIMILARITY = "TYPE_SIMILARITY";
	/**
	 * Read once in afterCreate. It picks the endpoint in getData, the detail kind on click, and
	 * whether a progress dialog and first-load error toast appear.
	 */
	private String type;
	private PullToRefreshListView listView;
	/**
	 * Last page loaded successfully. For example, after a refresh page is 1, a pull-up requests
	 * page 2, and page becomes 2 only if that call returns at least one non-null item. An empty
	 * result leaves it at 1, so the next pull-up asks for page 2 again.
	 */
	private int page = 1;
	private final int size = 15;
	private View emptyView;
	private BBMInfoAdapter adapter;
	private List<BBMInfo> list;

	/**
	 * The filters sex, reward and grade use 0 to mean no filter, and getData then omits their
	 * keys. They persist across calls, so load-more pages keep the current filter.
	 */
	private int sex = 0;
	private int reward = 0;
	private int grade = 0;
	private String keywords = null;
	/**
	 * Stays true until the first callback of either kind. onFail reads it to decide whether to
	 * show an error toast.
	 */
	private boolean isFirstLoadData;
	/**
	 * Taken from the "id" argument and sent only by the similarity query.
	 */
	private String help_id;

	@Override
	protected int getViewLayout() {
		return R.layout.bbm_seekhelp;
	}
	
	@Override
	protected void afterCreate(View parent, Bundle savedInstanceState) {
		// getArguments() must be non-null here. The fragment cannot work without a TYPE argument.
		type = getArguments().getString(TYPE);
		listView = (PullToRefreshListView) parent.findViewById(R.id.mian_listview);

		// The empty-state view goes in as a list header instead of through setEmptyView. The
		// header row always exists and only its inner content is shown or hidden, which shifts
		// item positions.
		View view = LayoutInflater.from(context).inflate(R.layout.bbm_empty_view, null);
		emptyView = view.findViewById(R.id.empty_content);
		emptyView.setVisibility(View.GONE);
		view.setClickable(false);
		listView.getRefreshableView().addHeaderView(view);

		adapter = new BBMInfoAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are header rows, one of them the empty-view header added
				// above, so data starts at 2. For example, tapping position 2 opens list.get(0).
				if (position >= 2) {
					Intent intent = new Intent(context, BBMDetailActivity.class);
					// Default extra under the key "TPYE". If type matches none of the branches
					// below, only this default is sent and no "id" extra is added.
					intent.putExtra("TPYE", "TPYE_SEEKHELP");
					final BBMInfo bbm = list.get(position - 2);
					if (TYPE_SELL.equals(type) || TYPE_MYSELL.equals(type) || TYPE_SIMILARITY.equals(type)) {
						// For the sell kinds and similarity, sale_type 2 opens the skill detail
						// and any other value opens the non-skill detail. Both pass sale_id as a
						// string.
						if (bbm.sale_type == 2) {
							intent.putExtra("TPYE", "TPYE_SKILL");
							intent.putExtra("id", "" + bbm.sale_id);
						} else {
							intent.putExtra("TPYE", "TPYE_NOTSKILL");
							intent.putExtra("id", "" + bbm.sale_id);
						}
					} else if (TYPE_SEEKHELP.equals(type) || TYPE_MYSEEKHELP.equals(type)) {
						intent.putExtra("TPYE", "TPYE_SEEKHELP");
						intent.putExtra("id", "" + bbm.help_id);
					}
					startActivity(intent);
				}
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false);
			}
		});

		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		help_id = getArguments().getString("id");
		// Only the seek-help kinds and similarity show a progress dialog. These are the same kinds
		// that toast a failure on the first load.
		if (TYPE_SEEKHELP.equals(type) || TYPE_MYSEEKHELP.equals(type) || TYPE_SIMILARITY.equals(type)) {
			context.showProgress();
		}
		// Set before the first getData so onFail can tell this initial load apart from later ones.
		isFirstLoadData = true;
		getData(true);

		//注册观察者，当用户进行了刷新操作时通知刷新
		BBMObservable.getInstance().addObserver(this);
	}

	@Override
	public void onDestroy() {
		// Removing itself from the shared singleton stops notifications from calling getData on a
		// destroyed fragment.
		BBMObservable.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		// TYPE_SELL reloads the sell and my-sell lists, and TYPE_SEEKHELP reloads the two
		// seek-help lists. Similarity lists and other payloads are ignored.
		if(observable instanceof BBMObservable){
			if(TYPE_SELL.equals(data) && (TYPE_SELL.equals(type) || TYPE_MYSELL.equals(type))){
				getData(true);
			}else if(TYPE_SEEKHELP.equals(data) && (TYPE_SEEKHELP.equals(type) || TYPE_MYSEEKHELP.equals(type))){
				getData(true);
			}
		}
	}

	/**
	 * 根据条件刷新数据
	 */
	public void filterData(int sex,int reward,int grade,String keywords){
		// Stored in fields so later pull-up pages reuse the same filter. The list then reloads
		// from page 1.
		this.sex = sex;
		this.reward = reward;
		this.grade = grade;
		this.keywords = keywords;
		getData(true);
	}

	/**
	 * 根据查询条件搜索
	 * @param isrefresh 是否是下拉刷新
	 */
	private void getData(final boolean isrefresh) {
		// Rebuilt on every call from the current fields, so a cleared filter, set back to 0 or
		// empty, drops its key.
		final Map<Object, Object> params = new HashMap<Object, Object>();
		if(sex != 0){
			params.put("sex", sex);
		}
		if(reward != 0){
			params.put("reward_type", reward);
		}
		if(grade != 0){
			params.put("grade", grade);
		}
		if(!TextUtils.isEmpty(keywords)){
			params.put("keywords", keywords);
		}
		// Only the requested page is computed here. The page field changes in onSuccess, so a
		// failed load-more never skips a page.
		int newPage = isrefresh ? 1 : page+1;
		params.put("page", newPage);
		params.put("size", size);

		postCommand(new RequestCommand<Object>() {

			@Override
			public Object execute() throws Exception {
				BaseBean<BBMInfo> bbmList;
				// The first argument to getBBMList is 1 for the sell kinds, 2 for the seek-help
				// kinds and 3 for similarity. The "my" kinds add the current user's uid, and only
				// similarity passes help_id. An unrecognized type falls back to the public sell
				// query.
				if (TYPE_SELL.equals(type)) {
					bbmList = new HttpDao().getBBMList(1, null, params, null);
				} else if (TYPE_MYSELL.equals(type)) {
					// The uid is turned into a string by concatenation. This needs a logged-in
					// user, since getCurrentUser() is dereferenced directly.
					String uId = "" + UCManager.getInstance().getCurrentUser().getUser().getUid();
					bbmList = new HttpDao().getBBMList(1, uId, params, null);
				} else if (TYPE_SEEKHELP.equals(type)) {
					bbmList = new HttpDao().getBBMList(2, null, params, null);
				} else if (TYPE_MYSEEKHELP.equals(type)) {
					String uId = "" + UCManager.getInstance().getCurrentUser().getUser().getUid();
					bbmList = new HttpDao().getBBMList(2, uId, params, null);
				} else if (TYPE_SIMILARITY.equals(type)) {
					bbmList = new HttpDao().getBBMList(3, null, params, help_id);
				} else{
					bbmList = new HttpDao().getBBMList(1, null, params, null);
				}

				return bbmList;
			}
		}, new CommandCallback<Object>() {

			@Override
			public void onSuccess(Object result) {
				// Refresh and progress indicators stop first, so they end whatever the result
				// holds.
				listView.onRefreshComplete();
				context.dismissProgress();
				isFirstLoadData = false;

				@SuppressWarnings("unchecked")
				BaseBean<BBMInfo> data = (BaseBean<BBMInfo>) result;
				// Null entries are dropped, so list never holds null elements, and getView depends
				// on that.
				List<BBMInfo> blist = new ArrayList<BBMInfo>();
				if (data != null && data.items != null) {
					for (int i = 0; i < data.items.size(); i++) {
						if (data.items.get(i)!=null) {
							blist.add(data.items.get(i));
						}
					}
				}
				// A refresh replaces the whole list and resets page to 1. An empty result reveals
				// the header's empty content. Load-more leaves the empty view untouched.
				if (isrefresh) {
					list = blist;
					page = 1;
					adapter.notifyDataSetChanged();

					if (!list.isEmpty()) {
						emptyView.setVisibility(View.GONE);
					}else {
						emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					// Reached on a null response or when no non-null items came back. Then a "no
					// more data" toast appears and page stays as it was.
					if (data != null && !blist.isEmpty()) {
						if (list == null) {
							list = new ArrayList<BBMInfo>();
						}
						list.addAll(blist);
						page++;
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(context, R.string.bbm_nomore_data, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFail(Exception error) {
				context.dismissProgress();
				listView.onRefreshComplete();
				// After the first load every failure is toasted. On the first load only the kinds
				// that showed a progress dialog toast.
				if (!isFirstLoadData) {
					Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					if(TYPE_SEEKHELP.equals(type) || TYPE_MYSEEKHELP.equals(type) || TYPE_SIMILARITY.equals(type)){
						Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				isFirstLoadData = false;
			}
		});
	}

	private class BBMInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Null-safe because list stays null until the first successful callback. getItem
			// returns null and getItemId returns 0, so the click listener reads list directly
			// instead.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.bbm_main_listview_item, null);
			}
			// list is non-null here, because getCount returns 0 while it is null.
			final BBMInfo bbm = list.get(position);

			// When author is null the author fields are reset to their empty state so a recycled
			// row does not show the previous author.
			if (bbm.author != null) {
				SimpleImageLoader.display((ImageView) convertView.findViewById(R.id.main_item_headimg), bbm.author.profile_img_url, R.drawable.bbm_head_defult);
				// Avatar-tap navigation is set only when the property ppt_listtiao is the string
				// "true". The target is ppt_listtiaopage with both id and uid set to the author's
				// user_id.
				if (Component.mPropertyMap != null) {
					if ("true".equals(Component.mPropertyMap.get("ppt_listtiao"))) {
						// The avatar click listener is replaced here and cleared for rows without an
						// author, so a recycled row does not keep an earlier item's author.
						convertView.findViewById(R.id.main_item_headimg).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AppFactory.instance().goPage(context, Component.mPropertyMap.get("ppt_listtiaopage") + "?id=" + bbm.author.user_id + "&uid=" + bbm.author.user_id);
							}
						});
					}
				}
				((TextView) convertView.findViewById(R.id.main_item_name)).setText(bbm.author.user_name);

				// Grades 1 to 4 map to labels. Any other value, such as 0 or 5, leaves the string
				// empty and hides the grade view.
				String str_grade = "";
				if (1 == bbm.author.grade) {
					str_grade = getString(R.string.bbm_university_one);
				} else if (2 == bbm.author.grade) {
					str_grade = getString(R.string.bbm_university_two);
				} else if (3 == bbm.author.grade) {
					str_grade = getString(R.string.bbm_university_three);
				} else if (4 == bbm.author.grade) {
					str_grade = getString(R.string.bbm_university_more);
				}
				if (TextUtils.isEmpty(str_grade)) {
					((TextView) convertView.findViewById(R.id.main_item_grade)).setVisibility(View.GONE);
				} else {
					((TextView) convertView.findViewById(R.id.main_item_grade)).setVisibility(View.VISIBLE);
					((TextView) convertView.findViewById(R.id.main_item_grade)).setText(str_grade);
				}

				// A null or empty major hides the view, and it is shown again otherwise, because
				// rows are recycled.
				if (TextUtils.isEmpty(bbm.author.major)) {
					((TextView) convertView.findViewById(R.id.main_item_major)).setVisibility(View.GONE);
				} else {
					((TextView) convertView.findViewById(R.id.main_item_major)).setVisibility(View.VISIBLE);
					((TextView) convertView.findViewById(R.id.main_item_major)).setText(bbm.author.major);
				}

				// Sex 1 shows the boy icon, 2 shows the girl icon, and any other value hides the
				// icon.
				if (1 == bbm.author.sex) {
					convertView.findViewById(R.id.main_item_sex).setVisibility(View.VISIBLE);
					((ImageView) convertView.findViewById(R.id.main_item_sex)).setImageResource(R.drawable.bbm_sex_boy);
				} else if (2 == bbm.author.sex) {
					convertView.findViewById(R.id.main_item_sex).setVisibility(View.VISIBLE);
					((ImageView) convertView.findViewById(R.id.main_item_sex)).setImageResource(R.drawable.bbm_sex_girl);
				} else {
					convertView.findViewById(R.id.main_item_sex).setVisibility(View.GONE);
				}
			} else {
				ImageView headImg = (ImageView) convertView.findViewById(R.id.main_item_headimg);
				headImg.setImageResource(R.drawable.bbm_head_defult);
				headImg.setOnClickListener(null);
				headImg.setClickable(false);
				((TextView) convertView.findViewById(R.id.main_item_name)).setText("");
				convertView.findViewById(R.id.main_item_grade).setVisibility(View.GONE);
				convertView.findViewById(R.id.main_item_major).setVisibility(View.GONE);
				convertView.findViewById(R.id.main_item_sex).setVisibility(View.GONE);
			}

			((TextView) convertView.findViewById(R.id.main_item_subject)).setText(bbm.subject);
			// Only has_image == 1 puts the icon to the right of the subject. Otherwise the
			// drawable is cleared, because rows are recycled.
			if (bbm.has_image != 1) {
				((TextView) convertView.findViewById(R.id.main_item_subject)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				((TextView) convertView.findViewById(R.id.main_item_subject)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bbm_main_list_content_icon, 0);
			}

			TextView rewordTextView = (TextView) convertView.findViewById(R.id.main_item_reward);
			// reward_type is checked first, for values 1 to 4. Only when it matches none is
			// sale_type 2 taken as a skill post, and then price_type is checked in the order 1, 3,
			// 2. For example, reward_type 0, sale_type 2 and price_type 1 gives the skill label,
			// and the price is ignored.
			if (bbm.reward_type == 1) {
				rewordTextView.setBackgroundResource(R.drawable.bbm_reword_green);
				rewordTextView.setText(R.string.bbm_reward_money);
				rewordTextView.setTextColor(getResources().getColor(R.color.bbm_green));
			} else if (bbm.reward_type == 2) {
				rewordTextView.setBackgroundResource(R.drawable.bbm_reword_blue);
				rewordTextView.setTextColor(getResources().getColor(R.color.bbm_blue));
				rewordTextView.setText(R.string.bbm_reward_meal);
			} else if (bbm.reward_type == 3) {
				rewordTextView.setBackgroundResource(R.drawable.bbm_reword_orange);
				rewordTextView.setTextColor(getResources().getColor(R.color.bbm_orange));
				rewordTextView.setText(R.string.bbm_reward_flower);
			} else if (bbm.reward_type == 4) {
				rewordTextView.setBackgroundResource(R.drawable.bbm_reword_darkgreen);
				rewordTextView.setTextColor(getResources().getColor(R.color.bbm_darkgreen));
				rewordTextView.setText(R.string.bbm_reward_interview);
			} else if (bbm.sale_type == 2) {
				rewordTextView.setBackgroundResource(R.drawable.bbm_reword_blue);
				rewordTextView.setTextColor(getResources().getColor(R.color.bbm_blue));
				rewordTextView.setText(R.string.bbm_reward_skill);
			} else if (bbm.price_type == 1) {
				rewordTextView.setBackgroundResource(R.drawable.bbm_reword_green);
				rewordTextView.setTextColor(getResources().getColor(R.color.bbm_green));
				rewordTextView.setText(R.string.bbm_sale_money);
			} else if (bbm.price_type == 3) {
				rewordTextView.setBackgroundResource(R.drawable.bbm_reword_orange);
				rewordTextView.setTextColor(getResources().getColor(R.color.bbm_orange));
				rewordTextView.setText(R.string.bbm_sale_free);
			} else if (bbm.price_type == 2) {
				rewordTextView.setBackgroundResource(R.drawable.bbm_reword_darkgreen);
				rewordTextView.setTextColor(getResources().getColor(R.color.bbm_darkgreen));
				rewordTextView.setText(R.string.bbm_reward_interview);
			}
			// The same row view is returned whether it was inflated or recycled. Every field above
			// is rewritten on each call.
			return convertView;
		}
	}
}
