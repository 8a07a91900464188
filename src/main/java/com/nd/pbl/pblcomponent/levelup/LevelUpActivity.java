/*
 * Shows a screen with optional HTML-formatted text taken from the launching intent under
 * KEY_CONTENT_TEXT, and closes itself when the button view is tapped. onCreate inflates the layout
 * and looks up both views before calling loadData and then initClick, because both of those use
 * the views.
 */
package com.nd.pbl.pblcomponent.levelup;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;

import javax.inject.Singleton;

/**
 * 升级标题页面
 */
@Singleton
public class LevelUpActivity extends Activity {

	/** 跳转传递的数据 **/
	public static final String KEY_CONTENT_TEXT = "KEY_CONTENT_TEXT";// 升级文本内容

	private TextView starapp_life_level_up_content;
	private TextView starapp_life_level_up_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starapp_life_level_up_activity);
		starapp_life_level_up_content = (TextView) this
				.findViewById(R.id.starapp_life_level_up_content);
		starapp_life_level_up_btn = (TextView) this
				.findViewById(R.id.starapp_life_level_up_btn);
		// 获取数据
		loadData();
		// 初始化事件
		initClick();
	}

	private void loadData() {
		String txt = this.getIntent().getStringExtra(KEY_CONTENT_TEXT);
		// A missing extra, or one that is empty or only whitespace, hides the content view with
		// GONE, so no empty box is left in the layout.
		if (txt != null && txt.trim().length() > 0) {
			starapp_life_level_up_content.setText(Html.fromHtml(txt));
			starapp_life_level_up_content.setVisibility(View.VISIBLE);
		} else {
			starapp_life_level_up_content.setVisibility(View.GONE);
		}
	}

	private void initClick() {
		starapp_life_level_up_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
