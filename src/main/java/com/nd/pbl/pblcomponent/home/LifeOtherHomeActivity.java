/*
 * Shows another user's home page: a head fragment, a list of function rows, and QR code, chat and
 * friend buttons that component properties switch on. The viewed user's id comes from the uid
 * property and sets isCurrentUser, which hides the chat and friend actions on the viewer's own
 * page. Friendship runs on events: triggerFriendEvent sends a query, add or delete request to IM
 * once the user's info has loaded. onEvent reads the result event, sets the button text and
 * queries again after each add or delete.
 */
package com.nd.pbl.pblcomponent.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeHeadFragment;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * 其他人的主页组件
 * 
 */
public class LifeOtherHomeActivity extends BaseActivity  {
	private TitleView title_view; // 标题条
	private LifeHomeHeadFragment headFragment;
	private long otherUserId;    //他人主页的用户Id
	private TextView sendFlowerMessageView;

	private TextView send_message; //发送消息按钮
	private TextView add_friend;  // 添加好友按钮
	private LinearLayout funcs_ll;
	private UcUserInfo userInfo;  //从服务器获取的用户信息

	/**
	 * Also true when no uid is given, so a page without a target user behaves like the viewer's
	 * own page.
	 */
	private boolean isCurrentUser; // 其他人主页的用户Id指的是当前用户

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.starapp_life_activity_other_home);
		getIntent().putExtra("IS_OTHER_USER",true);

		this.title_view=(TitleView)findView(R.id.title_view);
		this.funcs_ll=(LinearLayout)findView(R.id.funcs_ll);
		this.send_message=(TextView)findView(R.id.send_message);
		this.add_friend=(TextView)findView(R.id.add_friend);

		this.sendFlowerMessageView=(TextView)findView(R.id.sendFlowerMessageView);

		// 获得用户ID
		String temp = LifeComponent.instance().getPropertyString(getIntent(), "uid");
		// Only an all-digit value is parsed; "abc", "-5" or a missing property all give 0.
		otherUserId = temp != null && temp.matches("\\d+") ? Long.parseLong(temp) : 0;

		isCurrentUser = otherUserId==0 || otherUserId == URLParam.getUserId();
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

		// 头像信息
		this.headFragment = new LifeHomeHeadFragment();
		trans.replace(R.id.fragment_head, headFragment).commit();

		// Without show_qrcode the right-hand title button is hidden; with it, a tap opens the QR
		// page for otherUserId.
		if(LifeComponent.instance().getPropertyBool(getIntent(), "show_qrcode", false)) {
        // 二维码
        this.title_view.bindOnClick(R.id.title_view_right, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String uri="cmp://com.nd.pbl.pblcomponent/qrcode?uid="+otherUserId;
            URLParam.goPage(LifeOtherHomeActivity.this, uri);
          }
        });
      } else {
        this.title_view.getView(R.id.title_view_right).setVisibility(View.GONE);
      }

	  // 发送消息
		if(!isCurrentUser && LifeComponent.instance().getPropertyBool(getIntent(), "send_msg", false)) {
      send_message.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 打开指定好友的聊天窗口
          URLParam.goPage(LifeOtherHomeActivity.this, "cmp://com.nd.social.im/chat?id=" + otherUserId);
        }
      });
    } else {
      send_message.setVisibility(View.GONE);
    }

	  // 添加好友
	  add_friend.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The button's current label stands for the friendship state: the add-friend text means
        // the user is not yet a friend, so operation 1 (add) is sent; any other text sends 2
        // (delete).
        if (getString(R.string.starapp_life_other_home_add_friend).equals(add_friend.getText().toString()))
        {
          // 添加好友
          triggerFriendEvent(1);
        }
        else
        {
          // 删除好友
          triggerFriendEvent(2);
        }
      }
    });
    // 装载功能数据
		loadData();

    // 注册好友操作结果事件
    registerEvent("im_event_operate_friend_request_result");
	}

	/**
	 * 装载数据
	 */
	@Override
	public void loadData() {
		// 加载功能区数据
		CardCmd.loadOtherFuncData(new StarCallBack<FunctionInfo>() {
			@Override
			public void onSuccess(FunctionInfo result) {
				if (result!=null&&result.getFuncs()!=null) {
					setData(result.getFuncs());
				}
			}
		});

		// 是否显示添加好友
		if(!isCurrentUser && LifeComponent.instance().getPropertyBool(getIntent(), "add_friends", false)) {
      UcCmd.getUserById(new StarCallBack<UcUserInfo>() {
        @Override
        public void onSuccess(UcUserInfo result) {
          if (result != null) {
            userInfo = result;
            triggerFriendEvent(0);
          }
        }
      }, otherUserId);
    } else {
      add_friend.setVisibility(View.GONE);
    }
	}

	// 通过向IM发事件查询或操作好友关系
	@SuppressWarnings("rawtypes")
	private void triggerFriendEvent(int operate)
	{
		// Does nothing until loadData has stored the fetched user, so taps on the friend button
		// before then have no effect. Operation codes are 0 query, 1 add and 2 delete, the same
		// codes onEvent reads.
		if (userInfo != null) {
			MapScriptable data = new MapScriptable<>();
			data.put("uid", String.valueOf(userInfo.getUid()));
			data.put("username", userInfo.getNickName());
			data.put("operate", operate);
			AppFactory.instance().triggerEvent(this, "im_event_operate_friend_request", data);
		}
	}

	@Override
	protected void onEvent(String name,final Map data) {
		switch (name) {
			case "im_event_operate_friend_request_result":
			{
				// Both operate and result must be Integer values; anything else, including a null
				// map, is ignored.
				if (data != null && (data.get("operate") instanceof Integer) && (data.get("result") instanceof Integer)) {
					int operate = (int) data.get("operate");
					int result = (int) data.get("result");
					// 根据操作类型来设置好友按钮的状态
					switch (operate) {
						case 0: {
							// 是否已经是好友
							if(result == 1) {
								add_friend.setText(R.string.starapp_life_other_home_delete_friend);
							} else {
								add_friend.setText(R.string.starapp_life_other_home_add_friend);
							}

							break;
						}
						case 1:
						case 2: {
							// After an add or delete, the friendship is queried again so the label
							// follows the actual outcome rather than the request.
							triggerFriendEvent(0);
						}
						default:
							break;
					}
				}
				break;
			}
		}
		
	}

	private void setData(FunctionInfo.Function[] functions) {
		// Existing rows are reused: extra rows are removed from the end and missing ones inflated.
		// With 5 rows and 3 functions, two rows are removed; with 2 rows and 4 functions, two are
		// inflated. An empty array removes every row.
		while (this.funcs_ll.getChildCount() > functions.length) {
			int pos = this.funcs_ll.getChildCount() - 1;
			this.funcs_ll.removeViewAt(pos);
		}
		for (int i = this.funcs_ll.getChildCount(); i < functions.length; i++) {
			this.getLayoutInflater().inflate(R.layout.starapp_life_other_home_func, this.funcs_ll, true);
			View target = this.funcs_ll.getChildAt(i);

			// 分割线(如果是第一个，则隐藏分割线）
			if (i == 0) {
				// Only the first row hides its divider, and because rows are removed from the end,
				// index 0 keeps this state when it is reused.
				target.findViewById(R.id.line).setVisibility(View.GONE);
			}

			ViewHolder holder = new ViewHolder();
			holder.img = (ImageView) target.findViewById(R.id.img);
			holder.text = (TextView) target.findViewById(R.id.text);
			target.setTag(holder);
			target.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The holder is read at click time, so the function bound by the latest
					// setData is the one used.
					ViewHolder holder = (ViewHolder) v.getTag();
					if (holder != null && holder.function != null && holder.function.getFuncUrl() != null) {
						String url = holder.function.getFuncUrl();
						url = url.replace("#uid#", String.valueOf(otherUserId));
						URLParam.goPage(LifeOtherHomeActivity.this, url);
					}
				}
			});
		}
		for (int i = 0; i < functions.length; i++) {
			ViewHolder holder = (ViewHolder) this.funcs_ll.getChildAt(i).getTag();
			holder.function = functions[i];
			// A null icon or title leaves whatever the reused row showed before.
			if (holder.function.getFuncIcon() != null) {
				GlideImageLoader.with(LifeOtherHomeActivity.this).loadImage(holder.function.getFuncIcon(), holder.img);
			}
			if (holder.function.getFuncTitle() != null) {
				holder.text.setText(holder.function.getFuncTitle());
			}
		}
	}

	private static class ViewHolder {
		ImageView img;
		TextView text;
		FunctionInfo.Function function;
	}

	/**
	 * 显示送花提示
	 * @param x
	 * @param y
	 * @param claimFlower
	 */
	public void showFlowerMessage(int x , int y , String claimFlower) {
		// Nothing is shown unless the view's layout params support margins.
		if (sendFlowerMessageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			int left ;
			// A point in the left half of the title bar's width gets the left-pointing background
			// 20 dp left of x; otherwise the right-pointing one 163 dp left of x. At 2 px per dp,
			// x=100 on the left gives left 60, and y=10 gives top -6, which is clamped to 0.
			if (x <= title_view.getRight()/2) {
				sendFlowerMessageView.setBackgroundDrawable(DisplayUtil.getDrawable(this, R.drawable.starapp_life_mine_guide_pic_flower));
				left = x - DisplayUtil.dip2px(this, 20);
			}
			else {
				sendFlowerMessageView.setBackgroundDrawable(DisplayUtil.getDrawable(this, R.drawable.starapp_life_mine_guide_pic_flower_right));
				left = x - DisplayUtil.dip2px(this, 163);
			}
			
			int top = y - DisplayUtil.dip2px(this, 8);

			if (left < 0) {
				left = 0;
			}
			if (top < 0) {
				top = 0;
			}
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sendFlowerMessageView.getLayoutParams();
			layoutParams.setMargins(left, top, 0, 0);
			sendFlowerMessageView.setLayoutParams(layoutParams);
			sendFlowerMessageView.setText(claimFlower);
			sendFlowerMessageView.setVisibility(View.VISIBLE);
			// The hint hides itself after 2000 ms.
			sendFlowerMessageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendFlowerMessageView.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}

	public TitleView getTitleView() {
		return title_view;
	}
}
