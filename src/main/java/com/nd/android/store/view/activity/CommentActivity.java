/*
 * Lets the user rate a purchased item as liked or not, write a comment, choose whether to post
 * anonymously, and submit it through the interaction service. The goods, order, name, thumbnail,
 * attributes and price list all come from the extras that start writes, and they are passed on
 * unchanged with the comment. A text watcher updates the length tip as the user types. postComment
 * rejects text whose word count exceeds a limit read from a string resource. On success the screen
 * closes, the success screen opens for the goods id, and an OrderListUpdateEvent is posted so
 * order lists can refresh.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.R;
import com.nd.android.store.businiss.StoreServiceManager;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.storesdk.bean.order.OrderPriceInfo;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;

/** 发表评论
 *
 */
public class CommentActivity extends NewStoreBaseActivity{

	private View mLikeView;
	private CheckedTextView mLikeCtv;
	private View mUnlikeView;
	private CheckedTextView mUnlikeCtv;
	private EditText mContentEt;
	private CheckBox mAnonymCb;
	
	private String mGoodsId;
	private String mOrderId; // 订单ID
	
	private String mGoodsName; ///< 商品名称
	private String mGoodsThumbnail; ///< 商品缩略图
	private String mAttrs; ///< 选中属性

	private ArrayList<OrderPriceInfo> mOrderPrice; ///< 选中的价格单位
	private TextView mTvCountTip; ///< 评论字数统计提示标题
	/**
	 * Parsed from a string resource, so the limit can differ with the resource configuration.
	 */
	private int mMaxCommentLength; ///< 最大的评论字数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_comment);
		// initViews must run first, because initDatas attaches the watcher to mContentEt and
		// writes to mTvCountTip, both of which are found there.
		initViews();
		initDatas();
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		Intent intent = getIntent();
		mGoodsId = intent.getStringExtra("KEY_COMMODITY_ID");
		mOrderId = intent.getStringExtra("ORDER_ID");
		mGoodsName = intent.getStringExtra("goods_name");
		mGoodsThumbnail = intent.getStringExtra("goods_thumbnail");
		mAttrs = intent.getStringExtra("order_selected_args");
		// start stores an ArrayList under this key, so the cast matches; if the extra is missing
		// the result is null.
		mOrderPrice = (ArrayList<OrderPriceInfo>) intent.getSerializableExtra("order_price");
		
