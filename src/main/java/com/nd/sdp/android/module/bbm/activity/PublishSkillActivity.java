/*
 * Lets the user assemble a list of skill keywords and publish it as a new skill, or as an update
 * to the skill passed in through the "bbm_info" extra. The upper grid shows the chosen keywords
 * and the lower grid shows hot keywords fetched from the server. Tapping a cell moves its keyword
 * to the other grid: the keyword is appended to the target list, a bitmap copy of the cell flies
 * across on a temporary layer, and the source row is removed when the animation ends. The isMove
 * flag blocks further taps until the move finishes. Layout changes reveal when the soft keyboard
 * is shown, which caps the lower grid at eight cells. Publishing removes duplicate names, sends
 * the request, notifies observers, and then either returns the result or opens the detail page.
 */
package com.nd.sdp.android.module.bbm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.sdp.android.module.bbm.R;
import com.nd.sdp.android.module.bbm.bean.BBMInfo;
import com.nd.sdp.android.module.bbm.bean.BaseBean;
import com.nd.sdp.android.module.bbm.bean.Keyword;
import com.nd.sdp.android.module.bbm.dao.HttpDao;
import com.nd.sdp.android.module.bbm.dao.UploadFileDao;
import com.nd.sdp.android.module.bbm.fragment.MainListFragment;
import com.nd.sdp.android.module.bbm.utils.BBMObservable;
import com.nd.sdp.android.module.bbm.utils.SoftInputUtil;
import com.nd.sdp.android.module.bbm.widget.MultiGridView;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布技能
 */
