/*
 * Lets the user edit a community's intro text, capped at 140 characters, and submit it to the
 * server. initContentView fills the edit box from the "COMMUNITY_INTRO" extra and keeps the
 * "LONG_TEAM_OR_COMMUNITY_ID" extra as the target id. initEvent wires the commit button and a
 * length watcher. commit checks the network and the measured length before onCommitTask runs a
 * CommunityTask. That task's callback shows and dismisses a submitting dialog, then either returns
 * RESULT_OK and finishes or shows an error toast.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.team.view.ExEditText;

import lib.dependency.nd.com.forumui.R;

public class AlterCommunityIntroActivity extends BaseSchoollifeActivity {

	// 粘贴状态需要特殊处理, 取出多余字符.
	private class PasteLengthLimiter implements ExEditText.OnTextContextMenuItem {

		/**
		 * Only the paste item is handled; any other menu id leaves the clipboard as it is. The
		 * deprecated android.text.ClipboardManager is used, hence the suppressed warning.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onTextContextMenuItem(int id, View v) {
			ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			switch (id) {
			case android.R.id.paste:
				// 在粘贴或者输入状态.
				ExEditText eet = (ExEditText) v;
				// cut is the room left under the 140 limit. It is zero or negative when the box is
				// already full.
				int cut = 140 - eet.getText().length();
				int length = clip.getText().length();
				// The warning and trimming happen only when the clipboard text is longer than the
				// room left. Shorter text is pasted unchanged.
				if (length > cut) {
					Toast t = Toast.makeText(
							AlterCommunityIntroActivity.this,
							AlterCommunityIntroActivity.this
									.getString(R.string.forum_community_intro_over_tip),
							Toast.LENGTH_LONG);
					t.show();

					if (cut > 0) {
						// The clipboard is trimmed before the paste lands, so only the first cut
						// characters get pasted. Example: 130 chars typed leaves cut 10, and 10 are
						// kept.
						clip.setText(clip.getText().toString()
								.subSequence(0, cut));
					} else {
						// With no room left the clipboard is emptied, so the paste inserts
						// nothing. The trimmed or emptied text stays in the system clipboard after
						// the paste.
						clip.setText("");
					}
				}
				break;
			}
		}

	}

	/**
	 * Hides Activity.RESULT_OK, which is -1, so a caller must compare the result code against this
	 * class's value 1.
	 */
	public static final int RESULT_OK = 1;
	/**
	 * Built in initData; it holds no state of its own.
	 */
	PasteLengthLimiter ownOnTextContextMenuItem = null;
	/**
	 * Sent as the first argument of the commit task.
	 */
	String communityId;
	/**
	 * Set to the current time on each commit attempt.
	 */
	private long beginTime = 0;

	@Override
	protected View initHeadView(Context ctx) {
		// No custom head view is supplied; the layout's Toolbar serves as the action bar instead.
		return null;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_alter_community_intro);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.forum_alter_community_intro);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		String communityIntro = intent
				.getStringExtra("COMMUNITY_INTRO");
		communityId = intent
				.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");

		EditText etCommunityIntro = (EditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
		etCommunityIntro.setText(communityIntro);
		// Puts the cursor after the prefilled intro so typing continues at its end.
		etCommunityIntro.setSelection(communityIntro.length());

	}

	@Override
	public boolean onSupportNavigateUp() {
		// Leaving through the up arrow sets no result, so the caller sees no change.
		finish();
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		ownOnTextContextMenuItem = new PasteLengthLimiter();
	}

	@Override
	protected void initEvent() {

		findViewById(R.id.btn_alter_community_info_intro_commit)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						commit();
					}
				});

		// 设置最长140,
		ExEditText eetCommunityIntro = (ExEditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
		// Uses the same 140 limit as the paste handler and the check in commit.
		eetCommunityIntro.addTextChangedListener(new CommunityUtils.MaxLengthWatcher(this,
				140, eetCommunityIntro));
	}

	private void commit() {
		beginTime = System.currentTimeMillis();
		// When offline, only a toast is shown and nothing is sent.
		if (!NetWorkUtils.judgeNetWorkStatus(this)) {
			ToastUtil.showShortToast(this,
					getString(R.string.forum_network_error));
		} else {
			ExEditText etCommunityIntro = (ExEditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
			String intro = etCommunityIntro.getText().toString();
			// Only the first element of the returned array is used; it is compared against 140.
			float[] result = PostUtils.getWordLength(intro, false,
					140);
			// Too long: the field gets an error background, a toast is shown and no task starts.
			if (result[0] > 140.0F) {
				etCommunityIntro.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
				Toast toast = Toast
						.makeText(this, getString(
								R.string.forum_community_intro_length_must_less_140),
								Toast.LENGTH_LONG);
				toast.show();
			} else {
				// A white background clears any error background left by an earlier rejected
				// attempt.
				etCommunityIntro.setBackgroundColor(Color.WHITE);
				onCommitTask(intro);
			}
		}
	}

	private void onCommitTask(String intro) {

		CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {

			@Override
			public void onProcessingExecute(Object... objects) {
			}

			@Override
			public void onProcessPreExecute() {
				showSubmitingDialog("", "");
			}

			@Override
			public void onProcessingPostExecute(Object obj) {

				dismissSubmitingDialog();
				// Only a ForumSectionInfo counts as success; null or any other object takes the
				// failure branch.
				if (obj != null && obj instanceof ForumSectionInfo) {
					// The result is set before finish so the caller receives it.
					setResult(RESULT_OK);
					ToastUtil.showShortToast(AlterCommunityIntroActivity.this,
							R.string.forum_commit_sucs);
					finish();
					LogUtil.d(AlterCommunityIntroActivity.class.getSimpleName(),
							"更改版块简介成功");
				} else {
					LogUtil.d(AlterCommunityIntroActivity.class.getSimpleName(),
							"更改版块简介失败");
					CommunityUtils.showErrorShortToast(
							AlterCommunityIntroActivity.this, obj, getString(R.string.forum_commit_faild));
				}
			}
		};

		CommunityTask task = new CommunityTask(this,
				CommunityTask.COMMIT_COMMUNITY_NEW_INTRO,
				CallStyle.CALL_STYLE_SUBMIT, callback);
		// Arguments are id then text. If the id extra was missing, String.valueOf turns the null
		// id into the text "null".
		task.execute(String.valueOf(communityId), intro);

	}

}