		mMaxCommentLength = StringUtils.toInt(getString(R.string.store_input_info_edit_count));
		TextWatcher listener = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int deletedCount, int addedCount) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int deletedCount, int addedCount) {
			}
			
			@Override
			public void afterTextChanged(Editable text) {
				// Runs after every edit and passes both the normal and the over-limit colour, so
				// AppUtils can recolour the count tip.
				AppUtils.judgeLengthIsOutOfRang(CommentActivity.this, text.toString(), mMaxCommentLength, getResources().getColor(R.color.store_textColorDescribe), getResources().getColor(R.color.store_comment_max_count_tip), mTvCountTip);
				
			}
		};
		mContentEt.addTextChangedListener(listener);
		// The tip starts at 0 out of the limit before any text is typed.
		mTvCountTip.setText(getString(R.string.store_edit_count_number_format, 0, mMaxCommentLength));
	}

	/**
	 * 提交评论数据
	 */
	private void postComment() {
		// The trimmed text is what gets counted and sent; an empty comment is not rejected here.
		final String content = mContentEt.getText().toString().trim();

		// AppUtils counts words with the limit as an argument; only a count above
		// mMaxCommentLength blocks the post.
		int size = AppUtils.getWordCount(content,mMaxCommentLength);
		if (size > mMaxCommentLength) { // 输入信息超出上限
			ToastUtil.show(String.format(getResources().getString(R.string.store_content_max),mMaxCommentLength));
			return;
		}
		
		// Only the like box is sent; exactly one of the two boxes is always checked, so an
		// unchecked like means dislike.
		final boolean like = mLikeCtv.isChecked();
		final boolean anonym = mAnonymCb.isChecked();
		postCommand(new CmdRequest(this) {

			@Override
			public Object executeRequest() throws Exception {
				return submitComment();
			}

			public CmtIrtInterAction submitComment() throws Exception {
				// The text and options captured on the UI thread at the length check are sent, so
				// later edits are not included.
				return StoreServiceManager.INSTANCE.getInteractionService().commentOrder(mGoodsId, mOrderId, mGoodsName, 
						mGoodsThumbnail, mAttrs, mOrderPrice, 
						like, content, 
						anonym);
			}
		}, new CmdCallback() {// 接收异步回调的参数对象

			@Override
			public void onSuccess(final Object returnValue) {
				handleCommentResult((CmtIrtInterAction)returnValue);
			}

			public void handleCommentResult(CmtIrtInterAction returnValue) {
				
				// Closes this form before the success screen starts, so going back from there does
				// not return to it.
				finish();
				CommentSucActivity.start(CommentActivity.this, mGoodsId);
				EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(),new OrderListUpdateEvent(OrderListUpdateEvent.EVENT_TYPE.ORDER_COMMENTED, mOrderId));// 触发更新订单状态
			}

			@Override
			public void onFail(Exception e) {
				// On failure the form stays open with its text, so the user can submit again.
				ToastUtil.show(e);
			}
		});
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.store_do_comment);
		setSupportActionBar(toolbar);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mLikeView = findViewById(R.id.ll_comment_like);
		mLikeCtv = (CheckedTextView) findViewById(R.id.ctv_comment_like);
		mUnlikeView = findViewById(R.id.ll_comment_unlike);
		mUnlikeCtv = (CheckedTextView) findViewById(R.id.ctv_comment_unlike);
		mContentEt = (EditText) findViewById(R.id.et_comment);
		mAnonymCb = (CheckBox) findViewById(R.id.cb_comment_anonym);
		mTvCountTip = (TextView) findViewById(R.id.txt_count_tip);
		// Like starts checked, so exactly one option is chosen from the start.
		setLikeChecked(true);

		initListeners();
	}
	
	/**
	 * 初始化监听
	 */
	private void initListeners() {
		mLikeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches only when the other option is checked; tapping the current choice does
				// nothing, so the two never end up both unchecked.
				if (mUnlikeCtv.isChecked()) {
					setUnlickChecked(false);
					setLikeChecked(true);
				}
			}
		});
		
		mUnlikeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mLikeCtv.isChecked()) {
					setLikeChecked(false);
					setUnlickChecked(true);
				}
			}
		});
	}
	
	/**
	 * @param checked
	 * @Description:初始“很赞”选择栏的状态改变
	 */
	private void setLikeChecked(boolean checked) {
		mLikeCtv.setChecked(checked);
		mLikeView.setBackgroundResource(checked ? R.drawable.store_shape_comment_selector_bg_checked : R.drawable.store_shape_comment_selector_bg_normal);
	}
	
	private void setUnlickChecked(boolean checked) {
		mUnlikeCtv.setChecked(checked);
		mUnlikeView.setBackgroundResource(checked ? R.drawable.store_shape_comment_selector_bg_checked : R.drawable.store_shape_comment_selector_bg_normal);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.store_post_comment, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		// Any other item returns false, leaving it to the default handling.
		if (item.getItemId() == R.id.store_post) {
			postComment();
			consumed = true;
		} else {
			consumed = false;
		}
		return consumed;
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}
	
	/**
	 * These extra keys must match the ones read in initDatas.
	 */
	public static void start(Context context, String goodsId, String orderId, String goodsName, String goodsThumbnail, String attrs, ArrayList<OrderPriceInfo> orderPrice) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("KEY_COMMODITY_ID", goodsId);
		intent.putExtra("ORDER_ID", orderId);
		intent.putExtra("goods_name", goodsName);
		intent.putExtra("goods_thumbnail", goodsThumbnail);
		intent.putExtra("order_selected_args", attrs);
		intent.putExtra("order_price", orderPrice);

		context.startActivity(intent);
	}
}