public class PublishSkillActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    private GridView userGridView;//技能列表
    private GridView otherGridView;//热门技能列表
    private KeywordAdapter userAdapter;//用户发布技能列表适配器
    private KeywordAdapter otherAdapter;//热门技能列表适配器

    /**
     * Keywords the user has chosen, shown checked in the upper grid. Keywords typed by hand carry
     * keyword_id -1.
     */
    private List<Keyword> userKeywordlist = new ArrayList<Keyword>();
    /**
     * Hot keywords still on offer in the lower grid. When editing, the ones the skill already has
     * are left out.
     */
    private List<Keyword> otherKeywordlist = new ArrayList<Keyword>();
    /**
     * Every keyword the server returned, left unfiltered. A keyword removed from the upper grid is
     * matched against it by name to decide whether it flies back to the lower grid.
     */
    private List<Keyword> serverKeywordlist = new ArrayList<Keyword>();

    /**
     * Skill being edited, or null when publishing a new one. It selects updateSkill or addSkill,
     * and it decides whether the result is returned to the caller or a detail page is opened.
     */
    private BBMInfo bbm;

    private Toolbar mToolbar;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        setContentView(R.layout.bbm_publish_skill);

        bbm = (BBMInfo) getIntent().getSerializableExtra("bbm_info");

        // 输入法监听
        activityRootView = findViewById(R.id.publish_skill_root_layout);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // For example, a 1920-pixel-high screen gives keyHeight 640.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.bbm_publish_skill);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setHomeButtonEnabled(true);

        findViewById(R.id.publish_skill_add).setOnClickListener(this);

        // 获取热门技能
        getKeyword("2", otherKeywordlist);

        // true binds the adapter to userKeywordlist; false binds it to otherKeywordlist with the
        // keyboard cap.
        userAdapter = new KeywordAdapter(true);
        otherAdapter = new KeywordAdapter(false);

        userGridView = (GridView) findViewById(R.id.publish_skill_gv);
        otherGridView = (GridView) findViewById(R.id.publish_skill_all_gv);
        userGridView.setAdapter(userAdapter);
        otherGridView.setAdapter(otherAdapter);

        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // 正在移动动画，禁止再次点击
                if (isMove) return;

                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    final CheckBox checkBox = (CheckBox) view.findViewById(R.id.filter_item_cb);
                    final int[] startLocation = new int[2]; // 获取起始坐标
                    // The checkbox's window position is the origin of the flight.
                    checkBox.getLocationInWindow(startLocation);
                    final Keyword keyword = userKeywordlist.get(position);
                    // A keyword typed by hand has no place among the hot keywords, so it is
                    // dropped in place with no animation.
                    if (keyword.keyword_id == -1) {
                        userAdapter.selectPosition(position);
                        userAdapter.removeSelected();
                    }
                    else {
                        // 判断是否需要移动效果
                        for (int i = 0; i < serverKeywordlist.size(); i++) {
                            if (serverKeywordlist.get(i).name.equals(keyword.name)) {
                                isMove = true;
                                // The keyword is appended and the grid notified first, so a cell
                                // for it exists when the delayed task looks up the end point.
                                otherKeywordlist.add(keyword);
                                otherAdapter.notifyDataSetChanged();

                                // 延迟一段时间后再处理动画
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            int[] endLocation = new int[2]; // 获取终点的坐标
                                            // The last visible child is taken as the destination.
                                            // If getChildAt returns null, the resulting exception
                                            // lands in the catch, and the row is removed without
                                            // animation.
                                            otherGridView.getChildAt(otherGridView.getLastVisiblePosition() - otherGridView.getFirstVisiblePosition()).getLocationInWindow(endLocation);

                                            MoveAnim(moveImageView, startLocation, endLocation, keyword, userGridView);
                                            // Marks the tapped row. MoveAnim's end listener calls
                                            // removeSelected on one of the adapters, chosen by
                                            // whether clickGridView is a MultiGridView.
                                            userAdapter.selectPosition(position);
                                        }
                                        catch (Exception e) {
                                            // 异常时直接移除，不做动画
                                            userAdapter.selectPosition(position);
                                            userAdapter.removeSelected();
                                            isMove = false;
                                        }
                                    }
                                }, 50);
                                // Leaves before the plain removal below, so a matched keyword is
                                // removed only through the animation path.
                                return;
                            }
                        }
                        // The keyword was not found among the server keywords, so it is removed
                        // directly.
                        userAdapter.selectPosition(position);
                        userAdapter.removeSelected();
                    }
                }
            }
        });

        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // 移动中，禁止再次点击
                if (isMove) return;

                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    final CheckBox checkBox = (CheckBox) view.findViewById(R.id.filter_item_cb);
                    final int[] startLocation = new int[2]; // 获取起始坐标
                    checkBox.getLocationInWindow(startLocation);
                    final Keyword keyword = otherKeywordlist.get(position);
                    isMove = true;
                    // The keyword is appended to the chosen list before the animation, so the
                    // flight has a target cell to land on.
                    userKeywordlist.add(keyword);
                    userAdapter.notifyDataSetChanged();
                    // 延迟一段时间后再处理动画
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2]; // 获取终点的坐标
                                // Same end-point lookup as for the upper grid. A null child falls
                                // to the catch.
                                userGridView.getChildAt(userGridView.getLastVisiblePosition() - userGridView.getFirstVisiblePosition()).getLocationInWindow(endLocation);

                                MoveAnim(moveImageView, startLocation, endLocation, keyword, otherGridView);
                                otherAdapter.selectPosition(position);

                            }
                            catch (Exception e) {
                                // 异常时直接移除，不做动画
                                otherAdapter.selectPosition(position);
                                otherAdapter.removeSelected();
                                isMove = false;
                            }
                        }
                    }, 50);
                }

            }
        });

        // The chosen list becomes the edited skill's own keyword list object, so later adds and
        // removes also change bbm.keywords.
        if (bbm != null) {
            userKeywordlist = bbm.keywords;
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard in case it is still open when the screen closes.
        SoftInputUtil.hideSoftInput(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (R.id.action_publish == item.getItemId()) {
            // An empty or null chosen list stops the publish with a toast, and nothing is sent.
            if(userKeywordlist == null || userKeywordlist.isEmpty()) {
                Toast.makeText(context, R.string.bbm_publishskill_null, Toast.LENGTH_SHORT).show();
                return false;
            }
            submit();
        }
        return true;
    }

    /**
     * Set from the tap until the animation ends or fails. Both item listeners ignore taps while it
     * is true.
     */
    private boolean isMove = false;

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     **/
    private ViewGroup getMoveViewGroup() {
        //window中最顶层的view
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        // A full-size layer added to the decor view, so that the flying copy can be placed
        // anywhere in the window by margins. onAnimationEnd removes it.
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 将ITEM对应的View添加到移动的V容器中,对应的LayoutParams
     **/
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left and top margins put the view at the given window coordinates inside the
        // full-size layer.
        mLayoutParams.setMargins(x, y, 0, 0);
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 动画开始
     **/
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final Keyword moveKeyword, final GridView clickGridView) {
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);

        // The arguments are fromX, toX, fromY, toY as pixel offsets from the view's laid-out
        // position. For example, start (40,300) and end (200,900) move the copy from offset 40,300
        // to 200,900 in 300 ms.
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The copy is not kept at its end point, because it and its layer are removed as soon as
        // the animation ends.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // isMove is already set when the click arrives and stays set while the animation
                // runs.
                isMove = true;
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // The copy is removed first, then its layer is removed from the decor view, so
                // nothing is left over the window.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // With a MultiGridView, the upper grid is refreshed and the lower grid's marked
                // row is removed. Otherwise the roles are swapped.
                if (clickGridView instanceof MultiGridView) {
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.removeSelected();
                }
                else {
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.removeSelected();
                }
                // The move is complete, so taps are accepted again.
                isMove = false;
            }
        });
    }

    /**
     * 获取点击的Item对应View的图像副本
     */
    private ImageView getView(View view) {
        // Discards any stale cache and rebuilds it, so the snapshot shows the cell as it looks
        // now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The bitmap is copied because disabling the drawing cache on the next line releases the
        // cached one.
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }


    /**
     * 关键词适配类
     */
    private class KeywordAdapter extends BaseAdapter {
        /**
         * Picks which shared list this adapter reads and removes from.
         */
        private boolean isUserList;

        public KeywordAdapter(boolean flag) {
            super();
            isUserList = flag;
        }

        @Override
        public int getCount() {
            if (isUserList) {
                return userKeywordlist == null ? 0 : userKeywordlist.size();
            }
            else {
                if(isIMMShow) {
                    // While the keyboard is shown, the hot grid shows at most 8 cells. For
                    // example, 20 hot keywords give 8 cells with the keyboard up and 20 with it
                    // down.
                    return otherKeywordlist == null ? 0 : otherKeywordlist.size() < 8 ? otherKeywordlist.size() : 8;
                }
                else {
                    return otherKeywordlist == null ? 0 : otherKeywordlist.size();
                }
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * -1 means no row is marked. removeSelected does nothing in that state.
         */
        private int selectedPosition = -1;

        public void selectPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        /**
         * Deletes the marked index from this adapter's list and clears the mark, so a second call
         * has no effect.
         */
        public void removeSelected() {
            if (selectedPosition != -1) {
                if (isUserList) {
                    userKeywordlist.remove(selectedPosition);
                }
                else {
                    otherKeywordlist.remove(selectedPosition);
                }
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A recycled view is reused as is, and only its checkbox text and state are reset
                // below.
                view = LayoutInflater.from(context).inflate(R.layout.bbm_main_filter_popupwindow_item, null);
            }
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.filter_item_cb);
            // The checkbox cannot be clicked or focused, so taps reach the grid's item listener.
            // Its checked state only shows which grid the keyword is in.
            checkBox.setEnabled(false);

            checkBox.setClickable(false);
            checkBox.setFocusable(false);

            if (isUserList) {
                checkBox.setChecked(true);
                checkBox.setText(userKeywordlist.get(position).name);
            }
            else {
                checkBox.setText(otherKeywordlist.get(position).name);
                checkBox.setChecked(false);
            }
            return view;
        }
    }

    /**
     * 获取技能关键词
     *
     * @param type     关键词类型
     * @param list     存放关键词
     */
    private void getKeyword(final String type, final List<Keyword> list) {
        postCommand(new RequestCommand<Object>() {
            @Override
            public Object execute() throws Exception {
                Map<Object, Object> params = new HashMap<Object, Object>();
                // Only the first page of 20 keywords is requested.
                params.put("page", 1);
                params.put("size", 20);
                return new HttpDao().getKeyword(type, params);
            }
        }, new CommandCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                BaseBean<Keyword> data = (BaseBean<Keyword>) result;
                if (data != null && data.items != null) {
                    // The result goes to the target list and also to serverKeywordlist, which
                    // later matching by name depends on.
                    list.addAll(data.items);

                    serverKeywordlist.addAll(data.items);

                    // When editing, hot keywords the skill already has are dropped by name. For
                    // example, with bbm holding "Java" and the server returning "Java" and "Go",
                    // the list keeps only "Go" while serverKeywordlist keeps both.
                    if (bbm != null) {
                        List<Keyword> keys = new ArrayList<Keyword>();
                        for (Keyword keyword : bbm.keywords) {
                            for (Keyword from : list) {
                                if (from.name.equals(keyword.name)) {
                                    keys.add(from);
                                }
                            }
                        }
                        list.removeAll(keys);
                    }

                    otherAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submit() {
        // The progress indicator is dismissed in both onSuccess and onFail.
        showProgress();

        // 过滤重复关键字
        final List<Keyword> keywords = new ArrayList<Keyword>();
        // Keeps the first keyword of each name and counts the rest. For example, A, B, A, A gives
        // [A, B] with repeat 2, which is reported in a toast after success.
        int repeat = 0;
        for (Keyword keyword : userKeywordlist) {
            boolean has = false;
            for (Keyword k : keywords) {
                if(keyword.name.equals(k.name)) {
                    has = true;
                    repeat++;
                    break;
                }
            }
            if(!has) {
                keywords.add(keyword);
            }
        }
        // The count is copied into a final local so the callback can read it.
        final int repeatCount = repeat;

        postCommand(new RequestCommand<Object>() {
            @Override
            public Object execute() throws Exception {
                BBMInfo bbm = new BBMInfo();
                // The skill is always sent with sale_type 2 and the deduplicated keywords.
                bbm.sale_type = 2;
                bbm.keywords = keywords;

                // Reusing sale_id turns the request into an update of the edited skill; without a
                // skill being edited, a new one is added.
                if (PublishSkillActivity.this.bbm != null) {
                    bbm.sale_id = PublishSkillActivity.this.bbm.sale_id;
                    return new UploadFileDao().updateSkill(bbm);
                }
                else {
                    return new UploadFileDao().addSkill(bbm);
                }

            }

        }, new CommandCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                if(repeatCount > 0) {
                    Toast.makeText(context, getString(R.string.bbm_publishskill_repeat, repeatCount), Toast.LENGTH_SHORT).show();
                }
                BBMInfo bean = (BBMInfo) result;
                // The change is marked before notifying, and observers receive TYPE_SELL so the
                // list can refresh.
                BBMObservable.getInstance().setChanged();
                BBMObservable.getInstance().notifyObservers(MainListFragment.TYPE_SELL);

                // An edit returns the saved skill to the caller. A new skill opens its detail page
                // instead.
                if (PublishSkillActivity.this.bbm != null) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("bbm_info", bean));
                }
                else {
                    startActivity(new Intent(context, BBMDetailActivity.class).putExtra("TPYE", "TPYE_SKILL").putExtra("bbm_info", bean));
                }

                PublishSkillActivity.this.finish();
            }

            @Override
            public void onFail(Exception e) {
                dismissProgress();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish_skill_add) {
            // Surrounding spaces are trimmed, so input made only of spaces counts as empty.
            String keywordStr = ((EditText) findViewById(R.id.publish_skill_et)).getText().toString().trim();
            if(TextUtils.isEmpty(keywordStr)) {
                Toast.makeText(context, R.string.bbm_publishskill_titlenull, Toast.LENGTH_SHORT).show();
            }
            else {
                Keyword keyword = new Keyword();
                // -1 marks a keyword typed by hand. The upper grid's listener removes such
                // keywords without animation.
                keyword.keyword_id = -1;
                keyword.name = keywordStr;
                userKeywordlist.add(keyword);
                userAdapter.notifyDataSetChanged();
                ((EditText) findViewById(R.id.publish_skill_et)).setText("");
            }
        }
    }

    private View activityRootView;
    /**
     * True while the soft keyboard is judged to be shown. getCount reads it to cap the hot grid.
     */
    private boolean isIMMShow;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //弹起键盘高度

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered here, in onResume, rather than once in onBaseCreate.
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            if(!isIMMShow) {
                isIMMShow = true;
                // Refreshes the hot grid only when the state flips, so getCount applies or lifts
                // the 8-cell cap.
                otherAdapter.notifyDataSetChanged();
            }
        }
        //如果向下恢复超过1/3屏幕高，认为软键盘收起
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            if(isIMMShow) {
                isIMMShow = false;
                otherAdapter.notifyDataSetChanged();
            }
        }
    }
}
