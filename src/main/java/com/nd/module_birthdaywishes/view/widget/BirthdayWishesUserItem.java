/*
 * Shows one birthday user as a card with photo, name, department and wish count, and runs the
 * bless action for that user. setData binds a record and chooses which buttons and badges show. A
 * bless tap first bumps the count and swaps the buttons. It then runs a request on RxJava's io
 * scheduler, and the result comes back on the main thread: success stores the returned count and
 * plays a heart animation, while failure rolls the view back through blessFail. The host must call
 * _onAttachedToWindow and _onDetachedFromWindow to register and unregister the flower-status
 * receiver.
 */
package com.nd.module_birthdaywishes.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_birthdaywishes.R;
import com.nd.module_birthdaywishes.common.utils.BirthdayWishesExceptionUtils;
import com.nd.module_birthdaywishes.common.utils.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.common.utils.imageloader.BirthdayWishesImageLoaderUtils;
import com.nd.module_birthdaywishes.component.BirthdayWishesComponent;
import com.nd.module_birthdaywishes.controller.common.BirthdayWishesFactory;
import com.nd.module_birthdaywishes.model.BirthdayWishesBless;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessInfo;
import com.nd.module_birthdaywishes.model.BirthdayWishesUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 生日祝福用户item
 */
public class BirthdayWishesUserItem extends LinearLayout {
    /** item底部布局 */
    private RelativeLayout flowview_bottom_layout;
    /** 显示用户姓名控件 */
    private TextView flowview_item_text_name;
    /** 显示用户部门控件 */
    private TextView flowview_item_text_departname;
    /** 祝福人数背景包裹布局 */
    private RelativeLayout rl_bless_count;
    /** 显示祝福人数背景ICON */
    private ImageView iv_heart;
    /** 显示祝福人数控件 */
    private TextView tv_bless_count;
    /** 显示用户头像 */
    private ImageView iv_avatar;
    /** 未祝福时显示祝福对应button */
    private Button btn_bless;
    /** 祝福后变为赠送鲜花对应button */
    private Button btn_send_flowers;
    /** 显示“寿星”控件 */
    private TextView tv_happy_birthday;
    /** 祝福ICON控件动画 */
    private AnimationDrawable animationDrawable;

    /** 加载上下文对象 */
    private Context mContext;
    /** 用户数据对象 */
    private BirthdayWishesUser mBirthdayWishesUser;

    // ----------监听事件定义----------------
    // 公用的点击响应事件
    private OnClickListener onClickListener = new OnClickListener() {
        // One listener serves bless, send-flowers and avatar, and tells them apart by object
        // identity. The bless path runs outside the try block. Exceptions from the flower and
        // portrait callbacks are logged and swallowed, so they do not escape the click.
        @Override
        public void onClick(View v) {
            if (v.equals(btn_bless)) {// 点击祝福按钮
                // 执行祝福
                doBelss();
            } else {
                try {
                    if (v.equals(btn_send_flowers)) {// 点击赠送鲜花按钮
                        // Both component calls need the bound user, so taps before setData do
                        // nothing.
                        if (mBirthdayWishesUser != null) {
                            // 调用赠送鲜花的方法
                            BirthdayWishesComponent.notifyClickSendFlower(getContext(), mBirthdayWishesUser.getUser_id(), mBirthdayWishesUser.getReal_name(), 0);
                        }
                    } else if (v.equals(iv_avatar)) {// 点击头像按钮
                        // 通知点击头像
                        if (mBirthdayWishesUser != null) {
                            BirthdayWishesComponent.notifyClickPortrait(getContext(), mBirthdayWishesUser.getUser_id());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("BirthdayWishesUserItem", "onClickListener error : " + e.toString());
                }
            }
        }
    };

    // 图片加载监听
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // no impl
        }

        // When the user's show image cannot load, the same view falls back to the user's avatar.
        // This second load passes no listener, so a failing avatar does not come back here.
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // 加载失败时改用用户头像显示
            BirthdayWishesImageLoaderUtils.getInstance().getImageLoaderUtilInstance(getContext(), null).displayUserAvatar(
                    mBirthdayWishesUser.getUser_id(),
                    iv_avatar,
                    null);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // no impl
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // no impl
        }

