/*
 * Shows one favorited text item, taken from the "favorite" intent extra that initData reads after
 * initView has set mTvContent. On every resume it renders the text with clickable spans and link
 * colour and arms a long-press that shades the text and opens a full-width copy dialog. The
 * dialog's copy button puts the text on the clipboard, with each microblog mention span swapped
 * for its URL. The overflow menu only acts on forward and delete, and both go through mPresenter.
 */
package com.nd.module_collections.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.microblog_click.MicroblogAtClickableSpan;
import com.nd.module_collections.ui.widget.num_click.ClickableLinkMovementMethod;

public class CollectionsTextDetailActivity extends CollectionsBaseDetailActivity implements View.OnClickListener{
	/**
	 * Filled only in onResume, and only when the favorite has non-empty text; otherwise it keeps
	 * "".
	 */
	private String mContent = "";
	private TextView mTvContent;
	private Favorite mFavorite;
	private Dialog mCopydialog;
	/**
	 * Read once in initData and passed to CommonUtils.changeToSpan on each resume.
	 */
	private int mLinkColor;

	@Override
	protected int setContentViewId() {
		return R.layout.collections_activity_text_detail;
	}

	@Override
	protected void initView() {
		mTvContent = (TextView) findView(R.id.tv_content);
		setToolBarTitle(getString(R.string.collections_detail));
	}

	@Override
	protected void initData() {
		mFavorite = getIntent().getParcelableExtra("favorite");
		mLinkColor = getResources().getColor(R.color.collections_link_num_color);
		// Any touch clears the shading that the long-press adds; returning false lets the event
		// still reach the text view for selection and link clicks.
		mTvContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mTvContent.setBackgroundResource(R.color.transparent);
				return false;
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		return false;
	}
	
	/**
	 * Builds a new dialog on each call and stores it in mCopydialog, replacing any earlier
	 * reference, so onResume and onClick only reach the latest one.
	 */
	public void showCopyDialog() {
		View popContentView;

		popContentView = LayoutInflater.from(this).inflate( R.layout.collections_text_copy_layout, null);
		popContentView.findViewById(R.id.tv_copy).setOnClickListener(this);
		mCopydialog = new Dialog( this, R.style.CollectionsCustomDialog);
		mCopydialog.setCanceledOnTouchOutside(true);
		mCopydialog.show();

		Window dialogWindow = mCopydialog.getWindow();
		WindowManager windowManager = dialogWindow.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mCopydialog.getWindow().getAttributes();

		// The width is applied after show(), which sets the dialog window to the display's full
		// width.
		lp.width = display.getWidth();
		mCopydialog.getWindow().setAttributes(lp);
		mCopydialog.setContentView(popContentView);
		mCopydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Drops the text view's focus once the copy dialog closes, however it was
				// dismissed.
				mTvContent.clearFocus();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the copy button of the copy dialog is handled here.
		int ID = v.getId();
		if (ID == R.id.tv_copy) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence cs = mTvContent.getText();
			// Spanned text is copied through a builder so mention spans can be rewritten without
			// touching the displayed text.
			if (cs instanceof Spannable) {
				Spannable spanable = (Spannable) mTvContent.getText();
				SpannableStringBuilder ssb = new SpannableStringBuilder(cs);
				MicroblogAtClickableSpan[] spans = spanable.getSpans(0, spanable.length(), MicroblogAtClickableSpan.class);
				if (spans != null) {
					
				for (MicroblogAtClickableSpan span:spans)
				{
					// Offsets are read from ssb, not from the source, so earlier replacements that
					// changed the length are already counted: if "@Ann hi" has a span over "@Ann",
					// those four characters become the span's URL.
					ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), new SpannableString(span.getUrl()));
				}
			}
			cmb.setText(ssb);
		} else {
			// Plain text is copied trimmed; the spanned path copies it untrimmed.
			cmb.setText(mTvContent.getText().toString().trim());
		}
		cs = cmb.getText();
		mCopydialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears a copy dialog left open when the activity was paused.
		if (mCopydialog != null && mCopydialog.isShowing()) {
			mCopydialog.dismiss();
		}
		// With no favorite or empty text the view is left as it is, and no long-press handler is
		// set.
		if (mFavorite == null || mFavorite.content == null || TextUtils.isEmpty(mFavorite.content.text)) {
			return;
		}
		mContent = mFavorite.content.text;
		// 设置标题栏
		setTopbarContent(mFavorite.icon, mFavorite.title, mFavorite.update_time);
		
		// 设置表情文本
		ClickableLinkMovementMethod movementmethod = new ClickableLinkMovementMethod();
		// Selection is enabled before the spanned text and the link movement method are applied.
		mTvContent.setTextIsSelectable(true);
		mTvContent.setText(CommonUtils.changeToSpan(this, mContent,
				(int) mTvContent.getTextSize(), mLinkColor));
		mTvContent.setMovementMethod(movementmethod);
		
		// Returns true to consume the long-press; the dialog opens only when the trimmed text is
		// not empty, but the half-transparent shading is applied either way.
		mTvContent.setOnLongClickListener(new View.OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {
				mTvContent.setBackgroundResource(R.color.transparent_half);
				if (mTvContent.getText().toString().toString().trim().length()>0) {
					showCopyDialog();
				}
				return true;
			}
		});
	}

	@Override
	protected void optionMenuMore() {
		// Of the menu callbacks, refresh, open and copy do nothing here.
		final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_TEXT);
		dialog.show();

		dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
			@Override
			public void refresh() {

			}

			@Override
			public void open() {

			}

			@Override
			public void forward() {
				// Each action closes the menu first, then shows a toast if there is no favorite.
				if (dialog != null) {
					dialog.dismiss();
				}
				if (mFavorite == null) {
					Toast.makeText(CollectionsTextDetailActivity.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
				} else {
					mPresenter.forward(CollectionsTextDetailActivity.this, mFavorite);
				}
			}

			@Override
			public void delete() {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (mFavorite == null) {
					Toast.makeText(CollectionsTextDetailActivity.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
				} else {
					mPresenter.delete(mFavorite);
				}
			}

			@Override
			public void copy() {

			}
		});
	}

}
