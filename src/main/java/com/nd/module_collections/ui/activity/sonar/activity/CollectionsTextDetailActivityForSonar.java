/*
 * Shows a saved favorite's text in a selectable TextView with clickable links, and lets the user
 * copy that text or forward or delete the favorite. initView finds the TextView, and initData
 * reads the "favorite" intent extra and sets up the touch reset. Each onResume rebuilds the styled
 * text and the long-press handler. A long press opens a copy dialog, whose click copies the text
 * to the clipboard. The options menu sends forward and delete to the presenter.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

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

/**
 * 文本详情页
 */
public class CollectionsTextDetailActivityForSonar extends CollectionsBaseDetailActivityForSonar implements View.OnClickListener{

    /**
     * Holds the favorite's raw text; it stays empty until onResume finds non-empty text.
     */
    private String mContent = "";
    private TextView mTvContent;
    /**
     * Resolved once in initData and passed to CommonUtils.changeToSpan as the colour for links.
     */
    private int mLinkColor;
    /**
     * Stays null until the first long press; a new dialog replaces it on each later one.
     */
    private Dialog mCopydialog;
    /**
     * May be null if the intent has no "favorite" extra; each use checks for null first.
     */
    private Favorite mFavorite;

    @Override
    protected void initData() {
        mFavorite = getIntent().getParcelableExtra("favorite");
        mLinkColor = getResources().getColor(R.color.collections_link_num_color);
        // This needs mTvContent, so initView must already have run. Any touch removes the
        // half-transparent long-press background, and returning false lets the TextView still
        // handle selection, links and long clicks.
        mTvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTvContent.setBackgroundResource(R.color.transparent);
                return false;
            }
        });
    }

    @Override
    protected int setContentViewId() {
        return R.layout.collections_activity_text_detail;
    }

    @Override
    protected void initView() {
        mTvContent = (TextView) findView(R.id.tv_content);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action falls through to return false, so the activity never consumes a touch
        // itself.
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return false;
    }

    /**
     * 显示复制编辑框
     */
    public void showCopyDialog() {
        // The layout is inflated with no parent because the dialog sets it as its content view
        // below.
        View view = LayoutInflater.from(this).inflate(R.layout.collections_text_copy_layout, null);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        //定义Dialog布局和参数
        mCopydialog = new Dialog(this,
                R.style.CollectionsCustomDialog);
        mCopydialog.setCanceledOnTouchOutside(true);
        mCopydialog.show();
        //获取window对象，对Dialog对话框进行属性设置
        Window dialogWindow = mCopydialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams  p = mCopydialog.getWindow().getAttributes();// 获取对话框当前的参数值
        // The width is set after show(), once the dialog has a window, so the dialog spans the
        // full screen width.
        p.width = d.getWidth();    //宽度是屏幕的
        mCopydialog.getWindow().setAttributes(p);
        mCopydialog.setContentView(view);
        mCopydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Drops focus from the text view when the dialog closes by copy, outside touch or
                // back.
                mTvContent.clearFocus();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_copy) {
            // 调用复制系统服务
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence content = mTvContent.getText();
            // Styled text is copied with each at-mention span's range replaced by that span's URL.
            // For example, "hi @Bob" with a span over "@Bob" whose URL is u is copied as "hi u".
            // Plain text is copied trimmed instead.
            if(content instanceof Spannable){
                Spannable spanable = (Spannable) mTvContent.getText();
                // The builder copies the spans too, so its own start and end offsets can be used
                // for each replace.
                SpannableStringBuilder ssb =new SpannableStringBuilder(content);
                MicroblogAtClickableSpan[] spans = spanable.getSpans(0, spanable.length(), MicroblogAtClickableSpan.class);
                if(spans!=null){
                    for (MicroblogAtClickableSpan span : spans) {
                        ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span),new SpannableString(span.getUrl()));
                    }
                }
                cmb.setText(ssb); // 纯文字复制
            }else{
                cmb.setText(mTvContent.getText().toString().trim()); // 纯文字复制
            }
            cmb.getText(); // 粘贴
            mCopydialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dialog still open from before the activity paused is closed before the content is
        // rebuilt.
        if (mCopydialog != null && mCopydialog.isShowing()) {
            mCopydialog.dismiss();
        }
        // Content, top bar and listeners are set only when the favorite has non-empty text;
        // otherwise the view keeps its layout state.
        if (mFavorite != null && mFavorite.content != null && !TextUtils.isEmpty(mFavorite.content.text)) {
            mContent = mFavorite.content.text;
            setTopbarContent(mFavorite.icon, mFavorite.title, mFavorite.update_time);
            ClickableLinkMovementMethod movementmethod = new ClickableLinkMovementMethod();
            mTvContent.setTextIsSelectable(true);
            // Converts the raw text into a span-styled sequence, sized to the view's text size and
            // coloured with mLinkColor.
            mTvContent.setText(CommonUtils.changeToSpan(this, mContent, (int) mTvContent.getTextSize(), mLinkColor));
            mTvContent.setMovementMethod(movementmethod);
            mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 长按特效,设置一个背景
                    mTvContent.setBackgroundResource(R.color.transparent_half);
                    // The copy dialog opens only if the trimmed text is non-empty, and returning
                    // true marks the long press as handled.
                    if (mTvContent.getText().toString().toString().trim().length() > 0) {
                        showCopyDialog();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected void optionMenuMore() {
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_TEXT);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void forward() {
                // Both forward and delete close the menu first, then show a toast instead of
                // calling the presenter when there is no favorite.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mFavorite == null) {
                    Toast.makeText(CollectionsTextDetailActivityForSonar.this,
                            R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.forward(CollectionsTextDetailActivityForSonar.this, mFavorite);
                }
            }

            @Override
            public void refresh() {
            }

            @Override
            public void delete() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mFavorite == null) {
                    Toast.makeText(CollectionsTextDetailActivityForSonar.this,
                            R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.delete(mFavorite);
                }
            }

            @Override
            public void copy() {

            }

            @Override
            public void open() {

            }
        });
    }
}
