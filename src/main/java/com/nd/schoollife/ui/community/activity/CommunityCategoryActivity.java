/*
 * Shows a list of forums under a toolbar titled with the "category_name" extra. If the intent has
 * a "category_id" extra, the list is a CategoryForumListFragment for that id; otherwise it is a
 * SearchForumListFragment built from the name. The fragment is added only on a fresh start.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.fragment.forum.impl.CategoryForumListFragment;
import com.nd.forum.fragment.forum.impl.SearchForumListFragment;

import lib.dependency.nd.com.forumui.R;

public class CommunityCategoryActivity extends SocialBaseCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_activity_community_category);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// 获取传递过来的数据
		Intent intent = getIntent();
		// 获取标签类型, 标签名称.
		String name = "";
		BaseForumListFragment fragment;
		// Search is the default: with no intent, or no "category_id" extra, the search fragment is
		// used.
		boolean isSearchTag = true;
		String categoryId = "";
		if (intent != null) {
			name = intent.getStringExtra("category_name");
			// The title is set on every start, recreation included, before the early return below.
			getSupportActionBar().setTitle(name);
			if (intent.hasExtra("category_id")) {
				isSearchTag = false;
				categoryId = intent.getStringExtra("category_id");
			}
		}
		// On recreation the fragment manager restores the earlier fragment, so adding another
		// would stack a duplicate.
		if (savedInstanceState != null) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (isSearchTag) {
			fragment = SearchForumListFragment.newInstance(1, name);
		} else {
			fragment = CategoryForumListFragment.newInstance(categoryId);
		}
		// The chosen fragment goes into the layout's forum_fragment_container.
		transaction.add(R.id.forum_fragment_container, fragment);
		// Loses nothing vital if the state is already saved. This add runs only on a fresh start;
		// on recreation the restored fragment is kept.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The up arrow simply closes this screen.
		finish();
		return true;
	}
}
