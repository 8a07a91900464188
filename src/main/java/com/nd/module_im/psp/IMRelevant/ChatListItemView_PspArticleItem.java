/*
 * A row for one secondary article under a multi-article message, showing its title and a square
 * thumbnail whose side scales with screen width. Both constructors inflate the same layout and
 * size the image before setData is ever called.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.util.PspUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.message.ArticleItem;

public class ChatListItemView_PspArticleItem extends RelativeLayout {

	private TextView tvSubTitle;
	private ImageView imgSubPic;

	public ChatListItemView_PspArticleItem(Context context) {
		super(context);
		initView(context);
	}

	public ChatListItemView_PspArticleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_list_item_psparticle_label, this);
		tvSubTitle = (TextView)this.findViewById(R.id.tvSubTitle);
		imgSubPic = (ImageView)this.findViewById(R.id.imgSubPic);
		LayoutParams lp = (LayoutParams)imgSubPic.getLayoutParams();
		// The side is 75/480 of the screen width, multiplied before the integer division. On a
		// 1080 px wide screen that is 1080 * 75 / 480 = 168 px, and the height is then set equal
		// to the width.
		lp.width = DisplayUtil.getScreenWidth(context) * 75 / 480;
		lp.height = lp.width;
		imgSubPic.setLayoutParams(lp);
	}

	public void setData(ArticleItem info) {
		tvSubTitle.setText(info.title);
		// The image is requested at DEFAULT_THUMB_SIZE, not the DEFAULT_BIG_SIZE used for the main
		// article images.
		PspUtils.setImage(info.pictureFile, imgSubPic, IMConst.DEFAULT_THUMB_SIZE);
	}
}
