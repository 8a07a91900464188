/*
 * Shows one help request, sale item or skill post, chosen by the type extra, and lets the viewer
 * chat with its author, forward it, like it, or, if they wrote it, edit or close it. The post
 * either arrives whole as a serialized extra or is fetched by id through getData. In both cases
 * showView renders it from the shared bbm field, and every later action reads and updates that
 * same field. Network calls go through postCommand, pairing a background RequestCommand with a
 * CommandCallback that updates the screen. Edits and forwarding come back through
 * onActivityResult: request codes 1 to 3 replace bbm and redraw, and code 10 starts a chat.
 */
package com.nd.sdp.android.module.bbm.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PreviewActivity;
import com.nd.sdp.android.module.bbm.R;
import com.nd.sdp.android.module.bbm.bean.BBMInfo;
import com.nd.sdp.android.module.bbm.common.Urls;
import com.nd.sdp.android.module.bbm.config.Component;
import com.nd.sdp.android.module.bbm.dao.HttpDao;
import com.nd.sdp.android.module.bbm.fragment.MainListFragment;
import com.nd.sdp.android.module.bbm.utils.BBMObservable;
import com.nd.sdp.android.module.bbm.utils.SimpleImageLoader;
import com.nd.sdp.android.module.bbm.widget.MyPublishDialog;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BBMDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key whose value should be one of the three constants below. Any other value
     * makes getData and delete return without a request, and showView skips the type-specific
     * block.
     */
    public static final String TPYE = "TPYE";
    public static final String TPYE_SEEKHELP = "TPYE_SEEKHELP";//求助详情
    public static final String TPYE_NOTSKILL = "TPYE_NOTSKILL";//交易详情
    public static final String TPYE_SKILL = "TPYE_SKILL";//技能详情
    /**
     * Value of the TPYE extra, read once in onBaseCreate and never reassigned. It selects URLs,
     * layout, titles, the adapter's cell kind and the chat link type code.
     */
    private String type;
    /**
     * The post being shown, shared by rendering, the adapter and every click handler. It is
     * replaced after a fetch or an edit. Its liked, like_count and status fields are changed in
     * place after a like or close succeeds.
     */
    private BBMInfo bbm;
    private Toolbar mToolbar;
    /**
     * Screen width in pixels, measured once in onBaseCreate and used by the adapter to size image
     * cells.
     */
    private int width;
    //点击查看详情需要通过id拉取详情页数据
    private String detailId;
    /**
     * Grid adapter that reads bbm and type directly from the activity, so notifyDataSetChanged is
     * all it needs after bbm changes.
     */
    private ImageGridAdapter adapter;

    /**
     * Stays null until onCreateOptionsMenu runs; showView checks it so it can toggle the edit item
     * when data arrives after the menu exists.
     */
    private Menu mMenu;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 1. 通过 getMenuInflater() 方法得到 MenuInflater 对象
        MenuInflater inflater = getMenuInflater();
        // 2. 调用MenuInflater对象的 inflate() 方法来解析xml定义的menu。
        inflater.inflate(R.menu.menu_detail, menu);
        // Saved so both onPrepareOptionsMenu and showView can reach the edit item later.
        mMenu = menu;
        return super.onCreateOptionsMenu(mMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Returns true for every item, so taps are consumed here. The edit action itself is
        // handled by the toolbar listener installed in onPrepareOptionsMenu or showView.
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The owner check compares both ids as strings after appending "", so numeric and text ids
        // match by their printed form. Only the author gets the edit item and the own-post title.
        // If bbm is still null because a fetch is pending, nothing changes here and showView sets
        // the item later.
        if(bbm != null && bbm.author != null){
            if((bbm.author.user_id+"").equals(UCManager.getInstance().getCurrentUser().getUser().getUid()+"")){
                mToolbar.setOnMenuItemClickListener(onMenuItemClick);
                mMenu.findItem(R.id.action_edit).setVisible(true);
                mToolbar.setTitle(R.string.bbm_sell_mydetail);
            }else{
                mMenu.findItem(R.id.action_edit).setVisible(false);
            }
        }
        return true;
    }

    /**
     * Reacts only to the edit item. It opens a dialog whose update button starts the matching
     * editor and whose close button closes the post.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if(R.id.action_edit == item.getItemId()){
                new MyPublishDialog(context){
                    @Override
                    public void initOther() {
                        super.initOther();
                        //编辑
                        findViewById(R.id.mypublish_update).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                if(bbm != null){
                                    // Request codes 1, 2 and 3 match the branches in
                                    // onActivityResult that take back the edited post and redraw.
                                    // Help and sale posts share PublishActivity and differ only by
                                    // publish_type.
                                    if(TPYE_SEEKHELP.equals(type)){
                                        Intent intent = new Intent(context, PublishActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("bbm_info",bbm);
                                        bundle.putInt("publish_type", 1);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 1);
                                    }else if(TPYE_NOTSKILL.equals(type)){
                                        Intent intent = new Intent(context, PublishActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("bbm_info",bbm);
                                        bundle.putInt("publish_type", 2);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 2);
                                    }else if(TPYE_SKILL.equals(type)){
                                        Intent intent = new Intent(context, PublishSkillActivity.class).putExtra("bbm_info",bbm);
                                        startActivityForResult(intent, 3);
                                    }
                                }
                            }
                        });
                        //关闭或者删除
                        findViewById(R.id.mypublish_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                if(bbm != null){
                                    // Status 2 marks a closed post. delete sets it after a
                                    // successful close, so a second tap shows this toast instead
                                    // of sending another request.
                                    if(2 == bbm.status){
                                        Toast.makeText(context, R.string.bbm_detail_closed, Toast.LENGTH_SHORT).show();
                                    }else {
                                        delete();
                                    }
                                }
                            }
                        });
                    }
                }.show();
            }
            return true;
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen for the action bar's up button, as the toolbar navigation listener in
        // onBaseCreate does for taps.
        finish();
        return true;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.bbm_bbm_detail);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Extras are read before any rendering because showView, getData and the adapter all
        // branch on type.
        type = getIntent().getStringExtra(TPYE);
        detailId = getIntent().getStringExtra("id");
        bbm = (BBMInfo) getIntent().getSerializableExtra("bbm_info");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setHomeButtonEnabled(true);

        // All four bottom buttons share this activity's onClick, which dispatches by view id.
        findViewById(R.id.bbm_detail_chat).setOnClickListener(this);
        findViewById(R.id.bbm_detail_praise).setOnClickListener(this);
        findViewById(R.id.bbm_detail_transpond).setOnClickListener(this);
        //相似求助
        findViewById(R.id.bbm_detail_similarity).setOnClickListener(this);
        GridView gridView = (GridView)findViewById(R.id.bbm_detail_gridview);
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);

        // A passed post is shown at once without a request. With only an id, the post is fetched
        // first. With neither, the layout stays unfilled.
        if(bbm != null){//列表点击跳转
            showView();
        }else if(!TextUtils.isEmpty(detailId)){//通过id拉取
            getData(detailId);
        }
    }

    /**
     * Builds the read URL from type and id, then loads the post off the main thread. Help posts
     * use the help endpoint, while sale and skill posts share the sale endpoint. With an unknown
     * type it returns before showProgress, so no spinner is left open.
     */
    private void getData(final String id) {
        String url = null;
        if(TPYE_SEEKHELP.equals(type)){
            url = Urls.URL_HELP_GET(id);
        }else if(TPYE_NOTSKILL.equals(type)){
            url = Urls.URL_SALE_GET(id);
        }else if(TPYE_SKILL.equals(type)){
            url = Urls.URL_SALE_GET(id);
        }else {
            return;
        }
        showProgress();
        final String requestUrl = url;
        this.postCommand(new RequestCommand<Object>() {
            @Override
            public Object execute() throws Exception {
                return new HttpDao().getBBMDetailById(requestUrl);
            }
        }, new CommandCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();

                // The result is cast straight to BBMInfo; showView then fills every view and
                // refreshes the adapter.
                bbm = (BBMInfo)result;
                showView();
            }
            @Override
            public void onFail(Exception e) {
                dismissProgress();
                // On failure the exception message is shown and bbm keeps its previous value,
                // which may still be null.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reached only from the close button, which has already checked that bbm is non-null and not
     * closed. It picks the help or sale delete URL by type. On success it notifies the lists,
     * marks the post closed and shows the expired label.
     */
    private void delete() {
        String url = null;
        if(TPYE_SEEKHELP.equals(type)){
            url = Urls.URL_HELP_DELETE(""+bbm.help_id);
        }else if(TPYE_NOTSKILL.equals(type)){
            url = Urls.URL_SALE_DELETE(""+bbm.sale_id);
        }else if(TPYE_SKILL.equals(type)){
            url = Urls.URL_SALE_DELETE(""+bbm.sale_id);
        }else {
            return;
        }
        showProgress();
        final String requestUrl = url;
        this.postCommand(new RequestCommand<Object>() {
            @Override
            public Object execute() throws Exception {
                return new HttpDao().deleteBBM(requestUrl);
            }
        }, new CommandCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                //通知列表刷新
                BBMObservable.getInstance().setChanged();
                // Observers are told which list changed: help posts send TYPE_SEEKHELP, and both
                // sale kinds send TYPE_SELL.
                if(TPYE_SEEKHELP.equals(type)){
                    BBMObservable.getInstance().notifyObservers(MainListFragment.TYPE_SEEKHELP);
                }else if(TPYE_NOTSKILL.equals(type)){
                    BBMObservable.getInstance().notifyObservers(MainListFragment.TYPE_SELL);
                }else if(TPYE_SKILL.equals(type)){
                    BBMObservable.getInstance().notifyObservers(MainListFragment.TYPE_SELL);
                }
                // Setting status locally makes later close taps see the post as closed without
                // refetching.
                bbm.status = 2;//关闭成功
                ((TextView)findViewById(R.id.bbm_detail_expire_day)).setText(R.string.bbm_detail_expired);
                Toast.makeText(context, R.string.bbm_detail_close_success, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFail(Exception e) {
                dismissProgress();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showView() {
        if(bbm != null && bbm.author != null){
            if(bbm.has_relevant){
                findViewById(R.id.bbm_detail_similarity).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.bbm_detail_similarity).setVisibility(View.GONE);
            }
            SimpleImageLoader.display((ImageView)findViewById(R.id.bbm_detail_headimg), bbm.author.profile_img_url,R.drawable.bbm_head_defult);
            findViewById(R.id.bbm_detail_headimg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The avatar opens a profile page only when the component property
                    // ppt_infotiao is exactly "true". The page address comes from
                    // ppt_infotiaopage, with the author's id passed as both id and uid.
                    if (Component.mPropertyMap != null && "true".equals(Component.mPropertyMap.get("ppt_infotiao"))){
                        AppFactory.instance().goPage(context, Component.mPropertyMap.get("ppt_infotiaopage") + "?id=" + bbm.author.user_id+"&uid="+bbm.author.user_id);
                    }
                }
            });
            ((TextView)findViewById(R.id.bbm_detail_name)).setText(bbm.author.user_name);
            // Sex values 1 and 2 pick an icon; any other value hides it.
            if (1 == bbm.author.sex) {
                findViewById(R.id.bbm_detail_sex).setVisibility(View.VISIBLE);
                ((ImageView)findViewById(R.id.bbm_detail_sex)).setImageResource(R.drawable.bbm_sex_boy);
            } else if (2 == bbm.author.sex) {
                findViewById(R.id.bbm_detail_sex).setVisibility(View.VISIBLE);
                ((ImageView)findViewById(R.id.bbm_detail_sex)).setImageResource(R.drawable.bbm_sex_girl);
            } else {
                findViewById(R.id.bbm_detail_sex).setVisibility(View.GONE);
            }
            ((TextView)findViewById(R.id.bbm_detail_createtime)).setText(bbm.getCreateTime());
            ((TextView)findViewById(R.id.bbm_detail_title)).setText(bbm.subject);
            ((TextView)findViewById(R.id.bbm_detail_content)).setText(bbm.content);

            // Help and plain sale posts show forward and hide likes; skill posts do the opposite.
            if(TPYE_SEEKHELP.equals(type)){
                findViewById(R.id.bbm_detail_transpond).setVisibility(View.VISIBLE);
                findViewById(R.id.bbm_detail_praise).setVisibility(View.GONE);
                findViewById(R.id.bbm_detail_praise_count).setVisibility(View.GONE);
                mToolbar.setTitle(R.string.bbm_help_detail);
                // The colour span starts at index 3 and stops one character before the end. It
                // therefore covers just the amount when the prefix resource is three characters
                // and the suffix one. For a 9-character text, characters 3 to 7 are coloured.
                // Reward types other than 1 to 4 leave the reward view's text unchanged.
                if(bbm.reward_type == 1){//悬赏
                    String reward = getResources().getString(R.string.bbm_detail_reward)+bbm.reward_value+getResources().getString(R.string.bbm_detail_yuan);
                    SpannableString rewardSpan = new SpannableString(reward);
                    rewardSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bbm_pink)), 3, reward.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView)findViewById(R.id.bbm_detail_reward)).setText(rewardSpan);
                }else if(bbm.reward_type == 2){//吃饭
                    String reward = getResources().getString(R.string.bbm_detail_reward_chifan);
                    SpannableString rewardSpan = new SpannableString(reward);
                    ((TextView)findViewById(R.id.bbm_detail_reward)).setText(rewardSpan);
                }else if(bbm.reward_type == 3){//献花
                    String reward = getResources().getString(R.string.bbm_detail_reward)+bbm.reward_value+getResources().getString(R.string.bbm_detail_reward_xianhua);
                    SpannableString rewardSpan = new SpannableString(reward);
                    // Same start as reward type 1, but the colour stops three characters before
                    // the end to leave out a three-character suffix.
                    rewardSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bbm_pink)), 3, reward.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView)findViewById(R.id.bbm_detail_reward)).setText(rewardSpan);
                }else if(bbm.reward_type == 4){//免谈
                    String reward = getResources().getString(R.string.bbm_detail_reward_miantan);
                    SpannableString rewardSpan = new SpannableString(reward);
                    ((TextView)findViewById(R.id.bbm_detail_reward)).setText(rewardSpan);
                }
            }else if(TPYE_NOTSKILL.equals(type)){
                findViewById(R.id.bbm_detail_transpond).setVisibility(View.VISIBLE);
                findViewById(R.id.bbm_detail_praise).setVisibility(View.GONE);
                findViewById(R.id.bbm_detail_praise_count).setVisibility(View.GONE);
                mToolbar.setTitle(R.string.bbm_sell_detail);
                // Same colouring as reward type 1, using price_value. Price types other than 1 to
                // 3 leave the text unchanged.
                if(bbm.price_type == 1){//金额
                    String reward = getResources().getString(R.string.bbm_detail_reward)+bbm.price_value+getResources().getString(R.string.bbm_detail_yuan);
                    SpannableString rewardSpan = new SpannableString(reward);
                    rewardSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bbm_pink)), 3, reward.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView)findViewById(R.id.bbm_detail_reward)).setText(rewardSpan);
                }else if(bbm.price_type == 2){//面谈
                    String reward = getResources().getString(R.string.bbm_detail_reward_miantan);
                    SpannableString rewardSpan = new SpannableString(reward);
                    ((TextView)findViewById(R.id.bbm_detail_reward)).setText(rewardSpan);
                }else if(bbm.price_type == 3){//免费
                    String reward = getResources().getString(R.string.bbm_detail_reward_mianfei);
                    SpannableString rewardSpan = new SpannableString(reward);
                    ((TextView)findViewById(R.id.bbm_detail_reward)).setText(rewardSpan);
                }
            }else if(TPYE_SKILL.equals(type)){
                findViewById(R.id.bbm_detail_praise).setVisibility(View.VISIBLE);
                findViewById(R.id.bbm_detail_transpond).setVisibility(View.GONE);
                findViewById(R.id.bbm_detail_praise_count).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.bbm_detail_praise_tv)).setText(bbm.liked?R.string.bbm_sell_detail_praised:R.string.bbm_sell_detail_praise);
                mToolbar.setTitle(R.string.bbm_skill_detail);
                ((TextView)findViewById(R.id.bbm_detail_reward)).setText(R.string.bbm_detail_skill);
                ((TextView)findViewById(R.id.bbm_detail_content)).setText(R.string.bbm_sell_detail_skill_tips);
            }

            //如果是自己的求助生成Menu
            if(mMenu != null){
                // Repeats the owner check from onPrepareOptionsMenu, so the edit item is right
                // whichever of the two runs after the data arrives.
                if((bbm.author.user_id+"").equals(UCManager.getInstance().getCurrentUser().getUser().getUid()+"")){
                    mToolbar.setOnMenuItemClickListener(onMenuItemClick);
                    mMenu.findItem(R.id.action_edit).setVisible(true);
                    mToolbar.setTitle(R.string.bbm_sell_mydetail);
                }else{
                    mMenu.findItem(R.id.action_edit).setVisible(false);
                }
            }

            // Skill posts never show a countdown: status 2 shows expired, anything else the
            // permanent label.
            if(TPYE_SKILL.equals(type)){//用户技能
                if(2 == bbm.status){
                    ((TextView)findViewById(R.id.bbm_detail_expire_day)).setText(R.string.bbm_detail_expired);
                }else{
                    ((TextView)findViewById(R.id.bbm_detail_expire_day)).setText(R.string.bbm_detail_yongjiu);
                }
            }else{//其他
                if(2 == bbm.status){//过期
                    ((TextView)findViewById(R.id.bbm_detail_expire_day)).setText(R.string.bbm_detail_expired);
                }else{
                    // More than seven days with an expire_time shows "至" plus the date. The colour
                    // starts at index 1, so only the date is coloured. If parsing fails, the stack
                    // trace is printed and the label keeps whatever text it had. More than seven
                    // days with an empty expire_time falls through to the day count below.
                    if(bbm.expire_day > 7 && !TextUtils.isEmpty(bbm.expire_time)){//超过7天显示日期
                        try {
                            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bbm.expire_time);
                            String str = "至"+new SimpleDateFormat("yyyy-MM-dd").format(d);
                            SpannableString expire_day = new SpannableString(str);
                            expire_day.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bbm_pink)), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((TextView)findViewById(R.id.bbm_detail_expire_day)).setText(expire_day);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(bbm.expire_day > 0){
                        // For 1 to 7 days, the formatted text is coloured from index 2 to one
                        // character before the end. This leaves out a two-character prefix and a
                        // one-character suffix.
                        String str = getString(R.string.bbm_detail_shengyutian,bbm.expire_day);
                        SpannableString expire_day = new SpannableString(str);
                        expire_day.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bbm_pink)), 2, str.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView)findViewById(R.id.bbm_detail_expire_day)).setText(expire_day);
                    }else {
                        // An expire_day of zero or less lands here and shows expire_hour instead.
                        String str = getString(R.string.bbm_detail_shengyuxiaoshi,bbm.expire_hour);
                        SpannableString expire_day = new SpannableString(str);
                        // The hours format has a 2-character unit suffix, so the colour stops 2
                        // characters before the end.
                        expire_day.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bbm_pink)), 2, str.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView)findViewById(R.id.bbm_detail_expire_day)).setText(expire_day);
                    }
                }

                // A single image gets two columns and any other count gets three. Skill posts keep
                // the previous column setting because their grid shows keywords.
                if(bbm.components != null && bbm.components.size() == 1){
                    ((GridView)findViewById(R.id.bbm_detail_gridview)).setNumColumns(2);
                }else{
                    ((GridView)findViewById(R.id.bbm_detail_gridview)).setNumColumns(3);
                }
            }
            ((GridView)findViewById(R.id.bbm_detail_gridview)).setFocusable(false);
            ((TextView)findViewById(R.id.bbm_detail_praise_count)).setText(getString(R.string.bbm_detail_zhan,bbm.like_count));
            // Makes the grid rebuild its cells; getCount and getView read the current bbm on their
            // next call.
            adapter.notifyDataSetChanged();

            // Each showView call installs a fresh listener on the scroll view. Releasing more than
            // 40 pixels above the press point, an upward drag, reveals the end marker, which this
            // code never hides again. Returning false lets the scroll view still scroll.
            findViewById(R.id.bbm_detail_sv).setOnTouchListener(new View.OnTouchListener() {
                float downY = 0;
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (downY - motionEvent.getY() > 40) {
                            findViewById(R.id.bbm_detail_end).setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                    }
                    return false;
                }
            });

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 comes from the contact chooser started by the forward button. The chosen
        // contact's chat page opens, then ChatLinkActivity gets the post's id, a type code ("1"
        // help, "2" sale, "3" skill), subject and summary.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            final String uid = data.getStringExtra("uid");
            AppFactory.instance().goPage(context, "cmp://com.nd.social.im/chat?id="+uid);
            String gid = null;
            String t=null;
            if(TPYE_SEEKHELP.equals(type)){
                gid = ""+bbm.help_id;
                t = "1";
            }else if(TPYE_NOTSKILL.equals(type)){
                gid = ""+bbm.sale_id;
                t = "2";
            }else if(TPYE_SKILL.equals(type)){
                gid = ""+bbm.sale_id;
                t = "3";
            }
            String content = bbm.content;
            // Skill posts are summarised by joining keyword names with commas: "a", "b", "c"
            // becomes "a,b,c". With no keywords the summary is empty.
            if(TPYE_SKILL.equals(type)){
                content = "";
                if(bbm.keywords != null){
                    for(int i=0;i<bbm.keywords.size();i++){
                        if(i == 0){
                            content += bbm.keywords.get(i).name;
                        }else {
                            content += ","+bbm.keywords.get(i).name;
                        }
                    }
                }
            }
            //把所有换行变成4个空格,显示更方便
            content = content.replaceAll("\n", "    ");
            // Summaries longer than 50 characters keep their first 49 and get "…", so a
            // 60-character text becomes 50 characters.
            if(content.length() > 50){
                content = content.substring(0, 49);
                content +="…";
            }
            final String finalGid = gid;
            final String finalT = t;
            final String finalContent = content;
            // The link page is started 500 ms after the chat page was requested. bbm.subject is
            // read when the runnable runs, not when it is posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(context, ChatLinkActivity.class).putExtra("uid", uid).putExtra("gid", finalGid).putExtra("type",finalT).putExtra("title",bbm.subject).putExtra("content",finalContent));
                }
            }, 500);
        }else if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            // Request codes 1 to 3 come from the editors opened in the edit dialog. Each returns
            // the updated post, which replaces bbm and is redrawn.
            bbm = (BBMInfo) data.getSerializableExtra("bbm_info");
            showView();
        }else if(requestCode == 2 && resultCode == Activity.RESULT_OK){
            bbm = (BBMInfo) data.getSerializableExtra("bbm_info");
            showView();
        }else if(requestCode == 3 && resultCode == Activity.RESULT_OK){
            bbm = (BBMInfo) data.getSerializableExtra("bbm_info");
            showView();
        }
    }

    @Override
    public void onClick(View v) {
        // Uses help_id whatever the type; the button is visible only when has_relevant is true.
        if(v.getId() == R.id.bbm_detail_similarity){//相似求助
            startActivity(new Intent(context, SimilarityActivity.class).putExtra("id",""+bbm.help_id));
        }else if(v.getId() == R.id.bbm_detail_chat){//立刻聊天
            // Same flow as the forwarding branch of onActivityResult, except the chat is with the
            // post's author rather than a chosen contact.
            if(bbm != null){
                final String uid = ""+bbm.author.user_id;
                //私聊
                AppFactory.instance().goPage(context, "cmp://com.nd.social.im/chat?id="+uid);
                String gid = null;
                String t=null;
                if(TPYE_SEEKHELP.equals(type)){
                    gid = ""+bbm.help_id;
                    t = "1";
                }else if(TPYE_NOTSKILL.equals(type)){
                    gid = ""+bbm.sale_id;
                    t = "2";
                }else if(TPYE_SKILL.equals(type)){
                    gid = ""+bbm.sale_id;
                    t = "3";
                }
                String content = bbm.content;
                if(TPYE_SKILL.equals(type)){
                    content = "";
                    if(bbm.keywords != null){
                        for(int i=0;i<bbm.keywords.size();i++){
                            if(i == 0){
                                content += bbm.keywords.get(i).name;
                            }else {
                                content += ","+bbm.keywords.get(i).name;
                            }
                        }
                    }
                }
                //把所有换行变成4个空格,显示更方便
                content = content.replaceAll("\n", "    ");
                if(content.length() > 50){
                    content = content.substring(0, 49);
                    content +="…";
                }
                final String finalGid = gid;
                final String finalT = t;
                final String finalContent = content;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(context, ChatLinkActivity.class).putExtra("uid", uid).putExtra("gid", finalGid).putExtra("type",finalT).putExtra("title",bbm.subject).putExtra("content",finalContent));
                    }
                }, 500);
            }
        }else if(v.getId() == R.id.bbm_detail_praise){//赞
            if(bbm != null){
                // The wanted state is fixed before the request so the callback applies exactly the
                // change that was sent. If two taps both send true, the second success finds liked
                // already true and leaves the count alone. For example, liked false with count 5
                // becomes liked true with count 6, once.
                final boolean newLiked = !bbm.liked;
                this.postCommand(new RequestCommand<Object>() {
                    @Override
                    public Object execute() throws Exception {
                        return new HttpDao().likeSale(""+bbm.sale_id,newLiked);
                    }
                }, new CommandCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        //刷新点赞数量
                        if (bbm.liked != newLiked) {
                            bbm.liked = newLiked;
                            if (bbm.liked) {
                                bbm.like_count++;
                            }else{
                                bbm.like_count--;
                            }
                        }
                        ((TextView)findViewById(R.id.bbm_detail_praise_count)).setText("已有"+bbm.like_count+"人点赞");
                        ((TextView)findViewById(R.id.bbm_detail_praise_tv)).setText(bbm.liked?R.string.bbm_sell_detail_praised:R.string.bbm_sell_detail_praise);
                        //同步sale列表数据
                        BBMObservable.getInstance().setChanged();
                        // Only the sale list is notified, since the like button is visible only on
                        // skill posts, which share TYPE_SELL.
                        BBMObservable.getInstance().notifyObservers(MainListFragment.TYPE_SELL);
                    }
                    @Override
                    public void onFail(Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }else if(v.getId() == R.id.bbm_detail_transpond){//转发
            if(bbm != null){
                // Opens the contact chooser with request code 10; the chosen uid comes back
                // through onActivityResult.
                AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose"), new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        return 10;
                    }

                    @Override
                    public Activity getActivityContext() {
                        return context;
                    }
                });
            }
        }
    }

    /**
     * Shows disabled keyword checkboxes for skill posts and image thumbnails otherwise. With four
     * images it adds a blank cell at position 2. With three columns, images then fill cells 0 and
     * 1 on top and cells 3 and 4 below.
     */
    private class ImageGridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Returns 0 while bbm is null, so the grid stays empty until data arrives. Four images
            // count as five cells to include the blank; other counts map one to one.
            int count = 0;
            if(bbm != null){
                if(TPYE_SKILL.equals(type)){//兴趣展示
                    if(bbm.keywords != null){
                        count =  bbm.keywords.size();
                    }
                }else{//图片展示
                    if(bbm.components != null){
                        count = bbm.components.size() == 4 ? bbm.components.size()+1 : bbm.components.size();
                    }
                }
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            // The grid needs no item objects or ids; getView reads bbm by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Views are built once and reused. Since type is set only in onBaseCreate, a recycled
            // view always suits the branch taken below.
            if(view == null){
                if(TPYE_SKILL.equals(type)){//兴趣展示
                    view = LayoutInflater.from(context).inflate(R.layout.bbm_main_filter_popupwindow_item, null);
                }else{//图片展示
                    view = new ImageView(context);
                    int columnsNum = ((GridView)findViewById(R.id.bbm_detail_gridview)).getNumColumns();
                    // Cell width is the screen width less two dp10 margins and two dp5 gaps per
                    // column, always divided by 3. With width 1080, dp10 = 30 and dp5 = 15, three
                    // columns give (1080 - 60 - 90) / 3 = 310 pixels, and two columns give (1080 -
                    // 60 - 60) / 3 = 320.
                    int w = (width - getResources().getDimensionPixelSize(R.dimen.dp10) * 2 - getResources().getDimensionPixelSize(R.dimen.dp5) * 2 * columnsNum) / 3;
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w);
                    view.setLayoutParams(params);
                    ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The listener reads the position stored in the view's tag, which is updated
                    // on every getView call so recycled views preview the current position.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int clickPosition = (Integer) view.getTag();
                            ArrayList<String> paths = new ArrayList<String>();
                            int p = clickPosition;
                            // With four images, a tapped cell maps back to a component index: cell
                            // 2 is the blank, and cells 3 and 4 become images 2 and 3. The preview
                            // opens at that image's url, from the urls collected in component
                            // order.
                            if(bbm.components.size() == 4){
                                if(clickPosition == 2){//空白占位格，直接返回
                                    return;
                                }else if(clickPosition > 2){
                                    p = clickPosition -1;
                                }
                            }
                            for(com.nd.sdp.android.module.bbm.bean.Component c : bbm.components){
                                paths.add(c.cs_url);
                            }
                            PreviewActivity.start(context, paths.get(p), 0);
                        }
                    });
                }
            }

            if(TPYE_SKILL.equals(type)){//兴趣展示
                // The checkbox only displays a keyword name; disabling it stops the user toggling
                // it.
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.filter_item_cb);
                checkBox.setEnabled(false);
                checkBox.setText(bbm.keywords.get(position).name);
            }else{//图片展示
                ImageView imageView = (ImageView)view;
                imageView.setTag(position);
                if(bbm.components.size() == 4){
                    //4张图时第2格留空
                    if(position == 2){
                        // INVISIBLE keeps the cell's size, so its slot stays empty.
                        imageView.setVisibility(View.INVISIBLE);
                    }else{
                        // Visibility is set back because this view may have been the hidden cell
                        // before it was reused.
                        imageView.setVisibility(View.VISIBLE);
                        //空格之后的位置下标减1
                        SimpleImageLoader.display(imageView, bbm.components.get(position>=2?position-1:position).cs_url,R.drawable.bbm_img_defult);
                    }
                }else {
                    // Reset for the same reason: a recycled view may have been hidden as the blank
                    // cell.
                    imageView.setVisibility(View.VISIBLE);
                    //根据数量展示1~n张
                    SimpleImageLoader.display(imageView, bbm.components.get(position).cs_url,R.drawable.bbm_img_defult);
                }
            }
            // The same view is returned whether new or recycled; only its content and tag change
            // per position.
            return view;
        }
    }

}
