/*
 * Lets the user pick a topic for a post and returns it as "#name#" in the "content" result extra.
 * One list, mMicroblogTopicsList, backs the adapter: a "recent" header at index 0, then saved
 * topics newest first, then a "hot" header and hot topic pages that LoadTopicsTask fetches as the
 * user scrolls to the end. Recent topics persist as a JSON array of names in the "favorite_topic"
 * preference, oldest first. addToLocalTopic updates that array, mLocalTopicsList and the shown
 * list together. Header rows carry negative tids and cannot be chosen.
 */
package com.nd.android.weiboui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weibo.bean.microblog.MicroblogTopic;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.common.InputMethodUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.WeiboSpHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import utils.StringUtils2;

public class SelectTopicActivity extends WeiboBaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener {

	private EditText mEtNewTopic;
	private PullToRefreshListView mTopicListView;
	private LayoutInflater mInflater;
	protected View mFootView;
	private View mFooterProgressBar;
	private TextView mFooterText;
	/**
	 * Index of the last page loaded; -1 means none yet, so the first request asks for page 0.
	 */
	private int mPage = -1;
	private static int SIZE = 20;// 每页请求获取的数据的长度
	private TopicAdapter mAdapter;
	/**
	 * Gate for paging: cleared before each load so scrolling cannot start a second request, and
	 * set again when a page arrives or a load fails.
	 */
	private boolean mHasMoreData = false;
	/**热门话题标记ID,当作用户发的tid,不可以为正数*/
	private static long HOT_TOPIC_TAG_ID = -2;
	/**最近使用(本地)话题标记ID,当作用户发的tid,不可以为正数*/
	private static long LOCAL_TOPIC_TAG_ID = -1;
	/**
	 * 最近使用话题列表(本地数据 + 热门话题列表)
	 */
	private List<MicroblogTopic> mMicroblogTopicsList;
	/**
	 * Saved topic names, oldest first; the last element is the most recently used.
	 */
	private JSONArray mLocalTopics;
	/**
	 * 本地最近使用的话题列表
	 */
	private List<MicroblogTopic> mLocalTopicsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_activity_select_topic);
		initView();
		initEvent();
		initData();
	}
	private void initView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.weibo_favorite_topics);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEtNewTopic = (EditText) findViewById(R.id.et_new_topic);

		mTopicListView = (PullToRefreshListView) findViewById(R.id.listview_local_topic);

		// Added as a non-selectable footer that shows the loading indicator or the no-more-data
		// text.
		mFootView = mInflater.inflate(R.layout.weibo_list_footer, null);
		mTopicListView.getRefreshableView().addFooterView(mFootView, null,
				false);
		mFooterProgressBar = mFootView
				.findViewById(R.id.progressBar_footer);
		mFooterText = (TextView) mFootView.findViewById(R.id.text_footer);
	}

	private void initData() {
		getLocalTopic();
		mAdapter = new TopicAdapter();
		mTopicListView.setAdapter(mAdapter);
		// Local topics are read before the adapter is attached, so they come first; hot topics are
		// appended when this first page returns.
		new LoadTopicsTask().execute();

	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	private void initEvent() {
		findViewById(R.id.btn_add_new_topic).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String newTopic = mEtNewTopic.getText().toString().trim();
						if (StringUtils2.isEmpty(newTopic)) {
							ToastUtils.display(R.string.weibo_topic_not_null);
						} else {
							addToLocalTopic(newTopic);
							InputMethodUtils.hideSoftInput(SelectTopicActivity.this,
									mEtNewTopic);
						}
						// Cleared on both paths, so rejected blank input is discarded too.
						mEtNewTopic.setText("");
					}
				});

		mTopicListView.setOnItemClickListener(this);
		// Paging is driven only by onLastItemVisible; pull-to-refresh is off.
		mTopicListView.setPullToRefreshEnabled(false);
		mTopicListView.setOnLastItemVisibleListener(this);

	}

	/**
	 * 初始化标记"最近使用"话题列表
	 */
	private void initLocalTopicTag() {
		if (mMicroblogTopicsList == null) {
			mMicroblogTopicsList = new ArrayList<MicroblogTopic>();
		}
		if (!isContainsTopicTag(LOCAL_TOPIC_TAG_ID)) {
			MicroblogTopic topic = new MicroblogTopic();
			topic.setId(String.valueOf(LOCAL_TOPIC_TAG_ID));
			topic.setName(getString(R.string.weibo_local_topic));
			topic.setTid(LOCAL_TOPIC_TAG_ID);
			// Always placed at index 0, ahead of the local topics.
			mMicroblogTopicsList.add(0, topic);
		}
	}

	/**
	 * 是否包含用于自定义标记的虚拟的MicroblogTopic
	 * 
	 * @param tid
	 *            虚拟的MicroblogTopic的tid
	 * @return true 表示包含
	 */
	private boolean isContainsTopicTag(long tid) {
		boolean isContains = false;
		if (mMicroblogTopicsList != null) {
			for (MicroblogTopic topic : mMicroblogTopicsList) {
				if (topic.getTid() == tid) {
					isContains = true;
					break;
				}
			}
		}
		return isContains;
	}

	private MicroblogTopic initLocalTopic(String str) {
		MicroblogTopic topic = new MicroblogTopic();
		// Real topics get tid 0, which isTopicAvailable accepts, unlike the negative header tids.
		topic.setId("0");
		topic.setName(str);
		topic.setTid(0);
		return topic;
	}
	/**
	 * 判断话题是否可用
	 */
	private boolean isTopicAvailable(MicroblogTopic topic){
		if(null == topic){
			return false;
		}else if(topic.getTid() == SelectTopicActivity.LOCAL_TOPIC_TAG_ID || topic.getTid() == SelectTopicActivity.HOT_TOPIC_TAG_ID){
			return false;
		}
		return true;
	}
	/**
	 * 获取本地保存的最近使用过的话题或者自定义的话题到列表
	 */
	private void getLocalTopic() {
		String localTopicStr = WeiboSpHelper.getStringPreference(this,
				"favorite_topic", true);
		// A missing or unparsable preference leaves an empty array, so no recent header is added.
		if (!TextUtils.isEmpty(localTopicStr)) {
			try {
				mLocalTopics = new JSONArray(localTopicStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if (mLocalTopics == null) {
			mLocalTopics = new JSONArray();
		}

		int length = mLocalTopics.length();
		if (length != 0) {
			initLocalTopicTag();
			// Walks the stored array backwards so the newest name is listed first, e.g. ["a","b"]
			// is shown as header, b, a.
			for (int i = length - 1; i >= 0; i--) {
				mMicroblogTopicsList.add(initLocalTopic(mLocalTopics
						.optString(i)));
			}
			if (mLocalTopicsList == null) {
				mLocalTopicsList = new ArrayList<MicroblogTopic>();
			}
			// Copies the whole display list as it stands here, header row included.
			mLocalTopicsList.addAll(mMicroblogTopicsList);
		}

	}

	/**
	 * 添加话题到最近使用或者自定义话题
	 */
	private void addToLocalTopic(String text) {
		// Picking the topic that is already newest changes nothing, not even the saved preference.
		// The "" default covers the empty array, where index -1 is out of range.
		String name = mLocalTopics.optString(mLocalTopics.length() - 1, "");
		if (!name.equals(text)) {
			// Rebuilds the array without any copy of text, then appends text as newest. E.g.
			// ["a","b"] plus "a" becomes ["b","a"], and the rows header, b, a become header, a, b
			// after the removal below and addTopic.
			JSONArray temp = new JSONArray();
			for (int i = 0; i < mLocalTopics.length(); i++) {
				if (!mLocalTopics.optString(i).equals(text)) {
					temp.put(mLocalTopics.optString(i));
				}
			}
			mLocalTopics = temp;
			mLocalTopics.put(text);

			if (mLocalTopicsList != null && mLocalTopicsList.size() > 0) {
				MicroblogTopic topicTemp;
				for (int i = 0, l = mLocalTopicsList.size(); i < l; i++) {
					topicTemp = mLocalTopicsList.get(i);
					if (topicTemp != null && !TextUtils.isEmpty(topicTemp.getName()) && topicTemp.getName().equals(text)) {
						mLocalTopicsList.remove(i);
						break;
					} 
				}
				// Removes the first row with the same name so the topic is not listed twice once
				// addTopic reinserts it. This runs only when mLocalTopicsList has entries.
				for (int i = 0, l = mMicroblogTopicsList.size(); i < l; i++) {
					topicTemp = mMicroblogTopicsList.get(i);
					if (topicTemp != null && !TextUtils.isEmpty(topicTemp.getName()) && topicTemp.getName().equals(text)) {
						mMicroblogTopicsList.remove(i);
						break;
					} 
				}
			}
			if (mLocalTopicsList == null) {
				mLocalTopicsList = new ArrayList<MicroblogTopic>();
			}

			mLocalTopicsList.add(0, initLocalTopic(text));
			WeiboSpHelper.saveStringPreference(this,
					"favorite_topic", true,
					mLocalTopics.toString());
			if (mAdapter == null) {
				mAdapter = new TopicAdapter();
			}

			// Needed when nothing was saved before, so that addTopic's index 1 lands right after
			// the header.
			if (!isContainsTopicTag(LOCAL_TOPIC_TAG_ID)) {
				// 最近使用话题列表加入"本地最近使用话题"标签
				initLocalTopicTag();
			}
			mAdapter.addTopic(initLocalTopic(text));
		}
	}

	@Override
	public void onLastItemVisible() {
		if (mHasMoreData) {
			// Cleared before starting the task so repeated last-item callbacks during the load do
			// not start more tasks.
			mHasMoreData = false;
			mFootView.setVisibility(View.VISIBLE);
			new LoadTopicsTask().execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// Read through the ListView's adapter, which wraps mAdapter together with the footer view,
		// so the position is resolved against that wrapper.
		MicroblogTopic item = (MicroblogTopic) parent.getAdapter().getItem(
				postion);
		// Header rows are ignored. A real topic is moved to the front of the recent list and saved
		// before the result is returned.
		if(isTopicAvailable(item)){
			String tName = item.getName();
			addToLocalTopic(tName);
			Intent intent = new Intent();
			intent.putExtra("content", "#" + tName + "#");
			setResult(RESULT_OK, intent);
			finish();
		}
	
	}

	class TopicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMicroblogTopicsList == null ? 0 : mMicroblogTopicsList
					.size();
		}

		@Override
		public Object getItem(int position) {
			return getTopic(position);
		}

		public void addTopic(MicroblogTopic topic) {
			// Index 1 places the topic directly after the recent header at index 0, so that header
			// must already exist.
			mMicroblogTopicsList.add(1, topic);
			notifyDataSetChanged();
		}

		public MicroblogTopic getTopic(int position) {
			MicroblogTopic microblogTopic = null;
			if (mMicroblogTopicsList != null
					&& mMicroblogTopicsList.size() >= 1) {
				microblogTopic = mMicroblogTopicsList.get(position);
			}
			return microblogTopic;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tvTopicName;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.weibo_list_item_topic, null);
				tvTopicName = (TextView) convertView
						.findViewById(R.id.tv_topic_name);
				convertView.setTag(tvTopicName);
			} else {
				tvTopicName = (TextView) convertView.getTag();
			}

			MicroblogTopic topic = getTopic(position);
			String topicName = topic.getName();
			// Available topics are drawn as "#name#" in black on the item color; header rows show
			// their plain label on the tag color.
			if (!StringUtils2.isEmpty(topicName)) {
				LinearLayout ll = (LinearLayout) tvTopicName.getParent();
				if (isTopicAvailable(topic)) {
					ll.setBackgroundColor(getResources().getColor(
							R.color.weibo_topic_item));
					tvTopicName.setText("#" + topicName + "#");
					tvTopicName.setTextColor(getResources().getColor(R.color.black));
				} else {
					tvTopicName.setTextColor(getResources().getColor(R.color.weibo_activity_select_topic_text_color));
					ll.setBackgroundColor(getResources().getColor(
							R.color.weibo_topic_tag));
					tvTopicName.setText(topicName);
				}
			}

			return convertView;

		}
	}

	private class LoadTopicsTask extends
			AsyncTask<Void, Void, List<MicroblogTopic>> {
		DaoException exception;

		@Override
		protected List<MicroblogTopic> doInBackground(Void... params) {

			MicroblogTopicList microblogTopicList = null;
			// Cleared here too, so the first load also starts with paging off.
			mHasMoreData = false;

			try {
				
		        long orgId = GlobalSetting.getVirtualOrgId();
		        long virtualOrgId = GlobalSetting.getVirtualVOrgId();
		        
				// Requests page mPage + 1 of SIZE items. mPage only advances in showTopics once a
				// page arrives.
				microblogTopicList = MicroblogManager.INSTANCE
						.getMicroBlogService().getHotTopicList(mPage + 1, SIZE,
								false, orgId, virtualOrgId);
			} catch (DaoException e) {
				exception = e;
				e.printStackTrace();
			}

			if (microblogTopicList != null) {
				return microblogTopicList.getItems();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<MicroblogTopic> microblogTopics) {
			showTopics(microblogTopics);
		}

		protected void showTopics(List<MicroblogTopic> microblogTopics) {
			super.onPostExecute(microblogTopics);

			if (microblogTopics == null) {
				if (exception != null) {
					ToastUtils
							.display(ErrMsgHelper.getDaoExceptionErrMsg(
									SelectTopicActivity.this, exception));
				}

				// A failure leaves mPage unchanged and re-enables paging, so reaching the end of
				// the list again retries the same page.
				mHasMoreData = true;
				mFootView.setVisibility(View.GONE);

			} else {
				mPage++;
				int size = microblogTopics.size();
				if (size == 0) {
					mHasMoreData = false;

					// An empty first page means there are no hot topics, so the footer is just
					// hidden. An empty later page shows the no-more-data text.
					if (mPage == 0) {
						mFootView.setVisibility(View.GONE);
					} else {
						mFootView.setVisibility(View.VISIBLE);
						mFooterProgressBar.setVisibility(View.GONE);
						mFooterText
								.setText(R.string.weibo_foot_no_more_data);
					}
				} else {
					mHasMoreData = true;
					mFootView.setVisibility(View.GONE);

					if (mMicroblogTopicsList == null) {
						mMicroblogTopicsList = new ArrayList<MicroblogTopic>();
					}

					// The hot header is appended once, after any local topics, ahead of the first
					// nonempty page.
					if (!isContainsTopicTag(HOT_TOPIC_TAG_ID)) {
						MicroblogTopic topic = new MicroblogTopic();
						topic.setId(String.valueOf(HOT_TOPIC_TAG_ID));
						topic.setName(getString(R.string.weibo_hot_topic));
						topic.setTid(HOT_TOPIC_TAG_ID);
						mMicroblogTopicsList.add(topic);
					}
					mMicroblogTopicsList.addAll(microblogTopics);

					mAdapter.notifyDataSetChanged();
				}

			}

		}

	}
}