        @Override
        public void onLoadingProgress(long current, long total) {
            // no impl
        }
    };

    /** 送花状态刷新广播接收器 */
    private BroadcastReceiver mRefreshFlowerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            // Only the action registered in _onAttachedToWindow is handled; compareTo returning 0
            // means the two strings are equal.
            if (!TextUtils.isEmpty(strAction) && strAction.compareTo("com.nd.module_birthdaywishes.view.widget.BirthdayWishesUserItem") == 0) {
                String uid = intent.getStringExtra("uid");
                // A missing uid extra becomes an empty string, so the equals check below needs no
                // null test.
                if (uid == null) {
                    uid = "";
                }
                // Each registered item receives this broadcast, and only the item bound to the
                // named uid redraws its flower-sent background.
                if (mBirthdayWishesUser != null && uid.equals(mBirthdayWishesUser.getUser_id())) {
                    setSendStatusBg();
                }
            }
        }
    };

    // ----------构造函数定义----------------
    public BirthdayWishesUserItem(Context context) {
        // Every constructor ends in initView, so the child views and click listeners exist before
        // setData can be called.
        super(context);
        initView(context);
    }

    public BirthdayWishesUserItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BirthdayWishesUserItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化控件
     * @param context 加载控件的上下文
     */
    private void initView(Context context) {
        // The constructor context is kept for the flower-status query and the local broadcasts,
        // which use it instead of getContext().
        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.birthdaywishes_user_item, this, true);
        // A transparent background means only the inflated children paint, so the card's look
        // comes from the layout and from the status drawable on the bottom layout.
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        flowview_bottom_layout = (RelativeLayout) findViewById(R.id.flowview_bottom_layout);
        flowview_item_text_name = (TextView) findViewById(R.id.flowview_item_text_name);
        flowview_item_text_departname = (TextView) findViewById(R.id.flowview_item_text_departname);

        rl_bless_count = (RelativeLayout) findViewById(R.id.rl_bless_count);
        iv_heart = (ImageView) findViewById(R.id.iv_heart);
        tv_bless_count = (TextView) findViewById(R.id.tv_bless_count);

        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        btn_bless = (Button) findViewById(R.id.btn_bless);
        btn_send_flowers = (Button) findViewById(R.id.btn_send_flowers);
        tv_happy_birthday = (TextView) findViewById(R.id.tv_happy_birthday);

        // 初始化事件
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        btn_bless.setOnClickListener(onClickListener);
        btn_send_flowers.setOnClickListener(onClickListener);
        iv_avatar.setOnClickListener(onClickListener);
    }

    /**
     * 设置数据
     * @param data 用户数据对象
     */
    public void setData(BirthdayWishesUser data) {
        if (data != null) {
            // The photo load starts only when a different record object arrives, so rebinding the
            // same object does not restart it. The texts and buttons below are refreshed on every
            // call.
            if (mBirthdayWishesUser != data) {
                mBirthdayWishesUser = data;
                //图片显示
                BirthdayWishesImageLoaderUtils.getInstance().getImageLoaderUtilInstance(getContext(), null).displayUserShow(
                        mBirthdayWishesUser.getUser_id(),
                        iv_avatar,
                        imageLoadingListener);
            }

            // 显示用户姓名、部门
            BirthdayWishesUtils.setTextToView(flowview_item_text_name, mBirthdayWishesUser.getReal_name());
            BirthdayWishesUtils.setTextToView(flowview_item_text_departname, mBirthdayWishesUser.getNode_name());

            // 获取用户祝福数
            BirthdayWishesBlessInfo birthdayWishesBlessInfo = mBirthdayWishesUser.getBless_info();
            // The count defaults to 0 when the record has no bless info. In that case the bless
            // and flower buttons keep whatever the previous bind set.
            long bless_count = 0;
            if (birthdayWishesBlessInfo != null) {
                bless_count = birthdayWishesBlessInfo.getBless_count();
                if (birthdayWishesBlessInfo.isBlessed()) {
                    // 已祝福好友显示的控件
                    btn_bless.setVisibility(GONE);
                    btn_send_flowers.setVisibility(VISIBLE);
                    iv_heart.setVisibility(VISIBLE);
                    // The static last heart frame marks an already-blessed user without replaying
                    // the animation.
                    iv_heart.setBackgroundResource(R.drawable.birthdaywishes_bless_heart_4);
                } else {
                    // 未祝福好友显示的控件
                    btn_bless.setVisibility(VISIBLE);
                    btn_send_flowers.setVisibility(GONE);
                    iv_heart.setVisibility(GONE);
                    iv_heart.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
                }
            }
            // 显示用户被祝福的数目
            BirthdayWishesUtils.setTextToView(tv_bless_count, String.valueOf(bless_count));
            // The badge shows only for a positive count: 0 hides rl_bless_count, while 3 shows it
            // with "3".
            if (bless_count > 0) {
                rl_bless_count.setVisibility(VISIBLE);
            } else {
                rl_bless_count.setVisibility(GONE);
            }
            // The signed-in user's numeric uid is compared as a string with the record's user id.
            // On a match the card is the viewer's own, so both action buttons are hidden and the
            // birthday label shown, overriding the bless state chosen above.
            long currentUserId = UCManager.getInstance().getCurrentUser().getUser().getUid();
            if (mBirthdayWishesUser.getUser_id().equals(String.valueOf(currentUserId))) {
                // 如果是自己
                tv_happy_birthday.setVisibility(VISIBLE);
                btn_bless.setVisibility(GONE);
                btn_send_flowers.setVisibility(GONE);
            } else {
                tv_happy_birthday.setVisibility(GONE);
            }

            // 设置赠送状态背景图
            setSendStatusBg();
        }
    }

    /**
     * 根据赠送状态设置背景图
     */
    private void setSendStatusBg() {
        // 已赠送则显示已赠送背景，否则还原背景
        if (mBirthdayWishesUser != null) {
            // Whether flowers were already sent is asked of the component on each call rather than
            // kept in the record, so every bind and matching broadcast reflects the host's current
            // state.
            boolean isSended = BirthdayWishesComponent.notifyGetSendFlowerStatus(mContext, mBirthdayWishesUser.getUser_id());
            if (isSended) {
                flowview_bottom_layout.setBackgroundResource(R.drawable.birthdaywishes_user_item_sended_bg);
            } else {
                flowview_bottom_layout.setBackgroundResource(R.drawable.birthdaywishes_user_item_bottom_bg);
            }
        }
    }

    /**
     * 设置好友被祝福数
     * @param isDoPlus 是否加一
     */
    private void setBlessCount(boolean isDoPlus) {
        // The count is read back from the text view, not from the record, so it always steps from
        // what is on screen. Non-numeric text gives 0 without stepping, and the result is clamped
        // at 0. For example, "2" minus one gives 1, "0" minus one gives 0, and "abc" gives 0
        // either way.
        if (tv_bless_count != null && mBirthdayWishesUser != null) {
            String countStr = tv_bless_count.getText().toString();
            int count = 0;
            if (BirthdayWishesUtils.isNumeric(countStr)) {
                count = Integer.parseInt(countStr);
                if (isDoPlus) {
                    ++count;
                } else {
                    --count;
                }
            }
            if (count < 0) {
                count = 0;
            }
            tv_bless_count.setText(count + "");

            // The badge follows the new count, so stepping from 1 down to 0 hides it.
            if (count > 0) {
                rl_bless_count.setVisibility(VISIBLE);
            } else {
                rl_bless_count.setVisibility(GONE);
            }
        }
    }


    /**
     * 执行祝福
     */
    private void doBelss() {
        // 点击祝福后数字先自增，再根据请求结果更新
        if (tv_bless_count != null && mBirthdayWishesUser != null) {
            // 执行所有祝福相关逻辑
            btn_bless.setVisibility(GONE);
            // The buttons switch to the blessed layout before the request is sent, so bless cannot
            // be tapped again while it is in flight; the failure path restores them.
            btn_send_flowers.setVisibility(VISIBLE);
            iv_heart.setVisibility(VISIBLE);

            // The count rises by one from the displayed value right away; on success the value
            // from the bless result replaces it.
            setBlessCount(true);

            // ICON动画
            iv_heart.setBackgroundResource(R.drawable.birthdaywishes_bless);
            // The cast requires birthdaywishes_bless to be a frame-animation drawable. The
            // instance is kept so the success handler can sum its frame durations and onDestroy
            // can stop it.
            animationDrawable = (AnimationDrawable)iv_heart.getBackground();
            animationDrawable.start();

            // The blocking bless call runs on the io scheduler, and both result actions run on the
            // Android main thread, where views may be changed.
            rx.Observable.create(new Observable.OnSubscribe<BirthdayWishesBless>() {
                @Override
                public void call(Subscriber<? super BirthdayWishesBless> subscriber) {
                    requestBless(subscriber);
                }

                public void requestBless(Subscriber<? super BirthdayWishesBless> subscriber) {
                    try {
                        BirthdayWishesBless birthdayWishesBless = BirthdayWishesFactory.instance.getTaskBirthdayOperator().doBirthdayWishesBless(mBirthdayWishesUser.getUser_id());
                        // A null or unavailable result becomes an error carrying the "try later"
                        // text, which the failure handler then turns into its toast.
                        if (birthdayWishesBless != null && birthdayWishesBless.isAvailable()) {
                            subscriber.onNext(birthdayWishesBless);
                        } else {
                            subscriber.onError(new Throwable(BirthdayWishesUserItem.this.getContext().getString(R.string.birthdaywishes_bless_fail_try_later)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BirthdayWishesBless>() {
                        @Override
                        public void call(BirthdayWishesBless data) {
                            onBlessSucceeded(data);
                        }

                        /**
                         * 祝福成功处理
                         */
                        public void onBlessSucceeded(BirthdayWishesBless data) {
                            if (data != null) {
                                // Bless info may be null, in which case only the views are
                                // updated.
                                if (mBirthdayWishesUser.getBless_info() != null) {
                                    // Marking the record blessed keeps the blessed buttons when
                                    // this same object is bound again through setData.
                                    mBirthdayWishesUser.getBless_info().setIs_blessed(1);
                                }

                                // The displayed count is replaced by the count in the bless
                                // result, discarding the optimistic increment.
                                tv_bless_count.setText(data.getBless_count());

                                if (animationDrawable != null) {
                                    // The delay is the sum of all frame durations, so the static
                                    // heart replaces the animation after one pass: 4 frames of 100
                                    // ms each give 400 ms.
                                    int duration = 0;
                                    for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                                        duration += animationDrawable.getDuration(i);
                                    }

                                    // The new Handler binds to the current looper, which is the
                                    // main thread because of observeOn above.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (iv_heart != null) {
                                                iv_heart.setBackgroundResource(R.drawable.birthdaywishes_bless_heart_4);

                                                // Experience arrives as a string. Empty gives 0, and
                                                // an unparsable value is logged and also leaves 0.
                                                // Only a positive value such as "5" sends the
                                                // task-complete broadcast.
                                                int iExp = 0;
                                                try {
                                                    if (TextUtils.isEmpty(data.getExp())) {
                                                        iExp = 0;
                                                    } else {
                                                        iExp = Integer.valueOf(data.getExp());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (iExp > 0) {
                                                    broadcastBlessTaskOver();
                                                }
                                            }
                                        }
                                    }, duration);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onBlessFailed(throwable);
                        }

                        /**
                         * 祝福失败处理
                         */
                        public void onBlessFailed(Throwable e) {
                            // The exception becomes user text, with the "try later" string as
                            // fallback. When the text is non-empty it is toasted and compared with
                            // the "already blessed" message: a match keeps the blessed layout
                            // (flag 1), and anything else reverts to unblessed (flag 2).
                            String info = BirthdayWishesExceptionUtils.getExceptionMessage(BirthdayWishesUserItem.this.getContext(), e, R.string.birthdaywishes_bless_fail_try_later);
                            if (!TextUtils.isEmpty(info)) {
                                Toast.makeText(BirthdayWishesUserItem.this.getContext(), info, Toast.LENGTH_SHORT).show();
                                // 今天已经祝福过该好友了
                                if (info.equals(getContext().getString(R.string.IMB_HAS_BLESSED))) {
                                    blessFail(1);
                                } else {
                                    blessFail(2);
                                }
                            } else {
                                // blessFail 已回退祝福数，仅在未调用时回退
                                setBlessCount(false);
                            }
                        }
                    });
        }
    }

    /**
     * 祝福失败后恢复界面元素
     * @param flag
     *        1:祝福失败错误码是“今天已经祝福过该好友了”，按已祝福处理
     *        2:其他错误，按用户没祝福过处理
     */
    public void blessFail(int flag) {
        // Like setBlessCount(false), this steps the displayed count down by one and clamps it at
        // 0, undoing the increment from doBelss: "3" becomes "2", and non-numeric text becomes
        // "0". Flags other than 1 and 2 only correct the count and leave the buttons as they are.
        if (tv_bless_count != null && mBirthdayWishesUser != null) {
            String countStr = tv_bless_count.getText().toString();
            int count = 0;
            if (BirthdayWishesUtils.isNumeric(countStr)) {
                count = Integer.parseInt(countStr);
                --count;
            }
            if (count < 0) {
                count = 0;
            }
            tv_bless_count.setText(count + "");
            // Bless info may be null here, as in the success handler; then only the views change.
            if (flag == 1) {// 该用户该天已经完成祝福
                if (mBirthdayWishesUser.getBless_info() != null) {
                    mBirthdayWishesUser.getBless_info().setIs_blessed(1);
                }

                // With flag 1 the buttons stay in the blessed layout, since the error says this
                // user was already blessed today.
                btn_bless.setVisibility(GONE);
                btn_send_flowers.setVisibility(VISIBLE);
                iv_heart.setVisibility(VISIBLE);
            } else if (flag == 2) {// 其他失败情况，按未祝福处理
                if (mBirthdayWishesUser.getBless_info() != null) {
                    mBirthdayWishesUser.getBless_info().setIs_blessed(0);
                }

                btn_bless.setVisibility(VISIBLE);
                btn_send_flowers.setVisibility(GONE);
                // The badge is hidden only when the corrected count is below 1; a positive count
                // leaves it as it was.
                if (count < 1) {
                    rl_bless_count.setVisibility(GONE);
                }
                iv_heart.setVisibility(GONE);
                btn_bless.setClickable(true);
            }
        }
    }

    /**
     * 发送祝福任务完成广播
     */
    private void broadcastBlessTaskOver() {
        // The broadcast goes through LocalBroadcastManager, so it stays inside the app. It carries
        // the context's toString text and a completion type fixed at 0.
        Intent intent = new Intent("com.nd.module_birthdaywishes.view.widget.BirthdayWishesCompleteView");
        intent.putExtra("ACTIVITY_CONTEXT", mContext.toString());
        intent.putExtra("BIRTHDAYWISHES_COMPLETE_TYPE", 0);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    /**
     * 注册广播相关监听器
     */
    public void _onAttachedToWindow() {
        // 注册广播相关监听器
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshFlowerReceiver, new IntentFilter("com.nd.module_birthdaywishes.view.widget.BirthdayWishesUserItem"));
    }

    /**
     * 注销广播相关监听器
     */
    public void _onDetachedFromWindow() {
        // 注销广播
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshFlowerReceiver);

        // Besides unregistering, a detach stops the heart animation and cancels the pending photo
        // load for this item.
        onDestroy();
    }

    /**
     * 手动回收
     */
    public void onDestroy() {
        // Only a running animation is stopped; animationDrawable stays null until the first bless
        // tap. The photo task is cancelled by wrapping iv_avatar in an ImageViewAware, which
        // universal-image-loader uses to find the task tied to that view.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }

        // 处理图片加载取消任务
        BirthdayWishesImageLoaderUtils.getInstance().getImageLoaderUtilInstance(getContext(), null).cancelDisplayTask(new ImageViewAware(iv_avatar));
    }
}
